/*
 * Hosts a WebView game page for guessing idioms and turns the page's JavaScript callbacks into app
 * actions. The page calls JsInterface.feedbackFinish with JSON, which is posted as a
 * LuckyDrawEvent on EventBus. onLuckyDrawCallback then picks an action by its code: run a reward
 * video before refreshing, helping or claiming coins; add coins; or open a share dialog. Coin
 * claims go through LotteryApi. Each claim then resyncs the user's info and calls the page's
 * doRefreshpage(). The needRefresh flag is set whenever a video ad starts, and it makes the page
 * reload the next time the fragment becomes visible.
 */
package com.synolix.weather.modules;

import app.weather.ad.AdSdk;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.walk.EmptyEvent;
import app.walk.LuckyDrawEvent;
import app.network.api.AccountApi;
import app.network.api.ApiCallback;
import app.network.api.ApiClient;
import app.network.api.DeviceIdProvider;
import app.network.api.LotteryApi;
import ad.reward.dialog.GetCoinSuccessDialog;
import ad.reward.dialog.ShareDialog;
import app.ads.AppLogger;
import app.ads.EventMessage;
import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.UserSession;
import app.ads.WeakHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import lib.crypto.CipherUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.DrawIdiomPictureUtil;
import com.synolix.weather.common.DrawLongPictureUtil;
import com.synolix.weather.common.LuckyCallbackInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.core.main.wechat.WxCallbackRouter;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class GuessIdiomFragment extends Fragment implements WeakHandler.HandlerCallback {
    /**
     * Maps view ids to views found under getView(). It is filled lazily by _$_findCachedViewById
     * and emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;
    /**
     * Set in onAttach. It is the context used for toasts, dialogs, ad display and picture drawing,
     * so it is null until the fragment is attached.
     */
    public BaseActivity activity;
    public final LotteryApi apiService = ApiClient.RetrofitProvider.getRetrofit().create(LotteryApi.class);
    /**
     * Replaced on each share. The delayed runnable reads this field when it runs, not when it was
     * posted, so two shares within 3 seconds both start the newer drawer.
     */
    public DrawIdiomPictureUtil drawUtil;
    /**
     * Used only to post the delayed drawing start in shareToWechat.
     */
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * True while the page should be reloaded on the next fragmentVisible call. It is set when a
     * video ad starts, and cleared by the HELP action or by fragmentVisible.
     */
    public boolean needRefresh;
    public final AccountApi userService = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);

    /**
     * Claims the coins of reward record i. The plain query becomes
     * "rewardcoinsrecordid=i&timestamp=seconds", with seconds cut down by integer division; for
     * example, i = 5 at 12345678 ms gives "rewardcoinsrecordid=5&timestamp=12345".
     */
    public final void claimRewardCoins(int i) {
        String encrypted = CipherUtil.encrypt("rewardcoinsrecordid=" + i + "&timestamp=" + System.currentTimeMillis() / 1000, "").toString();
        // The decrypted text is used only in the debug log next to the encrypted form.
        String decrypted = CipherUtil.decrypt(encrypted, "");
        AppLogger.INSTANCE.debugWithTag("getIdiomRecordCoins", "idiomStr--->" + encrypted + "idiomDecry--->" + decrypted);
        this.apiService.fetchIdiomRecordCoins(UserSession.INSTANCE.getToken(), encrypted).enqueue(new ApiCallback("getStepCoins") {
            @Override
            public void onErrorMsg(String str, int i) {
                super.onErrorMsg(str, i);
            }

            @Override
            public void onResponseSucceed(Object obj) {
                // User info is resynced from the server on every successful reply, before the
                // payload is read.
                GuessIdiomFragment.syncCoins(GuessIdiomFragment.this);
                Object obj2;
                if (obj instanceof JSONObject) {
                    obj2 = obj;
                } else {
                    obj2 = null;
                }
                JSONObject jSONObject = (JSONObject) obj2;
                // A reply that is not a JSONObject, or that lacks "rewardcoins", counts as 0
                // because optInt defaults to 0.
                int i = 0;
                if (jSONObject != null) {
                    i = jSONObject.optInt("rewardcoins");
                }
                UserSession userSession = UserSession.INSTANCE;
                // The local points grow by the reward at once, without waiting for the resync
                // started above.
                userSession.setPoints(userSession.getPoints() + i);
                // The success dialog shows only for a positive reward, but the page refresh below
                // always runs.
                if (i > 0) {
                    new GetCoinSuccessDialog(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), i, 0).show();
                }
                ((WebView) GuessIdiomFragment.this._$_findCachedViewById(R.id.webview)).loadUrl("javascript:doRefreshpage()");
            }
        });
    }

    public final void initWebView() {
        WebView webView = (WebView) _$_findCachedViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the "javascript:" calls this class makes and for the bridge
        // registered below.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) _$_findCachedViewById(R.id.webview)).addJavascriptInterface(new JsInterface(), "android");
        WebView webView2 = (WebView) _$_findCachedViewById(R.id.webview);
        // On a load error the refresh button is shown; refreshWebView hides it again before
        // reloading.
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                TextView textView = (TextView) GuessIdiomFragment.this._$_findCachedViewById(R.id.refreshBtn);
                textView.setVisibility(View.VISIBLE);
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    // Runs the action directly when ads are off, otherwise after the reward video is closed.
    public final void loadVideoAd(final Function0<Unit> function0) {
        if (!AdSdk.instance.isEnabled()) {
            function0.invoke();
            return;
        }
        // Set before the ad loads, so returning to the fragment after the video reloads the page.
        this.needRefresh = true;
        Toast.makeText(this.activity, "加载中，请稍等", Toast.LENGTH_LONG).show();
        EventTracker.INSTANCE.trackEvent(this.activity, "RewardVideoAd", "AdChance");
        RewardAdManager rewardAdManager = RewardAdManager.instance;
        RewardLoadListener rewardLoadListener = new RewardLoadListener() {
            @Override
            public void onFailed(String str, String str2) {
                // When loading fails, function0 is never invoked, so the requested action is not
                // performed.
                EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "AdFailedNoFill");
                Toast.makeText(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSucceed(BaseRewardAd rewardAd) {
                rewardAd.show(new RewardCallback() {
                    @Override
                    public void onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "onAdClicked");
                    }

                    @Override
                    public void onAdClose() {
                        EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "onAdClosed");
                        function0.invoke();
                    }

                    @Override
                    public void onAdFailed(String str) {
                        // When showing fails, function0 is likewise not invoked.
                        Toast.makeText(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "", Toast.LENGTH_LONG).show();
                        EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "AdFailedShowFail");
                    }

                    @Override
                    public void onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "AdViewed");
                    }

                    @Override
                    public void onRewardVerify() {
                        EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "AdRewardVerify");
                    }

                    @Override
                    public void onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(GuessIdiomFragment.activityOf(GuessIdiomFragment.this), "RewardVideoAd", "onVideoComplete");
                    }
                }, GuessIdiomFragment.activityOf(GuessIdiomFragment.this));
            }
        };
        // The listener above receives the loaded ad and shows it over the host activity.
        rewardAdManager.showRewardAd(rewardLoadListener, this.activity);
    }

    /**
     * Rebuilds the page address with the current session token as the auth parameter, so a token
     * change takes effect on the next reload.
     */
    public final void refreshWebView() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.refreshBtn);
        textView.setVisibility(View.GONE);
        String idiomLink = "https://h5.example/#/idiomsdes?auth=" + UserSession.INSTANCE.getToken()
                + "&appidentify=YOUR_APP_ID";
        Log.d("RotateFragment", "load idiom page");
        ((WebView) _$_findCachedViewById(R.id.webview)).loadUrl(idiomLink);
    }

    /**
     * Draws a shareable picture from image URL str and sends it through the chat SDK. i selects
     * the target: 1001 or 1002.
     */
    public final void shareToWechat(final int i, String str) {
        AppLogger.INSTANCE.debugWithTag("DrawIdiom", "shareWechat-->imageUrl" + str);
        this.drawUtil = new DrawIdiomPictureUtil(this.activity, str);
        DrawIdiomPictureUtil drawIdiomPictureUtil = this.drawUtil;
        // Called once drawing finishes, with the path of the saved picture file.
        drawIdiomPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
            @Override
            public void onSuccess(String str) {
                WXImageObject wXImageObject = new WXImageObject();
                wXImageObject.setImagePath(str);
                WXMediaMessage wXMediaMessage = new WXMediaMessage();
                wXMediaMessage.mediaObject = wXImageObject;
                Bitmap decodeFile = BitmapFactory.decodeFile(str);
                // The thumbnail is a 100 by 100 copy scaled from the saved file.
                wXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(decodeFile, 100, 100, true));
                decodeFile.recycle();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wXMediaMessage;
                // 1001 shares to a chat (scene 0), 1002 to the timeline (scene 1).
                int shareType = i;
                // Any share type other than 1001 or 1002 leaves scene unset here.
                if (shareType != 1001) {
                    if (shareType == 1002) {
                        req.scene = 1;
                    }
                } else {
                    req.scene = 0;
                }
                IWXAPI api = WxCallbackRouter.INSTANCE.getApi(GuessIdiomFragment.activityOf(GuessIdiomFragment.this));
                // The request is sent only when the router can supply an API instance for the
                // activity.
                if (api != null) {
                    api.sendReq(req);
                }
            }

            // Failures are ignored, so nothing is sent and the user gets no message.
            @Override
            public void onFailure() {
            }
        });
        // Drawing starts 3000 ms later through the weak handler rather than at once.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DrawIdiomPictureUtil drawIdiomPictureUtil = GuessIdiomFragment.getDrawUtil(GuessIdiomFragment.this);
                drawIdiomPictureUtil.start();
            }
        }, 3000L);
    }

    // Without a token a guest profile is requested, otherwise the user's info is refreshed.
    public final void syncCoinsInfo() {
        String authToken = UserSession.INSTANCE.getToken();
        // isBlank treats a token made only of whitespace the same as an empty one.
        if (authToken == null || StringsKt.isBlank(authToken)) {
            // The guest request sends an empty first argument and the device id. Its reply is
            // stored by GuestUserInfoCallback.
            this.userService.createGuestInfo("", DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new GuestUserInfoCallback("getUserInfo"));
        } else {
            AccountApi accountApi2 = this.userService;
            String authToken2 = UserSession.INSTANCE.getToken();
            // The third argument is left to the interface's default value. The reply is stored by
            // UserInfoCallback.
            AccountApi.DefaultImpls.getUserInfo$default(accountApi2, "", authToken2, (String) null, 4, (Object) null).enqueue(new UserInfoCallback("getUserInfo"));
        }
    }

    /**
     * These static helpers let the anonymous callbacks and lambdas reach a given instance's fields
     * and methods.
     */
    public static final BaseActivity activityOf(GuessIdiomFragment guessIdiomFragment) {
        return guessIdiomFragment.activity;
    }

    public static final DrawIdiomPictureUtil getDrawUtil(GuessIdiomFragment guessIdiomFragment) {
        return guessIdiomFragment.drawUtil;
    }

    public static final void claimRewardRecord(GuessIdiomFragment guessIdiomFragment, int i) {
        guessIdiomFragment.claimRewardCoins(i);
    }

    public static final void setNeedRefresh(GuessIdiomFragment guessIdiomFragment, boolean z) {
        guessIdiomFragment.needRefresh = z;
    }

    public static final void shareImageFrom(GuessIdiomFragment guessIdiomFragment, int i, String str) {
        guessIdiomFragment.shareToWechat(i, str);
    }

    public static final void syncCoins(GuessIdiomFragment guessIdiomFragment) {
        guessIdiomFragment.syncCoinsInfo();
    }

    /**
     * Called from onDestroyView, so a recreated view hierarchy is never served views from the old
     * one.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for id i. On a miss it searches getView() and caches the result. It
     * returns null when no view exists yet or any more.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Runs when the fragment becomes visible, from onResume or setUserVisibleHint. Only a pending
     * needRefresh causes work: a full reload plus a doRefreshpage() call, after which the flag is
     * cleared.
     */
    public final void fragmentVisible() {
        if (this.needRefresh) {
            refreshWebView();
            ((WebView) _$_findCachedViewById(R.id.webview)).loadUrl("javascript:doRefreshpage()");
            this.needRefresh = false;
        }
    }

    @Override
    @RequiresApi(19)
    public void handleMessage(Message message) {
        int what = message.what;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context makes this cast throw.
        this.activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Registration here and removal in onDestroyView mean events arrive only while the WebView
        // exists for the handlers to use.
        EventBus.getDefault().register(this);
        // The layout is inflated without being attached, since the fragment manager adds the
        // returned view itself.
        return layoutInflater.inflate(2131427553, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLuckyDrawCallback(final LuckyDrawEvent luckyDrawEvent) {
        // The code must be non-null, because a Java switch on a null String throws
        // NullPointerException.
        String code = luckyDrawEvent.getCode();
        switch (code) {
            // Shows a video, then refreshes the page.
            case "PLAYMORE":
                loadVideoAd(() -> {
                    ((WebView) _$_findCachedViewById(R.id.webview)).loadUrl("javascript:doRefreshpage()");
                    return Unit.INSTANCE;
                });
                break;
            // Shows a video, then runs the page's help action. needRefresh is cleared so that
            // fragmentVisible does not reload the page over it.
            case "HELP":
                loadVideoAd(() -> {
                    ((WebView) _$_findCachedViewById(R.id.webview)).loadUrl("javascript:doHelpaction()");
                    GuessIdiomFragment.setNeedRefresh(this, false);
                    return Unit.INSTANCE;
                });
                break;
            // Shows a video, then claims the reward record named by the event index.
            case "MORE":
                loadVideoAd(() -> {
                    GuessIdiomFragment.claimRewardRecord(this, luckyDrawEvent.getIndex());
                    return Unit.INSTANCE;
                });
                break;
            // The passed level's coins are added to the local points only, with no server call.
            case "PASS": {
                UserSession instance = UserSession.INSTANCE;
                instance.setPoints(instance.getPoints() + luckyDrawEvent.getCoins());
                break;
            }
            // Offers both share targets. 1001 and 1002 are the share types that shareToWechat maps
            // to scenes.
            case "SHARE": {
                ShareDialog shareDialog = new ShareDialog(this.activity);
                shareDialog.setWechatCallback(() -> {
                    GuessIdiomFragment.shareImageFrom(this, 1001, luckyDrawEvent.getImgurl());
                    return Unit.INSTANCE;
                });
                shareDialog.setFriendsCallback(() -> {
                    GuessIdiomFragment.shareImageFrom(this, 1002, luckyDrawEvent.getImgurl());
                    return Unit.INSTANCE;
                });
                shareDialog.show();
                break;
            }
            // Any other code is ignored.
            default:
                break;
        }
    }

    @RequiresApi(26)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMainTabChanceEvent(EventMessage eventMessage) {
        AppLogger.INSTANCE.debugWithTag("IdiomLog", "event--->" + eventMessage);
        // Only a value of 1 triggers a refresh; other values are just logged.
        if (eventMessage.getValue() == 1) {
            ((WebView) _$_findCachedViewById(R.id.webview)).loadUrl("javascript:doRefreshpage()");
        }
    }

    @Override
    @RequiresApi(26)
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.info("WalkRecordFragment onResume() ");
        // On resume, the refresh check runs only if the fragment is currently marked visible.
        if (getUserVisibleHint()) {
            fragmentVisible();
        }
    }

    /**
     * Every EmptyEvent refreshes the page, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTabChangeEvent(EmptyEvent emptyEvent) {
        ((WebView) _$_findCachedViewById(R.id.webview)).loadUrl("javascript:doRefreshpage()");
    }

    @Override
    @RequiresApi(26)
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The settings and bridge must be in place before refreshWebView starts the first load.
        initWebView();
        refreshWebView();
        ((TextView) _$_findCachedViewById(R.id.refreshBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each click reloads the whole page and hides the button again.
                GuessIdiomFragment.this.refreshWebView();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Only a change to visible runs the refresh check; hiding does nothing.
        if (z) {
            fragmentVisible();
        }
    }

    // Bridge called by the idiom page's JavaScript under the name "android".
    public static final class JsInterface {
        @JavascriptInterface
        public final void feedbackFinish(String str) {
            // The page's JSON is parsed with Gson. Bridge calls run on a WebView background
            // thread, but the posted event reaches onLuckyDrawCallback on the main thread because
            // that subscriber uses ThreadMode.MAIN.
            LuckyCallbackInfo luckyCallbackInfo = new Gson().fromJson(str.toString(), LuckyCallbackInfo.class);
            Log.d("RotateFragment", "body->" + str);
            EventBus.getDefault().post(new LuckyDrawEvent(luckyCallbackInfo.getIndex(), luckyCallbackInfo.getCode(), luckyCallbackInfo.getCoins(), luckyCallbackInfo.getImgUrl()));
        }
    }
}
