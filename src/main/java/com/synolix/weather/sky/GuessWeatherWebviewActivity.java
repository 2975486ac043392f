/*
 * Hosts a web game page in a WebView, with a back button that closes the screen. onCreate enables
 * JavaScript and the wide viewport, and keeps navigation inside the WebView through a plain
 * WebViewClient. It then loads the page with the session token as the auth query parameter.
 * onDestroy stops and destroys the same WebView before the activity is torn down.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.UserSession;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

/**
 * 猜天气: the weather-guessing game page, opened with the user's auth.
 */
public final class GuessWeatherWebviewActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new SingleTopIntent(context, GuessWeatherWebviewActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.activityWebview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // A plain WebViewClient makes followed links load in this WebView rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://h5.example/#/guessweather?auth=" + UserSession.INSTANCE.getToken() + "&appidentify=YOUR_APP_ID");
    }

    @Override
    public void onDestroy() {
        // The WebView is looked up again by id, because it is not kept in a field.
        WebView webView = findViewById(R.id.activityWebview);
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
