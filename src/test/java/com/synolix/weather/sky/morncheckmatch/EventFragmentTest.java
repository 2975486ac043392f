/*
 * Checks the events tab of the main screen against the backend's morning-match data. The test
 * signs in as a guest, stores the token in UserSession and fetches the match homepage directly. It
 * then opens MainActivity, dismisses the consent dialog if one is showing and switches to the
 * third tab. It compares the banner's period, prize and status with the backend's answer. Finally
 * it clicks each entry in turn and checks which activity each click starts.
 */
package com.synolix.weather.sky.morncheckmatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.ads.UserSession;
import app.network.api.BackendTest;

import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.WPApplication;
import com.synolix.weather.common.HeshuiActivity;
import com.synolix.weather.common.IdiomActivity;
import com.synolix.weather.common.LuckyActivity;
import com.synolix.weather.modules.collectmachine.CollectMachineActivity;
import com.synolix.weather.modules.scratch.ScratchActivity;
import com.synolix.weather.modules.walkwhole.ClickWebviewActivity;
import com.synolix.weather.sky.GuessWeatherWebviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The events tab of the main screen, its morning-match banner from the backend and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class EventFragmentTest extends BackendTest {

    @Test
    public void theEventsTabShowsTheMorningMatchAndItsEntriesOpenTheirGames() throws Exception {
        // The guest token is stored in UserSession before MainActivity is built, so the screen's
        // own requests use the same session as the direct calls.
        token = call("/auth/oauthdetails/mm/guestlogin?device_id=events-test").getJSONObject("data").getString("token");
        UserSession.INSTANCE.setToken(token);
        JSONObject match = call("/app/makemoneymorncheckmatch/homepage").getJSONObject("data");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog is clicked only when it is showing, so the test works whether or not
        // the app asks for consent.
        if (consent != null && consent.isShowing()) consent.findViewById(R.id.confirmButton).performClick();
        main.findViewById(R.id.rlTabThree).performClick();
        TextView period = main.findViewById(R.id.tvPeriod);
        // The period is filled in only after a network reply, so the test waits for its text to
        // end with the period suffix.
        idleUntil(() -> period != null && period.getText().toString().endsWith("期"));

        assertEquals(match.getLong("period") + "期", period.getText().toString());
        // totalprize is compared through toString, so the screen must show the value exactly as
        // the JSON holds it.
        assertEquals(match.get("totalprize").toString(), ((TextView) main.findViewById(R.id.tvTotalprize)).getText().toString());
        assertEquals("免费报名", ((TextView) main.findViewById(R.id.tvEnrolstatus)).getText().toString());

        // A LinkedHashMap keeps the clicks in insertion order, from the scratch game through to
        // the morning-match banner.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.ivGuaGuaLe, ScratchActivity.class);
        entries.put(R.id.iv_zhuanpan, LuckyActivity.class);
        entries.put(R.id.ivLaoHuJi, CollectMachineActivity.class);
        entries.put(R.id.iv_caichengyu, IdiomActivity.class);
        entries.put(R.id.ivDianDianDian, ClickWebviewActivity.class);
        entries.put(R.id.iv_heshuidaka, HeshuiActivity.class);
        entries.put(R.id.btn_guess_weather, GuessWeatherWebviewActivity.class);
        entries.put(R.id.ll_morncheckmatch, MorncheckmatchActivity.class);
        // Activities started while setting up are cleared first, so each getNextStartedActivity
        // returns the one started by that entry's click.
        shadowOf(main).clearNextStartedActivities();
        for (Map.Entry<Integer, Class<?>> e : entries.entrySet()) {
            main.findViewById(e.getKey()).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // A click that starts nothing compares the expected name with null, giving a failed
            // assertion that names the entry instead of a NullPointerException.
            assertEquals(e.getValue().getName(), opened == null ? null : opened.getComponent().getClassName());
        }
    }
}
