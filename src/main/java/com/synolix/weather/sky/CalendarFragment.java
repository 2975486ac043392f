/*
 * Shows a calendar web page inside a WebView and an express ad below it. The host activity is
 * captured in onAttach and used as the context for ad loading and event tracking. onViewCreated
 * configures the WebView first and then loads the page, whose address carries the session token;
 * onResume requests a new ad on every resume and replaces whatever the ad container held.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.UserSession;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;

public final class CalendarFragment extends Fragment {
    /**
     * Set in onAttach; ad loading and tracking read it, so they depend on the fragment being
     * attached.
     */
    public BaseActivity activity;

    private void loadExpressAd() {
        if (AdSdk.instance.isEnabled()) {
            EventTracker.INSTANCE.trackEvent(this.activity, "HomeAd", "AdChance");
            ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
                @Override // app.ad.express.AdLoadListener
                public void onFailed(String str, String str2) {
                    EventTracker.INSTANCE.trackEvent(CalendarFragment.this.activity, "HomeAd", "AdFailed_NoFill");
                }

                @Override // app.ad.express.AdLoadListener
                public void onSucceed(BaseAd baseAd) {
                    View view = CalendarFragment.this.getView();
                    // A null view means the fragment's view is gone by the time the ad arrives, so
                    // the ad is only preloaded.
                    if (view == null || ((FrameLayout) view.findViewById(R.id.adContainer)) == null) {
                        baseAd.preload();
                        return;
                    }
                    ((FrameLayout) CalendarFragment.this.getView().findViewById(R.id.adContainer)).removeAllViews();
                    FrameLayout frameLayout = CalendarFragment.this.getView().findViewById(R.id.adContainer);
                    baseAd.showInContainer(frameLayout, new AdViewListener() {
                        @Override // app.ad.express.AdViewListener
                        public void onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(CalendarFragment.this.activity, "HomeAd", "AdClicked");
                        }

                        @Override // app.ad.express.AdViewListener
                        public void onAdViewed() {
                            EventTracker.INSTANCE.trackEvent(CalendarFragment.this.activity, "HomeAd", "AdViewed");
                        }

                        @Override // app.ad.express.AdViewListener
                        public void onAdFailed(String str) {
                            EventTracker.INSTANCE.trackEvent(CalendarFragment.this.activity, "HomeAd", "AdFailed_ShowFail");
                        }
                    }, CalendarFragment.this.activity);
                }
            }, this.activity);
        }
    }

    /**
     * Uses getView, so it may only run once the view exists, as it does from onViewCreated.
     */
    public final void initWebView() {
        WebView webView = getView().findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // -1 is LOAD_DEFAULT, letting the WebView use its normal cache rules.
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        ((WebView) getView().findViewById(R.id.webview)).setScrollBarStyle(0);
        ((WebView) getView().findViewById(R.id.webview)).setOnCreateContextMenuListener(this);
        WebView webView2 = getView().findViewById(R.id.webview);
        webView2.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Mode 0 is UNSPECIFIED, so after the page finishes the WebView is remeasured at
                // whatever size its content wants.
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
                webView.measure(makeMeasureSpec, makeMeasureSpec2);
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.activity_calendar, viewGroup, false);
    }

    @RequiresApi(api = 26)
    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.info("WalkRecordFragment onResume() ");
        // Runs on every resume, so each return to this screen counts another AdChance and may swap
        // in a fresh ad.
        loadExpressAd();
    }

    @RequiresApi(api = 26)
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Settings, including JavaScript, are applied before the first load so the page runs with
        // them.
        initWebView();
        refreshWebView();
    }

    public final void refreshWebView() {
        // The token is read on each call, so calling refreshWebView again loads the page with the
        // current session's token.
        String str = "https://calendar.weather.example/#/calendar?auth=" + UserSession.INSTANCE.getToken() + "&appidentify=APP_IDENTIFY_PLACEHOLDER";
        // The URL carries the user's auth token, so it is not written to the log
        Logger.INSTANCE.infoWithTag("RotateFragment", "load calendar page");
        ((WebView) getView().findViewById(R.id.webview)).loadUrl(str);
    }
}
