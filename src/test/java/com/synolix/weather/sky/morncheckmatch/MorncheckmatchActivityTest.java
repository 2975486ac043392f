/*
 * Checks the morning check-in match screen, its records page and its rules page. Each test first
 * signs in as a guest. homepage() then fetches the match through the app's own Retrofit request,
 * and open() passes that match to MorncheckmatchActivity the way the events tab does. Tests switch
 * the ad SDK on or off to pick the enrolment path. They check dialogs, toasts, screen text and the
 * backend's state after the click.
 */
package com.synolix.weather.sky.morncheckmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.UserSession;
import app.network.api.ApiClient;
import app.network.api.BackendTest;
import app.network.api.JsonApiCallback;
import app.weather.ad.AdSdk;
import app.ad.reward.RewardAdManager;

import com.google.gson.Gson;
import com.synolix.weather.R;
import com.synolix.weather.common.UserInfo;
import com.synolix.weather.modules.goal.RaceRulesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The morning check-in match, its records and its rules page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MorncheckmatchActivityTest extends BackendTest {

    @Before
    public void guest() {
        // Every test runs as a fresh guest on the same device id, so the enrolment state each test
        // starts from is set by the backend for that guest.
        UserInfo info = signInAsGuest("dev-morning");
    }

    /** The match as the events tab loads it before it opens the screen. */
    private Morncheckmatch homepage() {
        List<Morncheckmatch> got = new ArrayList<>();
        // The request is enqueued rather than run inline, so the reply arrives on a later looper
        // pass and is collected into the list.
        ApiClient.RetrofitProvider.getRetrofit().create(MorncheckmatchRequest.class)
                .morncheckmatchhomepage(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("homepage") {
                    @Override
                    public void onResponseSucceed(Object data) {
                        got.add(new Gson().fromJson(data.toString(), Morncheckmatch.class));
                    }
                });
        // The wait ends only on a successful reply; a failed request leaves the list empty, and
        // the wait does not end that way.
        idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    private MorncheckmatchActivity open() {
        // Each open call fetches the match again, so the screen gets the backend's current state,
        // not a copy held by the test.
        Intent intent = new Intent().putExtra(MorncheckmatchActivity.MORNCHECKMATCH, homepage());
        return Robolectric.buildActivity(MorncheckmatchActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void enrolWithAdsOffShowsTheSuccessAlertAndTurnsTheScreenToEnrolled() {
        // With ads off, the video button enrols at once without playing a reward video.
        AdSdk.instance.setEnabled(false);
        // The match is fetched before opening so its period can be compared with the screen.
        Morncheckmatch match = homepage();
        MorncheckmatchActivity activity = open();
        assertEquals(match.getPeriod() + "期", text(activity, R.id.tvPeriod));
        assertEquals("未报名", text(activity, R.id.tvEnrolstatus));
        // Opening the screen for a guest who has not enrolled shows the match alert first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MorncheckmatchAlert);

        activity.findViewById(R.id.btnVideo).performClick();
        idleUntil(() -> "已报名".equals(text(activity, R.id.tvEnrolstatus)));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof MorncheckmatchSucessAlert);
        assertEquals("成功报名" + match.getPeriod() + "期挑战赛", ((TextView) success.findViewById(R.id.tvTitle)).getText().toString());
        // After enrolling, the video button is hidden but keeps its space, and the enrolment count
        // reads 1.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnVideo).getVisibility());
        assertEquals("1", text(activity, R.id.tvEnrolnum));
    }

    @Test
    public void aVideoThatCannotLoadLeavesTheUserNotEnrolled() {
        AdSdk.instance.setEnabled(true);
        // An empty loader list means no reward ad can load, which drives the failure path.
        RewardAdManager.instance.setAdLoaders(Collections.emptyList());
        MorncheckmatchActivity activity = open();
        activity.findViewById(R.id.btnVideo).performClick();
        // A single idle of the main looper is enough for the failure toast, because no network
        // reply is waited on here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("视频播放失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A fresh homepage fetch confirms the backend still reports the guest as not enrolled
        // after the failed video.
        assertEquals("0", homepage().getEnrolstatus());
    }

    @Test
    public void recordsPageListsTheEnrolledMatch() {
        AdSdk.instance.setEnabled(false);
        MorncheckmatchActivity activity = open();
        activity.findViewById(R.id.btnVideo).performClick();
        idleUntil(() -> "已报名".equals(text(activity, R.id.tvEnrolstatus)));

        activity.findViewById(R.id.ivReward).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MorncheckmatchRecordActivity.class.getName(), next.getComponent().getClassName());
        MorncheckmatchRecordActivity records = Robolectric.buildActivity(MorncheckmatchRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerViewMatch);
        // The records list loads from the backend, so the test waits until it holds exactly the
        // one enrolled match.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", text(records, R.id.tv_enrolcount));
        assertEquals("0", text(records, R.id.tv_totalcoins));
    }

    @Test
    public void rulesIconOpensTheRulesPageWithTheMatchRules() {
        MorncheckmatchActivity activity = open();
        activity.findViewById(R.id.ivRule).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The rules page is built from the intent the icon started, so its text comes only from
        // what that intent carries.
        RaceRulesActivity rules = Robolectric.buildActivity(RaceRulesActivity.class, next).setup().get();
        assertEquals("活动规则", text(rules, R.id.toolbarTitle));
        assertEquals(activity.getString(R.string.morncheckmatch_rules), text(rules, R.id.textView));
    }
}
