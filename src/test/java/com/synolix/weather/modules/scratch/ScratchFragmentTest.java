/*
 * Drives the scratch card end to end against the backend, using BackendTest's call and idleUntil
 * helpers. Before each test a guest login puts a fresh token into UserSession and resets its
 * points to zero. The activity then loads the card, and a simulated finger wipes it. The test
 * checks that the coin amount printed on the card reached both the local session and the server,
 * and that exactly one free card was used. The coin label has to be read before the wipe so there
 * is something to compare against afterwards.
 */
package com.synolix.weather.modules.scratch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ads.UserSession;
import app.network.api.BackendTest;

import com.synolix.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The scratch card through ScratchActivity's layout, gglottery and item/fetchcoins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchFragmentTest extends BackendTest {
    @Before
    public void logIn() throws Exception {
        // The guest token is kept both in the field inherited from BackendTest and in UserSession,
        // so the test's own server calls and the activity act for the same guest.
        token = call("/auth/oauthdetails/mm/guestlogin?device_id=scratch-test").getJSONObject("data").getString("token");
        UserSession.INSTANCE.setToken(token);
        // Points start at zero, so after the wipe the session's points should equal exactly the
        // coins shown on the card.
        UserSession.INSTANCE.setPoints(0);
    }

    /** A finger wipes the whole card, row by row, then lifts. */
    private static void wipe(View card) {
        // Every event shares one timestamp. The gesture starts at the top-left corner, then makes
        // two moves per 20 px row, one at the left edge and one at the right, so each row is swept
        // across the full width. A 100 px tall card gets rows at y = 0, 20, 40, 60, 80 and 100,
        // which is twelve moves.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
        // The UP event closes the gesture opened by the DOWN event, at the card's bottom-right
        // corner.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight(), 0));
    }

    @Test
    public void scratchingTheCardClaimsItsCoinsOnTheServerAndLocally() throws Exception {
        Activity screen = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        TextView times = screen.findViewById(R.id.tv_times);
        idleUntil(() -> times.getText().toString().equals("剩余5张免费"));
        // Stripping the coin suffix from the label leaves the number, for example "30金币" gives 30.
        // Both balances must later match this figure, so it has to be read before the wipe changes
        // anything.
        int coins = Integer.parseInt(((TextView) screen.findViewById(R.id.tv_item_coin)).getText().toString().replace("金币", ""));

        wipe(screen.findViewById(R.id.ggk));
        // A dialog appearing marks the end of the claim; getLatestDialog stays null until some
        // dialog has been shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(coins, UserSession.INSTANCE.getPoints());
        assertEquals(coins, serverCoins());
        // The label read five free cards before the wipe, so one scratch leaves 4 on the server.
        assertEquals(4, call("/app/makemoneylottery/gglottery").getJSONObject("data").getInt("residuetimes"));
    }
}
