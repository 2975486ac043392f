/*
 * Drives the lucky turntable in LuckyActivity against the backend through raw request paths.
 * Before each test a guest logs in by path and the token goes into the session with zero local
 * coins; after each test ads are switched back on. runUntil advances the main looper clock in 100
 * ms steps because the prize claim is delayed 1.5 s after a spin. The tests check a normal spin,
 * leaving the screen mid-spin, and buying a spin with a video once none are left. Each is checked
 * through the spin counter on screen and the server's lottery list.
 */
package com.synolix.weather.modules.rotate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.ads.UserSession;
import app.network.api.BackendTest;

import app.weather.ad.AdSdk;
import com.synolix.weather.R;
import com.synolix.weather.common.LuckyActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The lucky turntable in LuckyActivity through lotterylist, newlottery, item/fetchcoins and redeem. */
@RunWith(RobolectricTestRunner.class)
public class RotateFragmentTest extends BackendTest {
    @After
    public void adsBackOn() {
        // Restores the ads flag after every test, since one test turns ads off to make the reward
        // run at once.
        AdSdk.enabled = true;
    }

    @Before
    public void logIn() throws Exception {
        // Logs in a guest through the raw path and stores the token both in the test's token field
        // and in the session, which the activity's requests use.
        token = call("/auth/oauthdetails/mm/guestlogin?device_id=rotate-test").getJSONObject("data").getString("token");
        UserSession.INSTANCE.setToken(token);
        UserSession.INSTANCE.setPoints(0);
    }

    /** The main looper with its clock going on (the prize is claimed 1.5 s after the spin). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each step. It throws after about 200 steps of 100 ms, that
        // is 20 s of looper time.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 200) throw new AssertionError("not within 20 s of looper time");
            // idleFor moves the looper clock, so posted delays such as the 1.5 s prize claim come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives work on other threads, such as network replies, real time
            // to arrive between looper steps.
            Thread.sleep(10);
        }
    }

    @Test
    public void aSpinLandsAPrizeThatIsCreditedOnTheServerAndLocally() throws Exception {
        Activity screen = Robolectric.buildActivity(LuckyActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);
        // A new guest starts with ten spins, shown once the lottery list answer arrives.
        runUntil(() -> count.getText().toString().equals("10"));

        screen.findViewById(R.id.btn_truntable).performClick();
        // The counter dropping to 9 shows that the spin request was answered.
        runUntil(() -> count.getText().toString().equals("9"));
        // a prize is claimed and shown; "thanks for playing" (0 coins) offers a video instead
        runUntil(() -> ShadowDialog.getLatestDialog() != null || "加载中，请稍等".equals(ShadowToast.getTextOfLatestToast()));

        // Whatever the prize, including a zero-coin one, the local coin count must match the
        // server's balance after the claim.
        long server = serverCoins();
        assertEquals(server, UserSession.INSTANCE.getPoints());
    }

    @Test
    public void leavingBeforeTheSpinIsAnsweredKeepsTheSpinAndTheAppRunning() throws Exception {
        ActivityController<LuckyActivity> lucky = Robolectric.buildActivity(LuckyActivity.class).setup();
        TextView count = lucky.get().findViewById(R.id.tv_count);
        runUntil(() -> count.getText().toString().equals("10"));

        lucky.get().findViewById(R.id.btn_truntable).performClick();
        // The screen is torn down right after the click, before the spin is answered.
        lucky.pause().stop().destroy();
        int[] ticks = {0};
        // The counter makes runUntil run 31 steps, about 3 s of looper time, so both the answer
        // and the delayed claim come due with the activity gone; reaching the next line shows the
        // app kept running.
        runUntil(() -> ++ticks[0] > 30); // the answer and the prize claim 1.5 s later

        // The server must still count the spin: nine remaining.
        assertEquals(9, call("/app/makemoneylottery/lotterylist?code=XYDZP").getJSONArray("data").getJSONObject(0).getInt("residuetimes"));
    }

    @Test
    public void withNoSpinsLeftAVideoBuysOneThatCanBeSpunAtOnce() throws Exception {
        // Ten spins taken directly on the server use up the day's allowance before the screen
        // opens, so it shows 0.
        for (int i = 0; i < 10; i++) call("/app/makemoneylottery/newlottery?lotteryid=1");
        Activity screen = Robolectric.buildActivity(LuckyActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);
        runUntil(() -> count.getText().toString().equals("0"));

        AdSdk.enabled = false; // ads off: the reward runs at once
        screen.findViewById(R.id.btn_truntable).performClick(); // video, then redeem
        // The video reward redeems one spin, so the counter shows 1.
        runUntil(() -> count.getText().toString().equals("1"));

        // The server records exactly one redemption for the day.
        assertEquals(1, call("/app/makemoneylottery/lotterylist?code=XYDZP").getJSONArray("data").getJSONObject(0).getInt("dayredeemtimes"));
    }
}
