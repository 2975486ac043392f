/*
 * Runs the step-competition screen, whose two tabs hold the 3000 and 8000 step events. On resume
 * and on each tab switch, it requests the competition info, which CompetitionInfoCallback draws
 * into the views. It also requests the past results, which it queues and shows as dialogs one
 * after another. Sign-up goes through signUpChampion, which checks coins for tab 2, sends an
 * encrypted parameter string and refreshes the info on success; for tab 1 the listeners first
 * route it through loadVideoAd when ads are enabled. The selected tab is shared state, read by the
 * callbacks, the notice logic and the sign-up type.
 */
package com.synolix.weather.modules.goal;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.ads.AppLogger;
import app.ads.ButtonCountdownTimer;
import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.UserSession;
import app.network.api.ApiCallback;
import app.network.api.ChampionshipApi;
import app.network.api.JsonCallback;
import app.network.api.ApiClient;
import ui.dialog.ApplySuccessDialog;
import ui.dialog.GetCoinDialog;
import ui.dialog.LoseGoalDialog;
import ui.dialog.NoticeDialog;
import app.walk.WalkManager;
import lib.crypto.CipherUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.common.view.Goal8000BgPlayView;
import com.synolix.weather.common.view.GoalBgPlayView;
import com.synolix.weather.common.view.HorizonalTwoTabBar;
import com.synolix.weather.modules.goal.data.ReachResultInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class ReachGoalActivity extends BaseActivity implements HorizonalTwoTabBar.BarClickListener {
   public static final Companion companion = new Companion(null);
   /**
    * Queue of results waiting to be shown as dialogs; fetchCompetitionList refills it and
    * popAndShowResultDialog consumes it from the front.
    */
   public final List<ReachResultInfo> resultList = new ArrayList<>();
   /**
    * CompetitionInfoCallback creates this countdown, but the activity owns it: onStop, tab
    * switches and each replacement cancel it.
    */
   public ButtonCountdownTimer todayTimer;
   public ButtonCountdownTimer tomorrowTimer;

   /**
    * These animators make the sign-up button layout pulse, scaling from 1 to 1.1 and back.
    */
   public ObjectAnimator scaleXAnimator;
   public ObjectAnimator scaleYAnimator;

   /**
    * One Retrofit service per activity for the championship endpoints, created from the shared
    * Retrofit instance.
    */
   public final ChampionshipApi apiService = ApiClient.RetrofitProvider.getRetrofit().create(ChampionshipApi.class);
   /**
    * Holds 1 or 2, following the tab bar. Requests send it as the competition type, and
    * signUpChampion receives it as the sign-up type.
    */
   public int selectedTab = 1;
   /**
    * Map from view id to view, created lazily and filled by _$_findCachedViewById.
    */
   public HashMap viewCache;

   /**
    * These static forwarders let the listeners and callbacks in this package reach the activity's
    * members.
    */
   public static final void access$popAndShowResultDialog(ReachGoalActivity activity) {
      activity.popAndShowResultDialog();
   }

   public static final List access$getResultList$p(ReachGoalActivity activity) {
      return activity.resultList;
   }

   public static final ButtonCountdownTimer access$getTodayTimer$p(ReachGoalActivity activity) {
      return activity.todayTimer;
   }

   public static final void access$setTodayTimer$p(ReachGoalActivity activity, ButtonCountdownTimer timer) {
      activity.todayTimer = timer;
   }

   public static final void access$fetchCompetitionInfo(ReachGoalActivity activity) {
      activity.fetchCompetitionInfo();
   }

   public static final int access$getSelectedTab$p(ReachGoalActivity activity) {
      return activity.selectedTab;
   }

   public static final void access$signUpChampion(ReachGoalActivity activity, int id, int type) {
      activity.signUpChampion(id, type);
   }

   // bit 2 of the mask selects the default ad placement
   public static void loadVideoAd$default(ReachGoalActivity activity, Function0<Unit> action, String adPlacement, int mask, Object marker) {
      // Both listeners pass mask 2 with a null placement, so loadVideoAd receives "VideoAd" from
      // either of them.
      activity.loadVideoAd(action, (mask & 2) != 0 ? "VideoAd" : adPlacement);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131427388);
      // The express ad is requested only when the ad SDK is enabled; otherwise its container stays
      // as laid out.
      if (AdSdk.instance.isEnabled()) {
         this.loadExpressAd();
      }

      ((ImageView) this._$_findCachedViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ReachGoalActivity.this.finish();
         }
      });
      ((ImageView) this._$_findCachedViewById(R.id.reachStandardRecord)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Opens the results screen for the tab selected at the moment of the click.
            CompetitionResultActivity.companion.start(ReachGoalActivity.this, ReachGoalActivity.access$getSelectedTab$p(ReachGoalActivity.this));
         }
      });
      ((ImageView) this._$_findCachedViewById(R.id.reachStandardRule)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ImageRulesActivity.companion.start(ReachGoalActivity.this, "达标赛规则", 2131165896);
         }
      });
      ((TextView) this._$_findCachedViewById(R.id.roalTv)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ImageRulesActivity.companion.start(ReachGoalActivity.this, "达标赛规则", 2131165896);
         }
      });
      ((HorizonalTwoTabBar) this._$_findCachedViewById(R.id.reachTab)).setTitles("3000步赛", "8000步赛");
      ((HorizonalTwoTabBar) this._$_findCachedViewById(R.id.reachTab)).setBarClickListener(this);
      ObjectAnimator animTabScaleX = ObjectAnimator.ofFloat(this._$_findCachedViewById(R.id.signUpBtnLayout), "scaleX", new float[]{1.0F, 1.1F, 1.0F});
      this.scaleXAnimator = animTabScaleX;
      ObjectAnimator animTabScaleY = ObjectAnimator.ofFloat(this._$_findCachedViewById(R.id.signUpBtnLayout), "scaleY", new float[]{1.0F, 1.1F, 1.0F});
      this.scaleYAnimator = animTabScaleY;
      this.scaleXAnimator.setRepeatCount(-1);
      this.scaleXAnimator.setRepeatMode(1);
      this.scaleYAnimator.setRepeatCount(-1);
      this.scaleYAnimator.setRepeatMode(1);
      // Notice visibility is first decided for the initial tab 1.
      this.updateNoticeLayout();
      TextView tv_hint = (TextView) this._$_findCachedViewById(R.id.tv_hint);
      // selected so that the hint text scrolls as a marquee
      tv_hint.setSelected(true);
   }

   @Override
   public void onResume() {
      // Both requests are reissued on every resume, so returning from another screen shows fresh
      // data; the background plays restart as well.
      this.fetchCompetitionInfo();
      this.fetchCompetitionList(this.selectedTab);
      ((GoalBgPlayView) this._$_findCachedViewById(R.id.bg3000View)).startPlay();
      ((Goal8000BgPlayView) this._$_findCachedViewById(R.id.bg8000View)).startPlay();
      super.onResume();
   }

   @Override
   public void onStop() {
      // Countdowns stop with the screen. The next onResume refetches the info, and its callback
      // creates a new countdown.
      if (this.todayTimer != null) {
         this.todayTimer.cancel();
      }

      if (this.tomorrowTimer != null) {
         this.tomorrowTimer.cancel();
      }

      ((GoalBgPlayView) this._$_findCachedViewById(R.id.bg3000View)).stopPlay();
      ((Goal8000BgPlayView) this._$_findCachedViewById(R.id.bg8000View)).stopPlay();
      super.onStop();
   }

   @Override
   public void onTabSelected(int titleId) {
      // Id 1001 selects tab 1 and 1002 selects tab 2; any other id keeps the current tab but still
      // triggers the refresh below.
      if (titleId != 1001) {
         if (titleId == 1002) {
            this.selectedTab = 2;
            ((ImageView) this._$_findCachedViewById(R.id.reachGoalTopBg)).setImageResource(2131166129);
            View bg8000View = this._$_findCachedViewById(R.id.bg8000View);
            bg8000View.setVisibility(View.VISIBLE);
            View bg3000View = this._$_findCachedViewById(R.id.bg3000View);
            bg3000View.setVisibility(View.INVISIBLE);
            View lottieAnimation = this._$_findCachedViewById(R.id.lottieAnimation);
            lottieAnimation.setVisibility(View.INVISIBLE);
            View lottie8000Animation = this._$_findCachedViewById(R.id.lottie8000Animation);
            lottie8000Animation.setVisibility(View.VISIBLE);
            ((ImageView) this._$_findCachedViewById(R.id.bottomIv)).setImageResource(2131165898);
         }
      } else {
         this.selectedTab = 1;
         ((ImageView) this._$_findCachedViewById(R.id.reachGoalTopBg)).setImageResource(2131166128);
         View bg3000View = this._$_findCachedViewById(R.id.bg3000View);
         bg3000View.setVisibility(View.VISIBLE);
         View lottieAnimation = this._$_findCachedViewById(R.id.lottieAnimation);
         lottieAnimation.setVisibility(View.VISIBLE);
         View bg8000View = this._$_findCachedViewById(R.id.bg8000View);
         bg8000View.setVisibility(View.INVISIBLE);
         View lottie8000Animation = this._$_findCachedViewById(R.id.lottie8000Animation);
         lottie8000Animation.setVisibility(View.INVISIBLE);
         ((ImageView) this._$_findCachedViewById(R.id.bottomIv)).setImageResource(2131165899);
      }

      // Refresh order: results for the new tab, then running countdowns are cancelled, then the
      // info is fetched (its callback starts a new countdown), and finally the notice is
      // re-evaluated for the new tab.
      this.fetchCompetitionList(this.selectedTab);
      if (this.todayTimer != null) {
         this.todayTimer.cancel();
      }

      if (this.tomorrowTimer != null) {
         this.tomorrowTimer.cancel();
      }

      this.fetchCompetitionInfo();
      this.updateNoticeLayout();
   }

   /**
    * With ads off, the action runs at once. Otherwise a loading toast appears, a reward video is
    * requested, and the action runs only from onRewardVerify. A load or playback failure shows a
    * toast and drops the action, so the user must click again.
    */
   public final void loadVideoAd(final Function0<Unit> action, String adPlacement) {
      if (!AdSdk.instance.isEnabled()) {
         action.invoke();
      } else {
         AppLogger.INSTANCE.debugWithTag("WMLog", "loadVideoAd()");
         Toast.makeText(this, "加载中，请稍等", Toast.LENGTH_LONG).show();
         EventTracker.INSTANCE.trackEvent(this, "RewardVideoAd", "AdChance");
         // The ad is shown as soon as it loads; the click, close, view and completion callbacks
         // only record events.
         RewardAdManager.instance.showRewardAd(new RewardLoadListener() {
            @Override
            public void onFailed(String adPlacement, String message) {
               EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "AdFailedNoFill");
               Toast.makeText(ReachGoalActivity.this, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSucceed(BaseRewardAd ad) {
               ad.show(new RewardCallback() {
                  @Override
                  public void onAdClicked() {
                     EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "onAdClicked");
                  }

                  @Override
                  public void onAdClose() {
                     EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "onAdClosed");
                  }

                  @Override
                  public void onAdFailed(String message) {
                     Toast.makeText(ReachGoalActivity.this, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show();
                     EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "AdFailedShowFail");
                  }

                  @Override
                  public void onAdViewed() {
                     EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "AdViewed");
                  }

                  @Override
                  public void onRewardVerify() {
                     EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "AdRewardVerify");
                     action.invoke();
                  }

                  @Override
                  public void onVideoComplete() {
                     EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "RewardVideoAd", "onVideoComplete");
                  }
               }, ReachGoalActivity.this);
            }
         }, this);
      }

   }

   /**
    * Each tab has its own stored key. Closing the notice stores the current value of Calendar
    * field 5, and the notice stays hidden while that field returns the same value. Example:
    * closing when the field is 14 stores 14, so later calls returning 14 hide the notice and any
    * other value shows it again. The default -1 means it was never closed.
    */
   public final void updateNoticeLayout() {
      // Read once here and captured by the close listener, so the value stored is the one from
      // when the layout was updated, not from the click.
      final int stepDay = Calendar.getInstance().get(5);
      Logger.INSTANCE.infoWithTag("reachgoal--", "stepDay---> " + stepDay + " SHOW_DAY--->" + MMKV.defaultMMKV().getInt("MMKV_KEY_REACH_GOAL_NOTICE_LEFT_SHOW_DAY", -1));
      switch (this.selectedTab) {
      case 1:
         if (MMKV.defaultMMKV().getInt("MMKV_KEY_REACH_GOAL_NOTICE_LEFT_SHOW_DAY", -1) != -1 && MMKV.defaultMMKV().getInt("MMKV_KEY_REACH_GOAL_NOTICE_LEFT_SHOW_DAY", -1) == stepDay) {
            Logger.INSTANCE.infoWithTag("reachgoal--", "GONE");
            RelativeLayout noticeLayout = (RelativeLayout) this._$_findCachedViewById(R.id.noticeLayout);
            noticeLayout.setVisibility(View.GONE);
         } else {
            Logger.INSTANCE.infoWithTag("reachgoal--", "reachGoalNoticeClose---visible");
            RelativeLayout noticeLayout = (RelativeLayout) this._$_findCachedViewById(R.id.noticeLayout);
            noticeLayout.setVisibility(View.VISIBLE);
            ((ImageView) this._$_findCachedViewById(R.id.reachGoalNoticeClose)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  MMKV.defaultMMKV().putInt("MMKV_KEY_REACH_GOAL_NOTICE_LEFT_SHOW_DAY", stepDay);
                  RelativeLayout closedLayout = (RelativeLayout) ReachGoalActivity.this._$_findCachedViewById(R.id.noticeLayout);
                  closedLayout.setVisibility(View.GONE);
                  Logger.INSTANCE.infoWithTag("reachgoal--", "reachGoalNoticeClose---click");
               }
            });
         }
         break;
      case 2:
         if (MMKV.defaultMMKV().getInt("MMKV_KEY_REACH_GOAL_NOTICE_RIGHT_SHOW_DAY", -1) != -1 && MMKV.defaultMMKV().getInt("MMKV_KEY_REACH_GOAL_NOTICE_RIGHT_SHOW_DAY", -1) == stepDay) {
            Logger.INSTANCE.infoWithTag("reachgoal--", "GONE");
            RelativeLayout noticeLayout = (RelativeLayout) this._$_findCachedViewById(R.id.noticeLayout);
            noticeLayout.setVisibility(View.GONE);
         } else {
            Logger.INSTANCE.infoWithTag("reachgoal--", "reachGoalNoticeClose---visible");
            RelativeLayout noticeLayout = (RelativeLayout) this._$_findCachedViewById(R.id.noticeLayout);
            noticeLayout.setVisibility(View.VISIBLE);
            ((ImageView) this._$_findCachedViewById(R.id.reachGoalNoticeClose)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  MMKV.defaultMMKV().putInt("MMKV_KEY_REACH_GOAL_NOTICE_RIGHT_SHOW_DAY", stepDay);
                  RelativeLayout closedLayout = (RelativeLayout) ReachGoalActivity.this._$_findCachedViewById(R.id.noticeLayout);
                  closedLayout.setVisibility(View.GONE);
                  Logger.INSTANCE.infoWithTag("reachgoal--", "reachGoalNoticeClose---click");
               }
            });
         }
      }

   }

   /**
    * Loads an express ad into adContainer; a failure to load or show hides the outer container
    * instead.
    */
   public final void loadExpressAd() {
      EventTracker.INSTANCE.trackEvent(this, "ReachGoalAd", "AdChance");
      ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
         @Override
         public void onFailed(String adPlacement, String message) {
            FrameLayout container = (FrameLayout) ReachGoalActivity.this._$_findCachedViewById(R.id.container);
            container.setVisibility(View.GONE);
            EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "ReachGoalAd", "AdFailed_NoFill");
            Logger.INSTANCE.infoWithTag("ReachGoalAd", "message onFailed " + message);
         }

         @Override
         public void onSucceed(BaseAd ad) {
            ((FrameLayout) ReachGoalActivity.this._$_findCachedViewById(R.id.adContainer)).removeAllViews();
            FrameLayout adContainer = (FrameLayout) ReachGoalActivity.this._$_findCachedViewById(R.id.adContainer);
            ad.showInContainer(adContainer, new AdViewListener() {
               @Override
               public void onAdClicked() {
                  Logger.INSTANCE.infoWithTag("ReachGoalAd", "广告被点击");
                  EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "ReachGoalAd", "AdClicked");
               }

               @Override
               public void onAdFailed(String message) {
                  FrameLayout container = (FrameLayout) ReachGoalActivity.this._$_findCachedViewById(R.id.container);
                  container.setVisibility(View.GONE);
                  Logger.INSTANCE.infoWithTag("ReachGoalAd", "messageon AdFailed: " + message);
                  EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "ReachGoalAd", "AdFailed_ShowFail");
               }

               @Override
               public void onAdViewed() {
                  Logger.INSTANCE.infoWithTag("ReachGoalAd", "messageon onAdViewed:");
                  EventTracker.INSTANCE.trackEvent(ReachGoalActivity.this, "ReachGoalAd", "AdViewed");
               }
            }, ReachGoalActivity.this);
         }
      }, this);
   }

   /**
    * Sends the user id, current total steps and selected tab; a fresh CompetitionInfoCallback
    * redraws the screen from the reply.
    */
   public final void fetchCompetitionInfo() {
      this.apiService.getChampionshipInfo(UserSession.INSTANCE.getUserId(), WalkManager.INSTANCE.getTotalSteps(), this.selectedTab)
              .enqueue(new CompetitionInfoCallback(this, "getCompetitionInfo"));
   }

   /**
    * Replaces resultList with the entries whose show status is positive, kept in response order,
    * then starts the dialog chain. Example: show statuses [0, 1, 2] keep the second and third
    * entries.
    */
   public final void fetchCompetitionList(int type) {
      this.apiService.getChampionshipResultList(UserSession.INSTANCE.getUserId(), type).enqueue(new JsonCallback("getCompetitionInfo") {
         @Override
         public void onSucceed(Object data) throws JSONException {
            JSONArray resultArray = data instanceof JSONArray ? (JSONArray) data : null;
            if (resultArray != null) {
               // The queue is cleared only when the payload is an array, so a failed request
               // leaves the old queue in place.
               ReachGoalActivity.access$getResultList$p(ReachGoalActivity.this).clear();
               int length = resultArray.length();
               for (int index = 0; index < length; ++index) {
                  ReachResultInfo resultInfo = new Gson().fromJson(resultArray.getJSONObject(index).toString(), ReachResultInfo.class);
                  if (resultInfo.getShowStatus() > 0) {
                     List results = ReachGoalActivity.access$getResultList$p(ReachGoalActivity.this);
                     results.add(resultInfo);
                  }
               }

               // Called even when nothing was kept; popAndShowResultDialog then does nothing.
               ReachGoalActivity.access$popAndShowResultDialog(ReachGoalActivity.this);
            }

         }

         @Override
         public void onFailed() {
         }

         @Override
         public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            super.onFailure(call, throwable);
         }
      });
   }

   /**
    * Removes the head of the queue and shows a coin dialog for status 3 or a lose dialog for
    * status 4; closing that dialog shows the next entry. Any other status is removed without a
    * dialog and ends the chain there. Example: statuses [3, 4] show the coin dialog, then the lose
    * dialog on close, then stop with the queue empty. Statuses [5, 3] remove the 5 and leave the 3
    * queued.
    */
   public final void popAndShowResultDialog() {
      if (this.resultList.size() > 0) {
         ReachResultInfo resultInfo = this.resultList.remove(0);
         if (resultInfo.getStatus() == 3) {
            GetCoinDialog dialog = new GetCoinDialog(this, resultInfo.getRewardCoins(), resultInfo.getTotalPrize(), resultInfo.getReachNumber());
            dialog.setOwnerActivity(this);
            dialog.setCloseListener(new Function0<Unit>() {
               @Override
               public Unit invoke() {
                  this.invoke_2();
                  return Unit.INSTANCE;
               }

               public final void invoke_2() {
                  if (ReachGoalActivity.access$getResultList$p(ReachGoalActivity.this).size() > 0) {
                     ReachGoalActivity.access$popAndShowResultDialog(ReachGoalActivity.this);
                  }
               }
            });
            dialog.show();
         } else if (resultInfo.getStatus() == 4) {
            LoseGoalDialog dialog = new LoseGoalDialog(this);
            dialog.setOwnerActivity(this);
            dialog.setCloseListener(new Function0<Unit>() {
               @Override
               public Unit invoke() {
                  this.invoke_2();
                  return Unit.INSTANCE;
               }

               public final void invoke_2() {
                  if (ReachGoalActivity.access$getResultList$p(ReachGoalActivity.this).size() > 0) {
                     ReachGoalActivity.access$popAndShowResultDialog(ReachGoalActivity.this);
                  }

               }
            });
            dialog.show();
         }
      }

   }

   /**
    * Type 2 costs 1000 coins, checked locally before any request is sent, and type 1 is free. The
    * signed string looks like "championid=7&type=2&timestamp=<seconds>".
    */
   public final void signUpChampion(int id, final int type) {
      // Example: with 1500 points, type 2 sends the request and a success leaves 500; with 999
      // points the method stops here with a toast.
      if (type == 2 && UserSession.INSTANCE.getPoints() < 1000) {
         Toast.makeText(this, "金币数不足", Toast.LENGTH_LONG).show();
      } else {
         // Parameters are joined in a fixed order, with a timestamp in whole seconds, then
         // encrypted with CipherUtil and sent alongside the user id.
         StringBuilder paramsBuilder = new StringBuilder();
         paramsBuilder.append("championid=");
         paramsBuilder.append(id);
         paramsBuilder.append("&");
         paramsBuilder.append("type=");
         paramsBuilder.append(type);
         paramsBuilder.append("&");
         paramsBuilder.append("timestamp=");
         paramsBuilder.append(System.currentTimeMillis() / (long) 1000);
         this.apiService.enrolChampionship(UserSession.INSTANCE.getUserId(),
                 CipherUtil.encrypt(paramsBuilder.toString(), "YOUR_SIGN_KEY").toString()).enqueue(new ApiCallback("signUpChampion") {
            @Override
            public void onErrorMsg(String message, int code) {
               // Only code 4090 gets a dialog with the server's message; any other error code
               // produces nothing here.
               if (code == 4090) {
                  Dialog dialog = new NoticeDialog(ReachGoalActivity.this, message);
                  dialog.setOwnerActivity(ReachGoalActivity.this);
                  dialog.show();
               }

            }

            @Override
            public void onResponseSucceed(Object data) {
               // A payload that is not an object is ignored: no refresh, no dialog and no
               // deduction.
               JSONObject resultJsonObject = data instanceof JSONObject ? (JSONObject) data : null;
               if (resultJsonObject != null) {
                  String day = resultJsonObject.optString("day");
                  long startTime = resultJsonObject.optLong("start_time");
                  long endTime = resultJsonObject.optLong("end_time");
                  String lottery_time = resultJsonObject.optString("lottery_time");
                  // The info is refetched so the screen switches to the joined state.
                  ReachGoalActivity.access$fetchCompetitionInfo(ReachGoalActivity.this);
                  Dialog dialog = new ApplySuccessDialog(ReachGoalActivity.this, day, type, startTime, endTime, lottery_time);
                  dialog.setOwnerActivity(ReachGoalActivity.this);
                  dialog.show();
                  // The 1000 points are deducted locally only after a successful response,
                  // matching the check made before sending.
                  if (type == 2) {
                     UserSession session = UserSession.INSTANCE;
                     session.setPoints(session.getPoints() - 1000);
                  }
               }

            }
         });
      }

   }

   @Override
   public void setStatusBarColor() {
      ImmersionBar.with(this).init();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      // Empties the cache so later lookups go back to findViewById.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Each id is looked up once and kept in viewCache. A null result is stored too, so the next
    * call for that id looks it up again.
    */
   @Override
   public View _$_findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Starts the screen from any context using a SingleTopIntent with the given launch flags.
       */
      public final void launch(Context context) {
         Intent intent = new SingleTopIntent(context, ReachGoalActivity.class);
         intent.setFlags(268435456);
         context.startActivity(intent);
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
