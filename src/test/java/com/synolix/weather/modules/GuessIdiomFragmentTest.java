/*
 * A guest token from the backend goes into the session with zero points before IdiomActivity is
 * built. Its web view must load the idiom URL carrying that token. With ads off, the test calls
 * the bridge's feedbackFinish with code MORE just as the page's script would. It waits for the
 * refresh call, then expects 30 points both locally and on the server.
 */
package com.synolix.weather.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.ads.UserSession;
import app.network.api.BackendTest;

import app.weather.ad.AdSdk;
import com.synolix.weather.R;
import com.synolix.weather.common.IdiomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The idiom page in IdiomActivity; its bridge's MORE plays a video, claims the reward record and refreshes the page. */
@RunWith(RobolectricTestRunner.class)
public class GuessIdiomFragmentTest extends BackendTest {
    /**
     * AdSdk.enabled is static and outlives the test, so it is set back on after each test.
     */
    @After
    public void adsBackOn() {
        AdSdk.enabled = true;
    }

    @Test
    public void theBridgesMoreClaimsTheRewardRecordOnTheServerAndLocally() throws Exception {
        token = call("/auth/oauthdetails/mm/guestlogin?device_id=idiom-test").getJSONObject("data").getString("token");
        UserSession.INSTANCE.setToken(token);
        // Starting from zero points makes 30 the exact reward credited.
        UserSession.INSTANCE.setPoints(0);
        ActivityController<IdiomActivity> controller = Robolectric.buildActivity(IdiomActivity.class).setup();
        WebView page = controller.get().findViewById(R.id.webview);
        assertEquals("https://h5.example/#/idiomsdes?auth=" + token + "&appidentify=YOUR_APP_ID", shadowOf(page).getLastLoadedUrl());

        AdSdk.enabled = false; // ads off: the reward runs at once
        ((GuessIdiomFragment.JsInterface) shadowOf(page).getJavascriptInterface("android")).feedbackFinish("{\"code\":\"MORE\",\"index\":7}");
        // Up to 100 rounds of 100 ms looper time, each with a 10 ms real sleep, give the reward's
        // network calls time to answer before the refresh URL is loaded.
        for (int i = 0; i < 100 && !"javascript:doRefreshpage()".equals(shadowOf(page).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals("javascript:doRefreshpage()", shadowOf(page).getLastLoadedUrl());
        assertEquals(30, UserSession.INSTANCE.getPoints());
        assertEquals(30, serverCoins());
        controller.pause().stop().destroy();
    }
}
