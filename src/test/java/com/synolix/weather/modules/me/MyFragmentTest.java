/*
 * Tests the "me" menu hosted in a bare FragmentActivity on a tall screen, so all six rows are laid
 * out. open attaches MyFragment and waits until its consultQq field has been filled by the
 * backend. Row 3 starts AboutActivity, whose contact line must show that value, and row 2 starts
 * EarnStrategyActivity. A separate test builds AboutActivity alone: eight title taps reveal the
 * log button, which flips a stored MMKV flag.
 */
package com.synolix.weather.modules.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "me" menu, the about page it opens and the earn-money strategy page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp") // every row on screen
public class MyFragmentTest extends SignedInTest {

    /**
     * Kept in a field so tests can read the intent that the menu rows start from the hosting
     * activity.
     */
    private FragmentActivity host;

    private View row(MyFragment me, int position) {
        RecyclerView list = me.requireView().findViewById(R.id.recyclerView);
        // Returns the laid-out row view. Rows that were not laid out would have no holder, so the
        // tall-screen qualifier matters here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MyFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment me = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // MyFragment fills consultQq asynchronously; waiting for a non-empty value makes the
        // about-page check that follows deterministic.
        idleUntil(() -> me.consultQq.length() > 0);
        return me;
    }

    @Test
    public void theAboutRowOpensTheAboutPageWithTheServiceQq() {
        MyFragment me = open();
        assertEquals(6, me.adapter.getItemCount());
        // Row 3 of the six is the about row.
        row(me, 3).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The about page's contact line must show the number the backend supplied.
        assertEquals("联系方式:800000000", ((android.widget.TextView) about.findViewById(R.id.consultInfoTv)).getText().toString());
    }

    @Test
    public void eightQuickTitleTapsRevealTheLogSwitchWhichTogglesTheStoredFlag() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View title = about.findViewById(R.id.toolbarTitle);
        android.widget.Button log = about.findViewById(R.id.logBtn);
        // Seven taps must leave the log button hidden; the eighth reveals it.
        for (int i = 0; i < 7; i++) title.performClick();
        assertEquals(View.GONE, log.getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, log.getVisibility());
        // Reads the stored flag before the click, so the toggle is checked against whatever value
        // is already stored.
        boolean before = com.tencent.mmkv.MMKV.defaultMMKV().getBoolean("MMKV_KEY_SHOW_DEBUG", false);
        log.performClick();
        assertEquals(!before, com.tencent.mmkv.MMKV.defaultMMKV().getBoolean("MMKV_KEY_SHOW_DEBUG", false));
    }

    @Test
    public void theStrategyRowOpensTheStrategyPage() {
        MyFragment me = open();
        // Row 2 is the earn-money strategy row.
        row(me, 2).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        EarnStrategyActivity page = Robolectric.buildActivity(EarnStrategyActivity.class, next).setup().get();
        assertEquals("赚钱攻略", ((android.widget.TextView) page.findViewById(R.id.toolbarTitle)).getText().toString());
    }
}
