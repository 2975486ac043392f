/*
 * Opens the lucky-click web page activity with a known token, then plays the page's side of the
 * JavaScript bridge. It calls the "android" interface's feedbackFinish with JSON codes and watches
 * which script the activity loads back into the WebView. A KEEP reply should lead to the
 * doKeepGame script once the reward finishes. The back button first loads doLeaveGame, and only
 * the page's BACK reply then finishes the activity. AdSdk.enabled is a static flag shared across
 * tests, which is why the @After method sets it back to true.
 */
package com.synolix.weather.modules.walkwhole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.ads.UserSession;

import app.weather.ad.AdSdk;
import com.synolix.weather.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The lucky-click page and its bridge: KEEP plays a video then resumes the game, BACK closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ClickWebviewActivityTest {
    @After
    public void adsBackOn() {
        AdSdk.enabled = true;
    }


    @Test
    public void thePageOpensWithTheUsersTokenAndItsBridgeDrivesVideoAndLeaving() throws Exception {
        // MMKV is initialised before anything else, and the token is set before the activity is
        // built, so the first URL the activity loads already carries it.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        UserSession.INSTANCE.setToken("click-token");
        ActivityController<ClickWebviewActivity> controller = Robolectric.buildActivity(ClickWebviewActivity.class).setup();
        Activity screen = controller.get();
        WebView page = screen.findViewById(R.id.activityWebview);
        assertEquals("https://game.example/#/luckyclick?auth=click-token&appidentify=YOUR_APP_ID", shadowOf(page).getLastLoadedUrl());
        ClickWebviewActivity.JsInterface bridge = (ClickWebviewActivity.JsInterface) shadowOf(page).getJavascriptInterface("android");

        AdSdk.enabled = false; // ads off: the reward runs at once
        bridge.feedbackFinish("{\"code\":\"KEEP\"}");
        // The reward can arrive through posted delays, so the main looper is advanced in 100 ms
        // steps, at most 50 times (5 s of looper time). The loop stops as soon as the expected
        // script is the last URL loaded.
        for (int i = 0; i < 50 && !"javascript:doKeepGame()".equals(shadowOf(page).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("javascript:doKeepGame()", shadowOf(page).getLastLoadedUrl());

        // The back button does not close the screen itself; it only asks the page to leave. The
        // activity finishes only after the page answers with BACK.
        screen.findViewById(R.id.backBtn).performClick();
        assertEquals("javascript:doLeaveGame()", shadowOf(page).getLastLoadedUrl());
        bridge.feedbackFinish("{\"code\":\"BACK\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Runs the activity through the rest of its lifecycle so it is torn down before the next
        // test.
        controller.pause().stop().destroy();
    }
}
