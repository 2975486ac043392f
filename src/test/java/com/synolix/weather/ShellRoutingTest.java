/*
 * Launches the app through StartHarness against a local backend and checks two start branches. In
 * one, the channel opens MainAuditActivity with ads switched off; in the other, the stored token
 * is one the backend rejects. WPApplication.channel and the AdSdk switch are static and shared
 * between tests, so the @After method restores both.
 */
package com.synolix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import app.ads.UserSession;
import app.weather.ad.AdSdk;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches of the start that StartTest does not take. */
@RunWith(RobolectricTestRunner.class)
public class ShellRoutingTest extends StartHarness {
    /**
     * Captured when each test instance is created, before the test changes it, so restore puts
     * back the application's own channel.
     */
    private final String channel = WPApplication.channel;

    @After
    public void restore() {
        WPApplication.channel = channel;
        AdSdk.instance.setEnabled(true);
    }

    @Test
    public void aMarketChannelUnderReviewOpensTheAdFreeAuditShell() {
        // The channel the app was packed with; the backend answers a market status for it.
        WPApplication.channel = "audit";
        Activity main = launch();

        assertEquals(MainAuditActivity.class, main.getClass());
        assertFalse(AdSdk.instance.isEnabled());
        // The audit shell is expected to page through four tabs; clicking the second tab must move
        // the pager to index 1.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        main.findViewById(R.id.rlTabTwo).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // One back press, then away and back within the three seconds: the shell stays open.
        main.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // isFinishing stays false: the single back press, followed by a pause and resume, does not
        // close the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void anExpiredTokenIsDroppedAndTheSplashLogsInAsAGuestAgain() {
        // Stored before launch, so the splash starts with a token the local backend does not know.
        // The test expects MainActivity to open and the token to be replaced with a new non-empty
        // one.
        UserSession.INSTANCE.setToken("token-the-backend-no-longer-knows");
        Activity main = launch();

        assertEquals(MainActivity.class, main.getClass());
        String token = UserSession.INSTANCE.getToken();
        assertTrue(token.length() > 0);
        assertNotEquals("token-the-backend-no-longer-knows", token);
    }
}
