/*
 * Runs a prize-grid lottery screen with sign-in and redeem actions, all backed by server calls
 * made with the session token. wheelphonehomepage loads the user's state into phoneListResponse,
 * and initData turns that state into labels, progress bars, button states and a one-time sign-in
 * hint. Taps on the centre cell, the redeem button or the sign button go through limit checks, and
 * in most cases through loadVideoAd, before the matching request is sent. A draw result fills
 * itemPhoneBean and totalCount. The handler then steps a highlight round viewList and, on its last
 * step, opens the reward dialog for that result. onCreate must fill viewList before any spin,
 * because the handler indexes into it.
 */
package com.synolix.weather.modules.walkwhole;

import app.weather.ad.AdSdk;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import ad.reward.dialog.DoubleCoinDialog;
import ad.reward.dialog.GetCoinSuccessDialog;
import app.ads.DateFormatUtils;
import app.ads.UserSession;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.modules.goal.RaceRulesActivity;

import lib.crypto.CipherUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each click on this screen is handled by the one onClick method, which tells the views apart by
 * their id.
 */
public final class MobilephoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in the constructor from the shared Retrofit instance; every request on this
     * screen goes through it.
     */
    public final MobilephoneRequest mobilephoneRequest;
    /**
     * Starts with an empty list, and initData replaces its data after each homepage response.
     */
    public final SignPhoneAdpter signPhoneAdpter;
    /**
     * Set once a sign-in hint dialog has been shown, so the refresh that follows each request does
     * not open the hint again while this activity lives.
     */
    public boolean tipsSign;
    /**
     * Stays null until the first homepage response arrives; onClick skips its limit checks while
     * it is null and goes straight to the action.
     */
    public PhoneListResponse phoneListResponse;
    /**
     * True when daydirecttimes is at least 1; the centre tap then draws directly instead of going
     * through a video and a redeem first.
     */
    public boolean choujiangAble;
    // True while a spin runs round the grid; a tap on the centre then starts nothing.
    private boolean lotteryBusy;
    /**
     * Holds the result of the last draw, which the handler reads on the final step of a spin.
     */
    public ItemPhoneBean itemPhoneBean;
    /**
     * Value of msg.what for a spin step; onDestroy and the end of a spin remove messages by this
     * code.
     */
    public static final int FLAG_CODE = 100;
    /**
     * Delay in milliseconds between steps. The first step is sent with no delay, so a 17-step spin
     * spans 16 × 50 = 800 ms.
     */
    public static final long TIME_SPACE = 50L;
    /**
     * Index of the highlighted cell in viewList, kept between 0 and size − 1 by wrapping.
     */
    public int currentPosition;
    /**
     * Steps left in the current spin. It is 0 after a spin finishes, and the draw callbacks set it
     * again before a new spin starts.
     */
    public int totalCount = 16;
    /**
     * The ring of cells the highlight visits, in the order onCreate adds them.
     */
    public List<LinearLayout> viewList = new ArrayList<>();
    /**
     * Maps a view id to its looked-up view for _$_findCachedViewById; it is created on first use.
     */
    public HashMap _$_findViewCache;
    // Moves the highlight around the prize grid until totalCount steps are used up, then shows the result
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {

            // The count is lowered first, so a spin that starts at n takes n steps; a start value
            // of 0 goes to −1 and ends after one step.
            if (msg.what == FLAG_CODE) {
                totalCount--;
                viewList.get(currentPosition).setBackgroundResource(R.drawable.shape_1534_delay);
                currentPosition++;
                // Wraps back to the first cell, so with eight cells index 7 steps to 0.
                if (currentPosition == viewList.size())
                    currentPosition = 0;
                viewList.get(currentPosition).setBackgroundResource(R.drawable.shape_1534);
                // The handler posts itself again, which keeps at most one step message in flight
                // for each spin.
                if (totalCount > 0)
                    msg.getTarget().sendEmptyMessageDelayed(FLAG_CODE, TIME_SPACE);
                else {
                    ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setEnabled(true);
                    // Clearing this flag, together with enabling ll22 just above, is what lets the
                    // centre cell start another spin.
                    lotteryBusy = false;
                    final ItemPhoneBean bean = itemPhoneBean;
                    if (bean != null) {
                        // type is checked before bigtype, so a bean with type 1 never reaches the
                        // bigtype branches, and a bigtype other than 1, 2 or 3 opens no dialog.
                        if (bean.getType() == 1) {
                            showAlert(1, "P40 Pro碎片*3");
                        } else if (bean.getBigtype() == 3) {
                            // With isTwoTimes set to 1, showCoinsAlert opens the success dialog,
                            // and its callback claims the doubled amount only after a video reward
                            // has been verified.
                            showCoinsAlert((int) bean.getCount(), 1, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    wheelphonefetchcoinssecurity(bean.getCoinsid(), 1);
                                    return Unit.INSTANCE;
                                }
                            });
                            // The single amount is claimed right away, whether or not the user
                            // later asks for the double, and the homepage refresh then updates the
                            // counts.
                            wheelphonefetchcoinssecurity(bean.getCoinsid(), 0);
                            wheelphonehomepage();
                        } else if (bean.getBigtype() == 2) {
                            showAlert(2, bean.getName() + bean.getCount());
                        } else if (bean.getBigtype() == 1) {
                            showAlert(1, bean.getName());

                        }
                    }
                    // Drops any step message still queued for this handler.
                    msg.getTarget().removeMessages(FLAG_CODE);
                    viewList.get(currentPosition).setBackgroundResource(R.drawable.shape_1534_delay);
                    // Resetting to 0 makes each spin start from the first cell, so a given
                    // totalCount always ends on the same index.
                    currentPosition = 0;
                }
            }
            // Returning false lets the Handler's own handleMessage run too, and for a plain
            // Handler that method does nothing.
            return false;
        }
    });


    /**
     * Sets up the API proxy and the adapter before onCreate runs; no view is touched here.
     */
    public MobilephoneActivity() {
        mobilephoneRequest = ApiClient.RetrofitProvider.getRetrofit().create(MobilephoneRequest.class);
        signPhoneAdpter = new SignPhoneAdpter(new ArrayList<Signlist>());

    }

    /**
     * Called after each homepage response; it does nothing until phoneListResponse is set. The
     * texts show the chip count out of 10 and the paper count out of 88, while the progress bars
     * get the raw counts, so a chip count of 4 shows "(4/10)".
     */
    private void initData() {
        if (phoneListResponse != null) {
            ((TextView) _$_findCachedViewById(R.id.tvDayredeemtimes)).setText("剩余" + phoneListResponse.getUserinfo().getDaydirecttimes() + "次机会");
            ((TextView) _$_findCachedViewById(R.id.tvPercentagePhone)).setText("(" + phoneListResponse.getUserinfo().getPhonechipcount() + "/10)");
            ((ProgressBar) _$_findCachedViewById(R.id.progressBar)).setProgress((int) phoneListResponse.getUserinfo().getPhonechipcount());
            ((TextView) _$_findCachedViewById(R.id.tvPercentageRedreward)).setText("(" + phoneListResponse.getUserinfo().getPapercount() + "/88)");
            ((ProgressBar) _$_findCachedViewById(R.id.progressBar1)).setProgress((int) phoneListResponse.getUserinfo().getPapercount());


            // Swaps in the new sign list and redraws all of it.
            signPhoneAdpter.setData(phoneListResponse.getSignlist());
            signPhoneAdpter.notifyDataSetChanged();
            // With no direct draws left, the centre cell switches to the video path and its label
            // offers one draw for watching a video.
            if (phoneListResponse.getUserinfo().getDaydirecttimes() < 1) {
                ((TextView) _$_findCachedViewById(R.id.btnStart)).setText("抽奖");
                choujiangAble = false;
                ((TextView) _$_findCachedViewById(R.id.tvDayredeemtimes)).setText("观看视频抽1次");
            } else {
                ((TextView) _$_findCachedViewById(R.id.btnStart)).setText("立即抽奖");
                choujiangAble = true;
            }

            // Hides the sign-list area when the server sends no sign entries.
            if (phoneListResponse.getSignlist().size() == 0)
                ((LinearLayout) _$_findCachedViewById(R.id.linearLayout2)).setVisibility(View.GONE);

            // With no redeems left, the redeem button is disabled. If there are no direct draws
            // either, the centre cell is disabled as well.
            if (phoneListResponse.getUserinfo().getDaycanredeemtimes() == 0) {
                ((TextView) _$_findCachedViewById(R.id.btnAchieve)).setText("明日再来");
                ((TextView) _$_findCachedViewById(R.id.btnAchieve)).setEnabled(false);
                if (phoneListResponse.getUserinfo().getDaydirecttimes() == 0) {
                    ((TextView) _$_findCachedViewById(R.id.btnStart)).setText("明日再来");
                    ((TextView) _$_findCachedViewById(R.id.tvDayredeemtimes)).setText("剩余0次机会");
                    ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setEnabled(false);
                }
            }
            // signflag 1 means the user has signed in today, so the sign button is disabled.
            if (phoneListResponse.getUserinfo().getSignflag() == 1) {
                ((TextView) _$_findCachedViewById(R.id.ivSign)).setText("明日再来");
                ((TextView) _$_findCachedViewById(R.id.ivSign)).setEnabled(false);
            }

            // Looks for the nearest sign entry with bigtype 1 or 2, starting from today's entry.
            // Entries before today are skipped because index is still −1. For example, if today
            // has bigtype 3, the next entry has bigtype 3 and the one after has bigtype 2, index
            // goes 0, 1, 2 and the hint says two more days. If today does not appear in the list,
            // no hint is shown.
            if (phoneListResponse.getUserinfo().getSignflag() == 0 && !tipsSign) {
                // Matching is an exact text comparison with getDay, so both must use the
                // yyyy-MM-dd form.
                String today = DateFormatUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
                if (phoneListResponse.getSignlist().size() > 0) {
                    int index = -1;
                    for (Signlist s : phoneListResponse.getSignlist()) {
                        if (today.equals(s.getDay())) {
                            if (s.getBigtype() == 1  || s.getBigtype() == 2) {
                                // The three-argument overload is called here with count 1, while
                                // the public two-argument form passes 0.
                                showAlert(s.getBigtype(), "今天签到可获得" + s.getName(),1);
                                tipsSign=true;
                                // Returning leaves initData, but all the rendering above has
                                // already run, so only the rest of the scan is skipped.
                                return;
                            }
                            // counting of days to the next reward restarts at today
                            index = 0;
                        } else if (index >= 0) {
                            // index counts list entries after today's entry, not calendar days.
                            index++;
                            if (s.getBigtype() == 1  || s.getBigtype() == 2) {
                                showAlert(s.getBigtype(), "再签到" + index + "天可获得" + s.getName(),1);
                                tipsSign=true;
                                return;
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * The action runs only when the ad is closed after onRewardVerify fired during the same show.
     * A load failure shows a toast, and an early close or a play failure runs nothing.
     */
    final void loadVideoAd(final Function0<Unit> verifyListener) {
        // With ads off the action runs at once, as on the other reward screens: showRewardAd
        // returns silently then, which would leave sign-in and redeem unreachable.
        if (!AdSdk.instance.isEnabled()) {
            verifyListener.invoke();
            return;
        }
        RewardAdManager.instance.showRewardAd(new RewardLoadListener() {
            @Override
            public void onFailed(String adPlacement, String message) {
                Toast.makeText(MobilephoneActivity.this, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSucceed(BaseRewardAd ad) {
                ad.show(new RewardCallback() {
                    // Each show gets a new callback object, so a verified reward from an earlier
                    // ad never carries over.
                    private boolean rewardVerified;

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailed(String message) {
                    }

                    @Override
                    public void onAdClose() {
                        // Running the action on close, rather than on verify, makes the request
                        // and any dialog it opens come after the ad screen has gone.
                        if (rewardVerified) {
                            verifyListener.invoke();
                        }

                    }

                    @Override
                    public void onAdViewed() {
                    }

                    @Override
                    public void onRewardVerify() {
                        rewardVerified = true;
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                }, MobilephoneActivity.this);
            }
        }, this);
    }

    /**
     * Used for draw and sign-in results, which pass a count of 0.
     */
    final void showAlert(int big_type, String content) {
        showAlert(big_type, content, 0);
    }

    /**
     * Closing the dialog reloads the homepage, and its video-sign action chains a verified video
     * into wheelphonesign.
     */
    private final void showAlert(int big_type, String content, int count) {
        MobilephoneRewardAlert mobilephoneRewardAlert = new MobilephoneRewardAlert(this, big_type, content, count);
        mobilephoneRewardAlert.setOwnerActivity(this);
        mobilephoneRewardAlert.setOnCloseListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Each close pulls fresh state, so the counts on screen match the server after a
                // win or a sign-in.
                wheelphonehomepage();
                return Unit.INSTANCE;
            }
        });

        mobilephoneRewardAlert.setOnVideoSignListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadVideoAd(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        wheelphonesign();
                        return Unit.INSTANCE;
                    }
                });

                return Unit.INSTANCE;
            }
        });
        mobilephoneRewardAlert.show();
    }

    /**
     * When isTwoTimes is 0, money and verifyListener are not used, and the double-coin dialog
     * opens only when ads are enabled. Any other value opens the success dialog with money, and
     * its double action runs verifyListener only after a verified video.
     */
    final void showCoinsAlert(int money, int isTwoTimes, final Function0<Unit> verifyListener) {
        if (isTwoTimes == 0) {
            if (AdSdk.instance.isEnabled()) {
                DoubleCoinDialog coinsAlert = new DoubleCoinDialog(this);
                coinsAlert.show();
            }
        } else {
            GetCoinSuccessDialog doubleCoinsAlert = new GetCoinSuccessDialog(this, money, isTwoTimes);
            doubleCoinsAlert.setOwnerActivity(this);
            doubleCoinsAlert.setDoubleCoinListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    loadVideoAd(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            verifyListener.invoke();
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
            doubleCoinsAlert.show();
        }
    }

    /**
     * Draws without using the VIP card. On success it always spins 21 steps from index 0, ending
     * on index 21 mod 8 = 5, whatever the result type.
     */
    private final void wheelphoneabandonvipcard() {
        mobilephoneRequest.wheelphoneabandonvipcard(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("wheelphoneabandonvipcard") {
            @Override
            public void onResponseSucceed(Object data) {
                itemPhoneBean = new Gson().fromJson(data.toString(), ItemPhoneBean.class);
                totalCount=21;
                lotteryBusy = true;
                handler.sendEmptyMessage(FLAG_CODE);
            }
        });
    }

    /**
     * Claims coins with coinsid and isdouble sent as plain parameters; the response body is not
     * read.
     */
    private final void wheelphonefetchcoins(int coinsid, int isdouble) {
        mobilephoneRequest.wheelphonefetchcoins(UserSession.INSTANCE.getToken(), coinsid, isdouble).enqueue(new JsonApiCallback("wheelphonefetchcoins") {
            @Override
            public void onResponseSucceed(Object data) {
            }
        });
    }

    final void wheelphonefetchcoinssecurity(int coinsid, int isdouble) {
        // The timestamp is in seconds. The request carries only the token and this string, so
        // coinsid and isdouble reach the server only inside it. For example, coinsid 7 and
        // isdouble 1 start the string with "coinsid=7&isdouble=1&timestamp=".
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String sign_str = "coinsid=" + coinsid + "&isdouble=" + isdouble + "&timestamp=" + currentTimeMillis;
        // The encrypted form of sign_str, turned into a string, is sent as the sign parameter.
        String sign=CipherUtil.encrypt(sign_str,"YOUR_SIGN_KEY").toString();
        // The response body is not read; the claim only has to reach the server, and the caller
        // refreshes the counts through wheelphonehomepage.
        mobilephoneRequest.wheelphonefetchcoinssecurity(UserSession.INSTANCE.getToken(), sign).enqueue(new JsonApiCallback("wheelphonefetchcoins") {
            @Override
            public void onResponseSucceed(Object data) {
            }
        });
    }

    /**
     * The central refresh. It is called from onCreate, after a sign-in, after a redeem, after a
     * coin claim and when a reward dialog closes; each call replaces phoneListResponse and runs
     * initData again.
     */
    final void wheelphonehomepage() {
        mobilephoneRequest.wheelphonehomepage(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("wheelphonehomepage") {
            @Override
            public void onResponseSucceed(Object data) {
                phoneListResponse = new Gson().fromJson(data.toString(), PhoneListResponse.class);
                initData();
            }
        });
    }

    private final void wheelphoneitemlist() {
        mobilephoneRequest.wheelphoneitemlist(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("wheelphoneitemlist") {
            @Override
            public void onResponseSucceed(Object data) {
                ItemPhoneBean[] joinerProgressBeans = new Gson().fromJson(data.toString(), ItemPhoneBean[].class);
                ArraysKt.asList(joinerProgressBeans);
            }
        });
    }

    /**
     * On an error it shows the server message and enables the centre cell again; lotteryBusy is
     * never set on that path.
     */
    final void wheelphonelottery() {
        mobilephoneRequest.wheelphonelottery(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("wheelphonelottery") {
            @Override
            public void onErrorMsg(String msg, int code) {
                showToast(MobilephoneActivity.this, msg);
                ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setEnabled(true);
            }

            @Override
            public void onResponseSucceed(Object data) {
                itemPhoneBean = new Gson().fromJson(data.toString(), ItemPhoneBean.class);
                // If Gson gives a null bean, type stays null and the switch is skipped; the
                // handler then opens no dialog when the spin ends.
                Integer type = itemPhoneBean != null ? itemPhoneBean.getType() : null;
                if (type != null) {
                    // Each type sets the number of steps, and so the end index as totalCount mod
                    // 8. Type 1 gives 17, which ends on index 1; type 4 gives 24, which ends on
                    // index 0. A type that is not listed, such as 5, keeps the old value: 16 on
                    // the first spin, or 0 after a finished one, which ends after a single step.
                    switch (type) {
                        case 1:
                            totalCount=17;
                            break;
                        case 2:
                            totalCount=18;
                            break;
                        case 3:
                            totalCount=19;
                            break;
                        case 4:
                            totalCount=24;
                            break;
                        case 6:
                            totalCount=20;
                            break;
                        case 7:
                            totalCount=23;
                            break;
                        case 8:
                            totalCount=22;
                            break;
                        case 9:
                            totalCount=21;
                            break;
                    }
                }

                // The flag is set before the first step, so a tap on the centre during the spin is
                // ignored.
                lotteryBusy = true;
                handler.sendEmptyMessage(FLAG_CODE);

            }
        });
    }

    /**
     * Uses up one redeem. The centre-tap path passes true and chains into a draw; the redeem
     * button passes false and only refreshes the state. On an error it just shows the server
     * message.
     */
    private final void wheelphoneredeem(final boolean isChoujiang) {
        mobilephoneRequest.wheelphoneredeem(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("wheelphoneredeem") {
            @Override
            public void onErrorMsg(String msg, int code) {
                showToast(MobilephoneActivity.this, msg);
            }

            @Override
            public void onResponseSucceed(Object data) {
                if (isChoujiang)
                    wheelphonelottery();
                else
                    wheelphonehomepage();

            }
        });
    }

    /**
     * On success it refreshes the state, then reads the same data as a Signlist for the dialog.
     * Bigtype 1 shows the prize name, and any other bigtype shows the count as text, so a count of
     * 5 shows "5".
     */
    final void wheelphonesign() {
        mobilephoneRequest.wheelphonesign(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("wheelphonesign") {
            @Override
            public void onResponseSucceed(Object data) {
                wheelphonehomepage();
                Signlist signlist = new Gson().fromJson(data.toString(), Signlist.class);
                showAlert(signlist.getBigtype(), signlist.getBigtype() == 1 ? signlist.getName() : String.valueOf(signlist.getCount()));

            }
        });
    }

    @Override
    public void onClick(final View v) {
        // A null view gives a null num, so none of the branches match and nothing happens.
        Integer num = v != null ? Integer.valueOf(v.getId()) : null;
        if (num != null && num.intValue() == R.id.backBtn) {
            finish();
        } else if (num != null && num.intValue() == R.id.btnAchieve) {
            // This check runs only once the state has loaded; before that, the tap goes straight
            // to the video.
            if (phoneListResponse != null) {
                Userinfo userinfo = phoneListResponse.getUserinfo();
                if (userinfo != null) {
                    if (userinfo.getDaycanredeemtimes() == 0) {
                        showToast(this, "今日兑换次数已用完");
                        return;
                    }
                }
            }
            loadVideoAd(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    wheelphoneredeem(false);
                    return Unit.INSTANCE;
                }
            });
        } else if (num != null && num.intValue() == R.id.ivSign) {
            if (phoneListResponse != null) {
                Userinfo userinfo = phoneListResponse.getUserinfo();
                if (userinfo != null) {
                    if (userinfo.getSignflag() == 1) {
                        showToast(this, "今天已签到");
                        return;
                    }
                }
            }
            loadVideoAd(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    wheelphonesign();
                    return Unit.INSTANCE;
                }
            });
        } else if (num != null && num.intValue() == R.id.ll22) {
            // Ignored while a spin is running.
            if (lotteryBusy)
                return;
            if (phoneListResponse != null) {
                Userinfo userinfo = phoneListResponse.getUserinfo();
                if (userinfo != null) {
                    // A VIP card holder picks between a normal draw, which gives up the card and
                    // spins 21 steps, and a privilege draw through a video. Both skip the limit
                    // checks below.
                    if (userinfo.getVipcard() == 1) {
                        VipcardAlert vipcardAlert = new VipcardAlert(MobilephoneActivity.this);
                        vipcardAlert.setNomalListener(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                wheelphoneabandonvipcard();
                                return Unit.INSTANCE;
                            }
                        });
                        vipcardAlert.setPrivilegeListener(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                loadVideoAd(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        wheelphonelottery();
                                        return Unit.INSTANCE;
                                    }
                                });
                                return Unit.INSTANCE;
                            }
                        });
                        vipcardAlert.show();
                        return;
                    }

                }
            }
            if (phoneListResponse != null) {
                Userinfo userinfo = phoneListResponse.getUserinfo();
                if (userinfo != null) {
                    // The tap is blocked only when both direct draws and redeems are 0; having
                    // just one of them left lets it through.
                    if (userinfo.getDaydirecttimes() == 0) {
                        if (phoneListResponse != null) {
                            Userinfo userinfo2 = phoneListResponse.getUserinfo();
                            if (userinfo2 != null) {
                                if (userinfo2.getDaycanredeemtimes() == 0) {
                                    showToast(this, "今日兑换次数已用完");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setEnabled(false);
            // With direct draws left, it draws at once. Otherwise the cell is enabled again, and
            // the draw waits for video, then redeem(true), then lottery.
            if (choujiangAble)
                wheelphonelottery();
            else {
                ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setEnabled(true);
                loadVideoAd(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        wheelphoneredeem(true);
                        return Unit.INSTANCE;
                    }
                });
            }
            // The centre cell is enabled again 1250 ms later, whichever path ran. A spin still in
            // progress is kept out by lotteryBusy, not by this enabled state.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setEnabled(true);
                }
            }, 1250);

        } else if (num != null && num.intValue() == R.id.iv_rules) {
            // Opens the rules page with the text from the string resource.
            RaceRulesActivity.Companion companion = RaceRulesActivity.companion;
            String string = getResources().getString(R.string.get_shouji_rules);
            companion.start(this, string);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any cached lookup, or findViewById returns null and that
        // null is put in the map.
        setContentView(R.layout.fragment_mobilephone);
        // The order of these adds is the order the highlight visits the cells; ll22 is the tap
        // target and is left out of the ring.
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll11));
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll12));
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll13));
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll23));

        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll33));
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll32));
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll31));
        viewList.add((LinearLayout) _$_findCachedViewById(R.id.ll21));

        ((ImageView) _$_findCachedViewById(R.id.iv_rules)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.backBtn)).setOnClickListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.ll22)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.ivSign)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.btnAchieve)).setOnClickListener(this);
        ((RecyclerView) _$_findCachedViewById(R.id.signRecyclerView)).setLayoutManager(new GridLayoutManager(this, 7));
        ((RecyclerView) _$_findCachedViewById(R.id.signRecyclerView)).setFocusable(false);
        ((RecyclerView) _$_findCachedViewById(R.id.signRecyclerView)).setAdapter(signPhoneAdpter);

        // The first load; until it answers, initData has nothing to render.
        wheelphonehomepage();
    }

    @Override
    public void onDestroy() {
        // Removes the pending steps, so the handler does not touch views or open dialogs after the
        // activity is destroyed.
        handler.removeMessages(FLAG_CODE);
        super.onDestroy();
    }

    /**
     * Gives a static way to start this screen through a SingleTopIntent.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public final void startActivity(Context context) {
            context.startActivity(new SingleTopIntent(context, MobilephoneActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void setStatusBarColor() {
        // Applies ImmersionBar with its default settings.
        ImmersionBar.with(this).init();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Forgets the cached views; later lookups call findViewById again.
        HashMap map = this._$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        // A miss calls findViewById and stores the result. A stored null reads as a miss, so an id
        // missing from the layout is looked up again on every call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
