/*
 * Checks free enrolment in the daily cash match for a fresh guest with ads switched off. The
 * expected period number is worked out from the real date in China time, and the expected outcome
 * from the real clock. Before 22:00 China time the tap should enrol the guest, show the success
 * toast and disable the button. After 22:00 it should leave the button enabled and show no success
 * toast.
 */
package com.synolix.weather.modules.yuan100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.network.api.BackendTest;
import app.weather.ad.AdSdk;

import com.synolix.weather.R;
import com.synolix.weather.common.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * The 100-yuan match, against the backend stand-in. The stand-in has no clock setting and
 * draws at 22:00 China time: enrolment is open before that and refused after it.
 */
@RunWith(RobolectricTestRunner.class)
public class Yuan100ActivityTest extends BackendTest {
    /**
     * All date and time checks use this zone, so the outcome does not depend on the machine's own
     * time zone.
     */
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    @Before
    public void guest() {
        AdSdk.instance.setEnabled(false);
        UserInfo info = signInAsGuest("dev-hundred");
    }

    @Test
    public void freeEnrolWithAdsOffEnrolsAndDisablesTheButtonUntilTheDraw() {
        Yuan100Activity activity = Robolectric.buildActivity(Yuan100Activity.class).setup().get();
        TextView periods = activity.findViewById(R.id.tv_periods);
        // The period is the number of days from the fixed start date up to today in China time,
        // plus one. The start date itself is therefore period 1 and the following day period 2.
        long period = ChronoUnit.DAYS.between(LocalDate.of(2024, 1, 1), LocalDate.now(CHINA)) + 1;
        idleUntil(() -> periods.getText().toString().equals("第" + period + "期现金大奖赛进行中"));
        // No one is expected to have joined before this guest taps.
        assertEquals("已有0人参加", ((TextView) activity.findViewById(R.id.tv_usernum)).getText().toString());

        // The cut-off is read once, before the tap, and the branch taken decides which outcome is
        // asserted.
        boolean open = LocalTime.now(CHINA).isBefore(LocalTime.of(22, 0));
        activity.findViewById(R.id.iv_freejoin).performClick();
        if (open) {
            idleUntil(() -> !activity.findViewById(R.id.iv_freejoin).isEnabled());
            assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        } else {
            // The refusal changes nothing on screen: give the answer half a second to arrive.
            long end = System.currentTimeMillis() + 500;
            // idleUntil here just keeps the looper running for half a second of wall time, so that
            // a late answer would have been handled before the checks.
            idleUntil(() -> System.currentTimeMillis() > end);
            assertTrue(activity.findViewById(R.id.iv_freejoin).isEnabled());
            // The toast is only checked not to be the success text, so any other toast, or none at
            // all, passes.
            assertFalse("报名成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
