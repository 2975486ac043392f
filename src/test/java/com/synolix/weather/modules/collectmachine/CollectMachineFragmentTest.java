/*
 * Each test first logs in as a new guest with zero points. runUntil drives the looper in bounded
 * steps, because the spinning reels never let it go idle. The first test draws once, then waits
 * for the reels to stop. It then waits for the server's coins to match the session's, with a new
 * dialog when coins were won, and expects one draw counted for the day. The second uses up five
 * draws on the server, then expects the draw button to play a video and redeem one more chance.
 */
package com.synolix.weather.modules.collectmachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ads.UserSession;
import app.network.api.BackendTest;

import app.weather.ad.AdSdk;
import com.synolix.weather.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The slot machine in CollectMachineActivity through lotterylist XLHJ, newlottery, item/fetchcoins and redeem. */
@RunWith(RobolectricTestRunner.class)
public class CollectMachineFragmentTest extends BackendTest {
    /**
     * AdSdk.enabled is static, so it is switched back on after each test.
     */
    @After
    public void adsBackOn() {
        AdSdk.enabled = true;
    }

    @Before
    public void logIn() throws Exception {
        token = call("/auth/oauthdetails/mm/guestlogin?device_id=slot-test").getJSONObject("data").getString("token");
        UserSession.INSTANCE.setToken(token);
        UserSession.INSTANCE.setPoints(0);
    }

    /**
     * Bounded steps of looper time: the reels re-post their message at once, so neither idle() nor
     * idleFor() would end; each step moves the clock 10 ms on and runs a bounded number of tasks.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline uses real time, because looper time is simulated and does not bound the
        // loop.
        long end = System.currentTimeMillis() + 20_000;
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within 20 s");
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // At most 50 tasks per step, because a task that posts itself again would keep the
            // looper busy forever.
            for (int k = 0; k < 50 && !looper.isIdle(); k++) looper.runOneTask();
            // Every tenth step sleeps 5 ms of real time so that background network threads can
            // answer.
            if (i % 10 == 0) Thread.sleep(5);
        }
    }

    @Test
    public void aDrawStopsTheReelsAndItsCoinsAreCreditedOnTheServerAndLocally() throws Exception {
        Activity screen = Robolectric.buildActivity(CollectMachineActivity.class).setup().get();
        TextView left = screen.findViewById(R.id.textViewCountLeft);
        runUntil(() -> left.getText().toString().equals("剩余5次机会"));
        // The dialog shown on opening is kept so that the later check can tell whether a new one
        // has appeared.
        Dialog intro = ShadowDialog.getLatestDialog();

        View draw = screen.findViewById(R.id.drawBtn);
        draw.performClick();
        runUntil(draw::isEnabled); // the reels have stopped
        runUntil(() -> {
            try {
                long coins = serverCoins();
                // Zero coins means nothing was won, so no new dialog is waited for; otherwise the
                // latest dialog must differ from the opening one.
                return coins == UserSession.INSTANCE.getPoints() && (coins == 0 || ShadowDialog.getLatestDialog() != intro);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // One draw made means the server's day count for XLHJ is 1.
        assertEquals(1, call("/app/makemoneylottery/lotterylist?code=XLHJ").getJSONArray("data").getJSONObject(0).getInt("daytimes"));
    }

    @Test
    public void withNoChancesLeftAVideoRedeemsOne() throws Exception {
        // Five draws made straight on the server use up the day's chances before the screen opens,
        // so it shows 0.
        for (int i = 0; i < 5; i++) call("/app/makemoneylottery/newlottery?lotteryid=3");
        Activity screen = Robolectric.buildActivity(CollectMachineActivity.class).setup().get();
        TextView left = screen.findViewById(R.id.textViewCountLeft);
        runUntil(() -> left.getText().toString().equals("剩余0次机会"));

        AdSdk.enabled = false; // ads off: the reward runs at once
        screen.findViewById(R.id.drawBtn).performClick(); // video, then redeem
        runUntil(() -> left.getText().toString().equals("剩余1次机会"));

        // The redeemed chance is counted on the server as one redeem for the day.
        assertEquals(1, call("/app/makemoneylottery/lotterylist?code=XLHJ").getJSONArray("data").getJSONObject(0).getInt("dayredeemtimes"));
    }
}
