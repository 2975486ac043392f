package com.synolix.weather.modules.walkwhole;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.UserSession;

import com.synolix.weather.R;
import com.synolix.weather.modules.me.SignedInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J25 the reward task list: loaded from tasklist, a ready task claimed through fetchtaskcoinssecurity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp") // every row on screen
public class WelfareFragmentTest extends SignedInTest {

    @Test
    public void aReadyTaskIsClaimedOnTapAndThenShowsAsDone() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareFragment welfare = new WelfareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
        idleUntil(() -> welfare.tasks.size() == 6);
        RecyclerView list = welfare.requireView().findViewById(R.id.taskRecyclerView);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        int share = 4; // FXHYZJB, ready for a new user, 30 coins
        assertEquals(0, welfare.tasks.get(share).getStatus());

        list.findViewHolderForAdapterPosition(share).itemView.performClick();
        idleUntil(() -> welfare.tasks.size() == 6 && welfare.tasks.get(share).getStatus() == 2);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(30, UserSession.INSTANCE.getPoints());
        assertEquals("已完成", ((Button) list.findViewHolderForAdapterPosition(share).itemView.findViewById(R.id.button)).getText().toString());
    }
}
