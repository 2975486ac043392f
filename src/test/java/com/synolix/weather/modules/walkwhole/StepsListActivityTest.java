/*
 * Uses two guest accounts on the same backend. It checks that one walker's steps, reported through
 * the ranking call, appear in another user's ranking, and that tapping that row starts the grab
 * page for the walker. On that page a grab should pay five coins once and then lock the button.
 * login signs in a guest for a device id, clears local points and returns the user id. The second
 * login switches the session to the grabbing user, so every later call and screen acts as that
 * user.
 */
package com.synolix.weather.modules.walkwhole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.UserSession;
import app.network.api.ApiClient;
import app.network.api.BackendTest;
import app.network.api.JsonApiCallback;

import com.synolix.weather.R;
import com.synolix.weather.common.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Step ranking and grabbing another walker's coins, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StepsListActivityTest extends BackendTest {

    private static String login(String device) {
        UserInfo info = signInAsGuest(device);
        // Clearing points means the final check of 5 counts only the grabbed coins.
        UserSession.INSTANCE.setPoints(0);
        return info.getUserId();
    }

    @Test
    public void rankingRowOfAnotherWalkerOpensTheGrabPageWhereCoinsAreGrabbedOnce() {
        // Another walker reports 5000 steps through the ranking call.
        String walker = login("dev-walker");
        List<Object> done = new ArrayList<>();
        // Reports 5000 steps for the walker's own user id. The result is collected only to know
        // that the call has finished.
        ApiClient.RetrofitProvider.getRetrofit().create(StepsRequest.class).rankinglist(UserSession.INSTANCE.getUserId(), 5000).enqueue(new JsonApiCallback("rank") {
            @Override
            public void onResponseSucceed(Object data) {
                done.add(data);
            }
        });
        idleUntil(() -> !done.isEmpty());
        // Logging in on a second device switches the session, so the walker's row now belongs to
        // someone else.
        login("dev-me");

        StepsListActivity ranking = Robolectric.buildActivity(StepsListActivity.class).setup().get();
        RecyclerView list = ranking.findViewById(R.id.rankinglistRecyclerView);
        // More than one row means the user's own row and at least one other row have loaded.
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("0个", ((TextView) ranking.findViewById(R.id.currentCoinsTextView)).getText().toString());
        int row = -1;
        // Scans every row for the walker's id. If the id appears twice the last index wins; if it
        // is absent, row stays -1 and the next assertion fails.
        for (int i = 0; i < ranking.stepsListAdapter.data.size(); i++)
            if (walker.equals(ranking.stepsListAdapter.data.get(i).getUserid())) row = i;
        assertEquals(1, row); // first in the list below the user's own row
        // The list is measured and laid out by hand into a 1080 by 4000 px area so that view
        // holders exist for the rows and findViewHolderForAdapterPosition can return one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records the intent. The grab activity is built from that same intent so
        // it receives whatever extras the ranking put in.
        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertEquals(GrabGlodActivity.class.getName(), next.getComponent().getClassName());

        GrabGlodActivity grab = Robolectric.buildActivity(GrabGlodActivity.class, next).setup().get();
        TextView button = grab.findViewById(R.id.btnGrab);
        idleUntil(() -> "抢5金币".equals(button.getText().toString()));
        button.performClick();
        // The label switching to the already-grabbed text marks the grab as done. Points going
        // from 0 to 5 and the disabled button show that it happened once.
        idleUntil(() -> "今天已抢过".equals(button.getText().toString()));
        assertEquals("抢到5金币", ShadowToast.getTextOfLatestToast());
        assertEquals(5, UserSession.INSTANCE.getPoints());
        assertFalse(button.isEnabled());
        // The grab page shows the walker's steps, which are the 5000 reported at the start.
        assertTrue(((TextView) grab.findViewById(R.id.tvSteps)).getText().toString().startsWith("5000"));
    }
}
