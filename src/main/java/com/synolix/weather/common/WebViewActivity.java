/*
 * Opens the address passed to start in a WebView under a title bar. The back key walks back
 * through the page history before it leaves the screen.
 */
package com.synolix.weather.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;

/**
 * A web page under a title bar: the address and the title come in the intent that start builds.
 */
public final class WebViewActivity extends BaseActivity {
    public static final String URL = "url";
    public static final String TITLE = "title";

    /**
     * Both values travel as extras under URL and TITLE, which onCreate reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new SingleTopIntent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The cancel button closes the screen at once, whatever the page history.
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(TITLE));
        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are turned on so that pages relying on them work inside the
        // screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        WebView webView = findViewById(R.id.webview);
        // Back goes to the previous page while there is one; only from the first page does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
