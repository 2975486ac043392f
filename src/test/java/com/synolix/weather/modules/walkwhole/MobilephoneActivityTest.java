/*
 * Exercises the phone lottery wheel with ads switched off and a fresh guest for each test. open
 * builds the activity and waits until the remaining-draws label shows its starting value of three.
 * userinfo asks the server's homepage call directly and idles until its userinfo object arrives,
 * so the assertions check server state rather than what the screen shows. The three tests cover
 * one draw using one free draw, a tap during the spin starting no second draw, and signing in only
 * once.
 */
package com.synolix.weather.modules.walkwhole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.ads.UserSession;
import app.network.api.ApiClient;
import app.network.api.BackendTest;
import app.network.api.JsonApiCallback;
import app.weather.ad.AdSdk;

import com.synolix.weather.R;
import com.synolix.weather.common.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The phone-fragment lottery wheel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobilephoneActivityTest extends BackendTest {

    @Before
    public void guest() {
        // Ads are switched off before the guest signs in and before any activity is built.
        AdSdk.instance.setEnabled(false);
        UserInfo info = signInAsGuest("dev-wheel");
    }

    private static String text(MobilephoneActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private MobilephoneActivity open() {
        MobilephoneActivity activity = Robolectric.buildActivity(MobilephoneActivity.class).setup().get();
        idleUntil(() -> text(activity, R.id.tvDayredeemtimes).equals("剩余3次机会"));
        return activity;
    }

    private JSONObject userinfo() {
        // The callback delivers on the main looper, so its result is passed out through a list
        // that idleUntil polls; got.get(0) is only read once the list is non-empty.
        List<JSONObject> got = new ArrayList<>();
        ApiClient.RetrofitProvider.getRetrofit().create(MobilephoneRequest.class)
                .wheelphonehomepage(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("homepage") {
                    @Override
                    public void onResponseSucceed(Object data) {
                        got.add(((JSONObject) data).optJSONObject("userinfo"));
                    }
                });
        idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void aDrawSpinsTheRingAndShowsThePrizeUsingOneFreeDraw() {
        MobilephoneActivity activity = open();
        assertEquals("立即抽奖", text(activity, R.id.btnStart));
        // The latest dialog is remembered before the tap, so the wait below ends only when a
        // different dialog, the prize, has been shown.
        Dialog before = ShadowDialog.getLatestDialog();

        activity.findViewById(R.id.ll22).performClick();
        // The loop is bounded by 10 s of wall-clock time while the looper advances in 100 ms
        // steps. If no new dialog shows up within that time, the next assertion fails.
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.ll22).isEnabled());
        // Three draws at the start minus the one used leaves 2 on the server.
        assertEquals(2, userinfo().optInt("daydirecttimes"));
    }

    @Test
    public void aTapWhileTheRingStillSpinsStartsNoSecondDraw() throws Exception {
        MobilephoneActivity activity = open();
        activity.findViewById(R.id.ll22).performClick();
        // The answer comes 600 ms after the tap, so the centre is enabled again (1250 ms) mid-spin.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // The draw's answer is stored in the activity's itemPhoneBean field. The loop idles and
        // also sleeps 10 ms of real time until the field is set, because the answer arrives in
        // real time and idling alone does not wait for it.
        while (activity.itemPhoneBean == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // 600 ms plus 700 ms passes the 1250 ms mark at which the centre is enabled again. At that
        // point totalCount > 0 shows the ring is still turning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(activity.totalCount > 0 && activity.findViewById(R.id.ll22).isEnabled());

        activity.findViewById(R.id.ll22).performClick();
        // Thirty steps of 100 ms give the second tap three seconds of looper time in which to
        // start a draw, if it were going to.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Still 2 on the server, so the second tap used no draw.
        assertEquals(2, userinfo().optInt("daydirecttimes"));
    }

    @Test
    public void signInWithAdsOffSignsOnceThenSaysAlreadySigned() {
        MobilephoneActivity activity = open();
        activity.findViewById(R.id.ivSign).performClick();
        // Waits for the sign button's label to change to the next-day text. The test then expects
        // the button to be disabled and the server to report signflag 1.
        idleUntil(() -> text(activity, R.id.ivSign).equals("明日再来"));
        assertFalse(activity.findViewById(R.id.ivSign).isEnabled());
        assertEquals(1, userinfo().optInt("signflag"));

        // The click handler is called directly on the now-disabled button, to show that a repeat
        // is answered with a toast instead of a second sign-in.
        activity.onClick(activity.findViewById(R.id.ivSign));
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
    }
}
