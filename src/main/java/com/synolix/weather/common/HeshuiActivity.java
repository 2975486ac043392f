/*
 * Shows the drink-water check-in web page and pays out coins for each check-in that the page
 * reports. The page calls feedbackFinish on the object registered as android. The JSON is parsed
 * into a HeshuiEvent and posted on EventBus, and onHeshuiEvent receives it on the main thread. It
 * encrypts the request parameters with CipherUtil and claims the coins through fetchDrinkCoins. On
 * success the local points total grows, a coin dialog appears and the page reruns its refresh
 * script; on failure only a toast shows. Events arrive only between onStart and onStop, while the
 * activity is registered.
 */
package com.synolix.weather.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ad.reward.dialog.GetCoinSuccessDialog;
import app.ads.UserSession;
import app.network.api.ApiClient;
import app.network.api.CoinRewardsApi;
import app.network.api.JsonApiCallback;
import app.walk.HeshuiEvent;

import com.google.gson.Gson;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;

import lib.crypto.CipherUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 喝水打卡: the drink-water check-in page. When the user checks in for one of the day's drink
 * times, the page reports it through the bridge ("android".feedbackFinish with index, code, coins
 * and isdouble); the coins for that check-in are claimed from the server, shown, and the page is
 * refreshed.
 */
public final class HeshuiActivity extends BaseActivity {

    /**
     * Each screen builds its own API object from the shared Retrofit instance.
     */
    public final CoinRewardsApi coinsApi = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi.class);

    public static void start(Context context) {
        context.startActivity(new SingleTopIntent(context, HeshuiActivity.class));
    }

    /**
     * Bridge calls arrive off the main thread, so the check-in goes over EventBus.
     */
    public static final class JsInterface {
        @JavascriptInterface
        public final void feedbackFinish(String body) {
            EventBus.getDefault().post(new Gson().fromJson(body, HeshuiEvent.class));
        }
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
        // Needed both for the page itself and for the doRefreshpage call made after a reward.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // The page reaches feedbackFinish under the name android, so a different name here cuts
        // off the check-in reports.
        webView.addJavascriptInterface(new JsInterface(), "android");
        webView.setWebViewClient(new WebViewClient());
        // The session token goes into the page address as its auth parameter.
        webView.loadUrl("https://h5.example/#/drinkcheck?auth=" + UserSession.INSTANCE.getToken() + "&appidentify=YOUR_APP_ID");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onHeshuiEvent(HeshuiEvent event) {
        // The timestamp is in whole seconds through integer division: 123456 ms becomes 123. The
        // whole query string is encrypted before it is sent.
        String params = CipherUtil.encrypt("index=" + event.getIndex() + "&isdouble=" + event.isDoubled()
                + "&timestamp=" + System.currentTimeMillis() / 1000, "YOUR_SIGN_KEY");
        coinsApi.fetchDrinkCoins(UserSession.INSTANCE.getToken(), params).enqueue(new JsonApiCallback("fetchDrinkCoins") {
            @Override
            public void onResponseSucceed(Object data) {
                // Coins come from the coins field when the payload is a JSON object; a missing
                // field or any other payload counts as 0.
                int coins = data instanceof JSONObject ? ((JSONObject) data).optInt("coins") : 0;
                // Points are raised locally by the claimed amount rather than fetched again; the
                // dialog then shows the amount and the page refreshes itself.
                UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + coins);
                new GetCoinSuccessDialog(HeshuiActivity.this, coins, 0).show();
                ((WebView) findViewById(R.id.activityWebview)).loadUrl("javascript:doRefreshpage()");
            }

            @Override
            public void onErrorMsg(String msg, int code) {
                // On error the server's message is shown, and neither the points nor the page
                // change.
                Toast.makeText(HeshuiActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, so its page and bridge stop
        // along with the activity.
        WebView webView = findViewById(R.id.activityWebview);
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
