/*
 * Hosts a web game in a WebView and connects it to reward-video ads through a JavaScript bridge.
 * The page calls feedbackFinish on the bridge named "android", which parses a JSON body and posts
 * its code string on the default EventBus. The activity is subscribed only between onStart and
 * onStop, and receives that string on the main thread in onLuckyDrawCallback. BACK finishes the
 * activity, while KEEP and MORE first go through loadVideoAd and then call a JavaScript function
 * in the page. Both the on-screen back button and the system back key ask the page to leave
 * instead of closing the activity, so closing waits for a BACK event.
 */
package com.synolix.weather.modules.walkwhole;

import app.weather.ad.AdSdk;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.ads.EventTracker;
import app.ads.UserSession;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.LuckyCallbackInfo;
import com.synolix.weather.common.SingleTopIntent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ClickWebviewActivity extends BaseActivity {
    public static final String TAG = "DiandiandianWebviewActivity";
    public static final Companion Companion = new Companion(null);
    /**
     * Lazily created map from view id to view, so repeated lookups of the same id skip
     * findViewById.
     */
    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A missing view is stored as null, and get returns null for it, so the next call searches
        // again instead of using a cached miss.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Starts this activity from any context through the project's SingleTopIntent.
         */
        public final void startActivity(Context context) {
            context.startActivity(new SingleTopIntent(context, ClickWebviewActivity.class));
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class JsInterface {
        @JavascriptInterface
        public final void feedbackFinish(String body) {
            // The body is JSON mapped onto LuckyCallbackInfo, and only its code string is
            // forwarded. WebView calls bridge methods on one of its own background threads, which
            // is why the subscriber asks EventBus for main-thread delivery.
            LuckyCallbackInfo luckyCallbackInfo = new Gson().fromJson(body, LuckyCallbackInfo.class);
            Log.d("TAG", "body->" + body);
            EventBus.getDefault().post(luckyCallbackInfo.getCode());
        }
    }

    // Shows a reward video when ads are enabled; otherwise runs the listener right away.
    private final void loadVideoAd(final Function0<Unit> verifyListener) {
        if (!AdSdk.instance.isEnabled()) {
            verifyListener.invoke();
            return;
        }
        // Shows a loading toast because the ad is loaded before anything appears.
        Toast.makeText(this, "加载中，请稍等", Toast.LENGTH_LONG).show();
        RewardLoadListener rewardLoadListener = new RewardLoadListener() {

            @Override
            public void onFailed(String adPlacement, String message) {
                // On a load failure only a toast and a tracking event happen; the listener is not
                // run, so the page gets no reward call.
                EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "AdFailedNoFill");
                Toast.makeText(ClickWebviewActivity.this, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSucceed(BaseRewardAd ad) {
                ad.show(new RewardCallback() {

                    @Override
                    public void onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "onAdClicked");
                    }

                    @Override
                    public void onAdClose() {
                        EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "onAdClosed");
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Toast.makeText(ClickWebviewActivity.this, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show();
                        EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "AdFailedShowFail");
                    }

                    @Override
                    public void onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "AdViewed");
                    }

                    @Override
                    public void onRewardVerify() {
                        EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "AdRewardVerify");
                        // This is the only place the listener runs, so closing the ad early or a
                        // failed show leaves the game unchanged.
                        verifyListener.invoke();
                    }

                    @Override
                    public void onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(ClickWebviewActivity.this, "RewardVideoAd", "onVideoComplete");
                    }
                }, ClickWebviewActivity.this);
            }
        };
        RewardAdManager rewardAdManager = RewardAdManager.instance;
        // The manager loads an ad and reports back through onSucceed or onFailed on the listener
        // above.
        rewardAdManager.showRewardAd(rewardLoadListener, this);
    }

    public final void initWebView() {
        WebView webView = (WebView) _$_findCachedViewById(R.id.activityWebview);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on both for the bridge and for the javascript: URLs that the activity
        // loads into the page.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) _$_findCachedViewById(R.id.activityWebview)).addJavascriptInterface(new JsInterface(), "android");
        // Setting a WebViewClient makes the WebView open page navigations itself instead of
        // passing them to an external browser.
        WebView webViewWithClient = (WebView) _$_findCachedViewById(R.id.activityWebview);
        webViewWithClient.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    /**
     * Routes the system back key through the same handler as the on-screen button, so the page
     * decides whether to leave.
     */
    @Override
    public void onBackPressed() {
        ((ImageView) _$_findCachedViewById(R.id.backBtn)).performClick();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The button does not finish the activity; it calls the page's doLeaveGame.
        setContentView(R.layout.activity_webview);
        ((ImageView) _$_findCachedViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                ((WebView) ClickWebviewActivity.this._$_findCachedViewById(R.id.activityWebview)).loadUrl("javascript:doLeaveGame()");
            }
        });
        // Must run before the first loadUrl, so the settings and bridge are in place when the page
        // loads.
        initWebView();
        // The page address carries the current session token as the auth query value, along with a
        // fixed app identifier.
        StringBuilder sb = new StringBuilder();
        sb.append("https://game.example/#/luckyclick?auth=");
        sb.append(UserSession.INSTANCE.getToken());
        sb.append("&appidentify=YOUR_APP_ID");
        ((WebView) _$_findCachedViewById(R.id.activityWebview)).loadUrl(sb.toString());
    }

    @Override
    public void onDestroy() {
        ((WebView) _$_findCachedViewById(R.id.activityWebview)).stopLoading();
        ((WebView) _$_findCachedViewById(R.id.activityWebview)).destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLuckyDrawCallback(String event) {
        // hash codes of "BACK", "KEEP" and "MORE"
        int hashCode = event.hashCode();
        // MORE shows a reward video and then restarts the game with doInitGame, and KEEP shows one
        // and then continues with doKeepGame. Any other string is ignored. The equals checks
        // confirm the match after the hash test.
        if (hashCode != 2030823) {
            if (hashCode != 2302853) {
                if (hashCode == 2372437 && event.equals("MORE")) {
                    loadVideoAd(new Function0<Unit>() {

                        @Override
                        public Unit invoke() {
                            ((WebView) ClickWebviewActivity.this._$_findCachedViewById(R.id.activityWebview)).loadUrl("javascript:doInitGame()");
                            return Unit.INSTANCE;
                        }
                    });
                }
            } else if (event.equals("KEEP")) {
                loadVideoAd(new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        ((WebView) ClickWebviewActivity.this._$_findCachedViewById(R.id.activityWebview)).loadUrl("javascript:doKeepGame()");
                        return Unit.INSTANCE;
                    }
                });
            }
        } else if (event.equals("BACK")) {
            finish();
        }
    }

    @Override
    public void onStart() {
        // Events posted after onStop reach no subscriber and are lost, so a page callback while
        // stopped is not delivered.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setStatusBarColor() {
        // Applies ImmersionBar's default status bar styling.
        ImmersionBar.with(this).init();
    }
}
