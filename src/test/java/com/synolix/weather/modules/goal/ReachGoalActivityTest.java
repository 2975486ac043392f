/*
 * Drives ReachGoalActivity through Robolectric against the backend that BackendTest provides.
 * Before each test a guest signs in, ads are off and the local coin count is zero. open waits for
 * the sign-up controls, and openAndSignUpForThe3000Race adds a click on the first sign-up button,
 * then waits for the joined label. The tests check the success dialog and title, the paid race's
 * local coin check and the server's refusal, and the next-race banner fed straight into
 * CompetitionInfoCallback. They also follow started intents to the records page, with one row or
 * the empty state, and to the rules page.
 */
package com.synolix.weather.modules.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.UserSession;
import app.network.api.BackendTest;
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
import org.robolectric.shadows.ShadowToast;


import ui.dialog.ApplySuccessDialog;
import ui.dialog.NoticeDialog;

/** Step goal races, their records and the image rules page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReachGoalActivityTest extends BackendTest {

    /**
     * Runs before every test, so each one starts with ads off, a guest signed in for this device
     * id and zero local coins. The paid-race test relies on that zero to reach the local coin
     * check first.
     */
    @Before
    public void guest() {
        AdSdk.instance.setEnabled(false);
        UserInfo info = signInAsGuest("dev-goal");
        UserSession.INSTANCE.setPoints(0);
    }

    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The race screen once the next race's sign-up controls are shown. */
    private ReachGoalActivity open() {
        // setup() takes the activity to the resumed state, but the race data arrives later from
        // the network, so callers must wait before reading the layout.
        ReachGoalActivity activity = Robolectric.buildActivity(ReachGoalActivity.class).setup().get();
        // Waits on the not-joined layout because it becomes visible only once the race answer has
        // been applied.
        idleUntil(() -> view(activity, R.id.activityTodayNotJoinLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private ReachGoalActivity openAndSignUpForThe3000Race() {
        ReachGoalActivity activity = open();
        view(activity, R.id.signUpBtnOne).performClick();
        // Sign-up is answered asynchronously, so the click alone changes nothing; the type label
        // switching to the joined text marks the end of the round trip.
        idleUntil(() -> "已报名".equals(((TextView) view(activity, R.id.activityTodayType)).getText().toString()));
        return activity;
    }

    @Test
    public void freeSignUpShowsTheSuccessDialogAndTheJoinedState() {
        ReachGoalActivity activity = openAndSignUpForThe3000Race();
        // The latest dialog must be the success dialog opened by the sign-up answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApplySuccessDialog);
        String desc = ((TextView) dialog.findViewById(R.id.apply_success_desc)).getText().toString();
        // The race's period number, as on the race screen's title.
        assertTrue(desc, desc.matches("\\d+期3000步达标赛"));
        String title = ((TextView) view(activity, R.id.toolbarTitle)).getText().toString();
        // The title must carry the same period number as the dialog. For a description of
        // 1083期3000步达标赛 the substring before '期' is 1083, so the title must read 达标赛(1083)期.
        assertEquals(title, "达标赛(" + desc.substring(0, desc.indexOf('期')) + ")期", title);
        assertEquals(View.GONE, view(activity, R.id.signUpBtnLayout).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.activityTodayJoin).getVisibility());
    }

    @Test
    public void paidSignUpIsStoppedLocallyBelow1000CoinsAndTheServersRefusalShowsANotice() {
        ReachGoalActivity activity = open();
        ViewGroup tabs = (ViewGroup) view(activity, R.id.reachTab);
        // Child 1 of the tab strip is the second tab, whose sign-up button is signUpBtnTwo; the
        // wait below covers the tab's data load.
        tabs.getChildAt(1).performClick();
        idleUntil(() -> view(activity, R.id.signUpBtnTwo).getVisibility() == View.VISIBLE);

        view(activity, R.id.signUpBtnTwo).performClick();
        // The toast is checked before any idling, so it must come from a check made on the spot
        // with zero local coins, not from a server reply.
        assertEquals("金币数不足", ShadowToast.getTextOfLatestToast());
        // Idling afterwards lets any pending reply land; none may open a dialog, which shows no
        // request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The app believes it has the coins, the server's ledger says otherwise: code 4090.
        UserSession.INSTANCE.setPoints(1000);
        // With 1000 local coins the local check passes and the request reaches the server, whose
        // refusal arrives as a NoticeDialog.
        view(activity, R.id.signUpBtnTwo).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        String notice = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.noticeContent)).getText().toString();
        assertTrue(notice, notice.contains("金币不足"));
        // The refusal must leave the local balance untouched at 1000.
        assertEquals(1000, UserSession.INSTANCE.getPoints());
    }

    // During today's race the 8000-step tab announces the next 8000-step race (as the server would answer an entrant).
    @Test
    public void the8000StepTabAnnouncesTheNext8000StepRace() throws Exception {
        ReachGoalActivity activity = open();
        ((ViewGroup) view(activity, R.id.reachTab)).getChildAt(1).performClick();
        idleUntil(() -> view(activity, R.id.signUpBtnTwo).getVisibility() == View.VISIBLE);
        // Feeds the callback a hand-built answer: today's 8000-step target with an end time one
        // hour ahead in epoch seconds, and tomorrow's day "1084". The banner below must be built
        // from these values.
        new CompetitionInfoCallback(activity, "test").onSucceed(new JSONObject()
                .put("today", new JSONObject().put("stepTarget", 8000).put("endTime", System.currentTimeMillis() / 1000 + 3600))
                .put("tomorrow", new JSONObject().put("day", "1084")));
        assertEquals("下期 (1084) 8000步达标赛报名中", ((TextView) view(activity, R.id.nextActivitySignTv)).getText().toString());
    }

    @Test
    public void recordsPageListsTheRaceSignedUpFor() {
        ReachGoalActivity activity = openAndSignUpForThe3000Race();
        view(activity, R.id.reachStandardRecord).performClick();
        // Under Robolectric a click only records the intent, so the records activity is built from
        // that recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        CompetitionResultActivity records = Robolectric.buildActivity(CompetitionResultActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recordRecyclerView);
        // The list fills after the records request returns; exactly one item means only the race
        // just joined is listed.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) view(records, R.id.signupCount)).getText().toString());
        // Creates and binds row 0 through the adapter directly, so the period text can be read
        // without the list laying out the row.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        String period = ((TextView) row.itemView.findViewById(R.id.dayNum)).getText().toString();
        assertTrue(period, period.matches("\\d+期"));
        assertEquals(View.GONE, view(records, R.id.layoutWhenNotOpen).getVisibility());
    }

    @Test
    public void recordsPageOfSomeoneWhoNeverRacedShowsTheEmptyState() {
        ReachGoalActivity activity = open();
        view(activity, R.id.reachStandardRecord).performClick();
        CompetitionResultActivity records = Robolectric.buildActivity(CompetitionResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A guest who never signed up gets the not-open layout once the records answer arrives,
        // and the list stays empty.
        idleUntil(() -> view(records, R.id.layoutWhenNotOpen).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) view(records, R.id.recordRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void rulesIconOpensTheImageRulesPage() {
        ReachGoalActivity activity = open();
        view(activity, R.id.reachStandardRule).performClick();
        // The rules activity is started from the recorded intent, and its toolbar title must name
        // the race rules.
        Intent next = shadowOf(activity).getNextStartedActivity();
        ImageRulesActivity rules = Robolectric.buildActivity(ImageRulesActivity.class, next).setup().get();
        assertEquals("达标赛规则", ((TextView) view(rules, R.id.toolbarTitle)).getText().toString());
    }
}
