/*
 * Turns the championship-info response into the state of the goal screen's views. The JSON object
 * carries a today and a tomorrow competition. When today is present, the screen shows today's
 * progress, prize pool and a countdown to its end; otherwise it shows tomorrow's headcount and
 * pool and a countdown to its start. In both cases tomorrow's join status decides whether the
 * sign-up button appears, and the selected tab decides which click listener it gets. The countdown
 * is stored on the activity, so each response cancels the previous one before installing its own.
 */
package com.synolix.weather.modules.goal;

import app.ads.ButtonCountdownTimer;
import app.network.api.JsonCallback;
import app.walk.WalkManager;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synolix.weather.R;
import com.synolix.weather.common.view.HorizonalTwoTabBar;
import com.rmyc.walkerpal.modules.goal.data.CompetitionInfo;

import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * fetchCompetitionInfo makes a new instance for each request, and the sign-up listeners created
 * here reach the activity through the owner field.
 */
public final class CompetitionInfoCallback extends JsonCallback {
    public final ReachGoalActivity owner;

    public CompetitionInfoCallback(ReachGoalActivity owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void onSucceed(Object data) {
        // Any payload that is not a JSONObject, including null, leaves every view untouched.
        JSONObject resultJsonObject = data instanceof JSONObject ? (JSONObject) data : null;
        if (resultJsonObject != null) {
            // Both tab sign markers are cleared first, so only a branch below that finds an open
            // sign-up turns one back on.
            JSONObject todayJson = resultJsonObject.optJSONObject("today");
            ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setLeftSignState(false);
            ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setRightSignState(false);
            if (todayJson != null) {
                JSONObject todayObject = resultJsonObject.optJSONObject("today");
                CompetitionInfo todayInfo = new Gson().fromJson(todayObject.toString(), CompetitionInfo.class);
                JSONObject tomorrowObject = resultJsonObject.optJSONObject("tomorrow");
                // Tomorrow's info goes into a shared holder so the click listeners built below
                // read its id only when clicked.
                Ref.ObjectRef<CompetitionInfo> tomorrowInfo = new Ref.ObjectRef<>();
                tomorrowInfo.element = new Gson().fromJson(tomorrowObject.toString(), CompetitionInfo.class);
                // A running competition swaps the not-joined layout for the joined layout.
                LinearLayout todayJoinLayout = (LinearLayout) owner._$_findCachedViewById(R.id.activityTodayJoin);
                todayJoinLayout.setVisibility(View.VISIBLE);
                LinearLayout todayNotJoinLayout = (LinearLayout) owner._$_findCachedViewById(R.id.activityTodayNotJoinLayout);
                todayNotJoinLayout.setVisibility(View.GONE);
                TextView coinsCountTv = (TextView) owner._$_findCachedViewById(R.id.activityCoinsCountTv);
                coinsCountTv.setText(String.valueOf(todayInfo.getCoins()));
                // The previous response's timer is cancelled before it is replaced; otherwise it
                // would keep ticking on the same TextView alongside the new one.
                ButtonCountdownTimer oldTimer = ReachGoalActivity.access$getTodayTimer$p(owner);
                if (oldTimer != null) {
                    oldTimer.cancel();
                }

                // End time arrives in seconds and is scaled to milliseconds before now is
                // subtracted; for example, an end 90 seconds ahead gives 90000.
                long remaining = todayInfo.getEndTime() * 1000 - System.currentTimeMillis();
                TextView timeOverTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayTimeOverTv);
                // The timer is stored on the activity and read back from there, so onStop and
                // onTabSelected can cancel it later.
                ReachGoalActivity.access$setTodayTimer$p(owner,
                        new ButtonCountdownTimer(remaining, 41L, timeOverTv, "离比赛结束还有: ", null, 16, null));
                ButtonCountdownTimer newTimer = ReachGoalActivity.access$getTodayTimer$p(owner);
                if (newTimer != null) {
                    newTimer.start();
                }

                TextView toolbarTitle = (TextView) owner._$_findCachedViewById(R.id.toolbarTitle);
                toolbarTitle.setText("达标赛" + todayInfo.getDay() + "期");
                String priceTotalTxt;
                // Pools above 1000000 are divided by 10000 and get the 万 suffix; pools of 1000000
                // or less are shown in full.
                if (todayInfo.getPrizePool() > 1000000) {
                    priceTotalTxt = todayInfo.getPrizePool() / 10000 + "万";
                } else {
                    priceTotalTxt = String.valueOf(todayInfo.getPrizePool());
                }

                // Worked example: reach count 125 and pool 5000 give "达标人数: 125    总奖池: 5000",
                // where the six-character prefix ends at index 6.
                String reachCountTxt = "达标人数: " + todayInfo.getReachCount() + "    总奖池: " + priceTotalTxt;
                SpannableString reachCountSpan = new SpannableString(reachCountTxt);
                int countColor = owner.getResources().getColor(2131034467);
                // In that example the count span runs from 6 to 6 + 3, covering exactly "125".
                reachCountSpan.setSpan(new ForegroundColorSpan(countColor), 6, String.valueOf(todayInfo.getReachCount()).length() + 6, 33);
                // In the same example the last ':' is at index 16, so the pool span covers 18 to
                // 22, which is "5000".
                int prizeColor = owner.getResources().getColor(2131034467);
                // the prize pool value follows the last colon
                reachCountSpan.setSpan(new ForegroundColorSpan(prizeColor), reachCountTxt.lastIndexOf(':') + 2,
                        reachCountTxt.lastIndexOf(':') + priceTotalTxt.length() + 2, 33);
                TextView reachTotalTv = (TextView) owner._$_findCachedViewById(R.id.tv_reach_total);
                reachTotalTv.setVisibility(View.VISIBLE);
                reachTotalTv = (TextView) owner._$_findCachedViewById(R.id.tv_reach_total);
                reachTotalTv.setText(reachCountSpan);
                TextView todayTypeTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayType);
                todayTypeTv.setText("进行中");
                ((TextView) owner._$_findCachedViewById(R.id.activityTodayType)).setBackgroundResource(2131166204);
                TextView todayJoinTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayJoinTv);
                // The progress line pairs the walk manager's current total steps with today's step
                // target.
                todayJoinTv.setText(WalkManager.INSTANCE.getTotalSteps() + "/" + todayInfo.getStepTarget() + "步");

                // Tomorrow's join status sets up the sign-up area. Nonzero hides the button, the
                // next-competition line and its info, and clears the current tab's marker. Zero
                // shows them and wires the button.
                if (tomorrowInfo.element.getJoinStatus() != 0) {
                    FrameLayout signUpBtnLayout = (FrameLayout) owner._$_findCachedViewById(R.id.signUpBtnLayout);
                    signUpBtnLayout.setVisibility(View.GONE);
                    TextView nextSignTv = (TextView) owner._$_findCachedViewById(R.id.nextActivitySignTv);
                    nextSignTv.setVisibility(View.GONE);
                    LinearLayout nextInfoLayout = (LinearLayout) owner._$_findCachedViewById(R.id.nextActivityInfoLayout);
                    nextInfoLayout.setVisibility(View.GONE);
                    // A tab value other than 1 or 2 matches no case and leaves the markers as
                    // cleared above.
                    switch (ReachGoalActivity.access$getSelectedTab$p(owner)) {
                    case 1:
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setLeftSignState(false);
                        break;
                    case 2:
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setRightSignState(false);
                    }

                    FrameLayout signUpLayout = (FrameLayout) owner._$_findCachedViewById(R.id.signUpBtnLayout);
                    signUpLayout.setVisibility(View.GONE);
                } else {
                    FrameLayout signUpBtnLayout = (FrameLayout) owner._$_findCachedViewById(R.id.signUpBtnLayout);
                    signUpBtnLayout.setVisibility(View.VISIBLE);
                    TextView nextSignTv = (TextView) owner._$_findCachedViewById(R.id.nextActivitySignTv);
                    nextSignTv.setVisibility(View.VISIBLE);
                    LinearLayout nextInfoLayout = (LinearLayout) owner._$_findCachedViewById(R.id.nextActivityInfoLayout);
                    nextInfoLayout.setVisibility(View.VISIBLE);
                    switch (ReachGoalActivity.access$getSelectedTab$p(owner)) {
                    // Tab 1 uses the single-text button, and its click goes through the
                    // reward-video gate.
                    case 1: {
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setLeftSignState(true);
                        TextView signUpBtnOne = (TextView) owner._$_findCachedViewById(R.id.signUpBtnOne);
                        signUpBtnOne.setVisibility(View.VISIBLE);
                        LinearLayout signUpBtnTwo = (LinearLayout) owner._$_findCachedViewById(R.id.signUpBtnTwo);
                        signUpBtnTwo.setVisibility(View.GONE);
                        ((TextView) owner._$_findCachedViewById(R.id.signUpBtnOne)).setOnClickListener(new AdGatedSignUpListener(tomorrowInfo, this));
                        break;
                    }
                    // Tab 2 uses the two-line button, whose top text names 1000, the same amount
                    // signUpChampion checks. Its click signs up directly, without an ad.
                    case 2: {
                        TextView signUpBtnOne = (TextView) owner._$_findCachedViewById(R.id.signUpBtnOne);
                        signUpBtnOne.setVisibility(View.GONE);
                        LinearLayout signUpBtnTwo = (LinearLayout) owner._$_findCachedViewById(R.id.signUpBtnTwo);
                        signUpBtnTwo.setVisibility(View.VISIBLE);
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setRightSignState(true);
                        TextView topText = (TextView) owner._$_findCachedViewById(R.id.signUpBtnTopText);
                        topText.setText("1000金币 立即报名");
                        TextView bottomText = (TextView) owner._$_findCachedViewById(R.id.signUpBtnBottomText);
                        bottomText.setText("满8000步瓜分奖金");
                        ((LinearLayout) owner._$_findCachedViewById(R.id.signUpBtnTwo)).setOnClickListener(new SignUpListener(tomorrowInfo, this));
                    }
                    }
                }

                // The next-competition line names tomorrow's day together with the 3000 or 8000
                // step figure of the selected tab.
                switch (ReachGoalActivity.access$getSelectedTab$p(owner)) {
                case 1: {
                    TextView nextSignTv = (TextView) owner._$_findCachedViewById(R.id.nextActivitySignTv);
                    nextSignTv.setText("下期 (" + tomorrowInfo.element.getDay() + ") 3000步达标赛报名中");
                    break;
                }
                case 2: {
                    TextView nextSignTv = (TextView) owner._$_findCachedViewById(R.id.nextActivitySignTv);
                    nextSignTv.setText("下期 (" + tomorrowInfo.element.getDay() + ") 8000步达标赛报名中");
                }
                }

                // Tomorrow's pool is shown unscaled here, unlike today's pool above.
                TextView nextCoinTotal = (TextView) owner._$_findCachedViewById(R.id.nextCoinTotal);
                nextCoinTotal.setText("" + tomorrowInfo.element.getPrizePool());
                TextView nextPeopleTotal = (TextView) owner._$_findCachedViewById(R.id.nextPeopleTotal);
                nextPeopleTotal.setText("" + tomorrowInfo.element.getPeopleTotal());

            } else {
                // With no running competition, today's totals and the next-competition line are
                // hidden, and the header and counters show tomorrow's figures instead.
                TextView reachTotalTv = (TextView) owner._$_findCachedViewById(R.id.tv_reach_total);
                reachTotalTv.setVisibility(View.GONE);
                TextView nextSignTv = (TextView) owner._$_findCachedViewById(R.id.nextActivitySignTv);
                nextSignTv.setVisibility(View.GONE);
                LinearLayout nextInfoLayout = (LinearLayout) owner._$_findCachedViewById(R.id.nextActivityInfoLayout);
                nextInfoLayout.setVisibility(View.GONE);
                JSONObject tomorrowObject = resultJsonObject.optJSONObject("tomorrow");
                Ref.ObjectRef<CompetitionInfo> tomorrow = new Ref.ObjectRef<>();
                tomorrow.element = new Gson().fromJson(tomorrowObject.toString(), CompetitionInfo.class);
                TextView toolbarTitle = (TextView) owner._$_findCachedViewById(R.id.toolbarTitle);
                toolbarTitle.setText("达标赛(" + tomorrow.element.getDay() + ")期");
                TextView todayNotJoinTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayNotJoin);
                todayNotJoinTv.setText(String.valueOf(tomorrow.element.getPeopleTotal()));
                TextView coinsCountTv = (TextView) owner._$_findCachedViewById(R.id.activityCoinsCountTv);
                coinsCountTv.setText(String.valueOf(tomorrow.element.getPrizePool()));

                // A nonzero status keeps the joined layout with its status label and resets the
                // tab's marker. The step line then uses the tab's fixed target, 3000 or 8000,
                // because no today object supplies one.
                if (tomorrow.element.getJoinStatus() != 0) {
                    FrameLayout signUpBtnLayout = (FrameLayout) owner._$_findCachedViewById(R.id.signUpBtnLayout);
                    signUpBtnLayout.setVisibility(View.GONE);
                    LinearLayout todayNotJoinLayout = (LinearLayout) owner._$_findCachedViewById(R.id.activityTodayNotJoinLayout);
                    todayNotJoinLayout.setVisibility(View.GONE);
                    LinearLayout todayJoinLayout = (LinearLayout) owner._$_findCachedViewById(R.id.activityTodayJoin);
                    todayJoinLayout.setVisibility(View.VISIBLE);
                    TextView todayTypeTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayType);
                    todayTypeTv.setText("已报名");
                    ((TextView) owner._$_findCachedViewById(R.id.activityTodayType)).setBackgroundResource(2131166206);
                    switch (ReachGoalActivity.access$getSelectedTab$p(owner)) {
                    case 1:
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setLeftSignState(false);
                        break;
                    case 2:
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setRightSignState(false);
                    }

                    switch (ReachGoalActivity.access$getSelectedTab$p(owner)) {
                    case 1: {
                        TextView todayJoinTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayJoinTv);
                        todayJoinTv.setText(WalkManager.INSTANCE.getTotalSteps() + "/3000步");
                        break;
                    }
                    case 2: {
                        TextView todayJoinTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayJoinTv);
                        todayJoinTv.setText(WalkManager.INSTANCE.getTotalSteps() + "/8000步");
                    }
                    }
                } else {
                    // A zero status shows the sign-up button and the not-joined layout and
                    // re-wires the button listener for the current tab.
                    FrameLayout signUpBtnLayout = (FrameLayout) owner._$_findCachedViewById(R.id.signUpBtnLayout);
                    signUpBtnLayout.setVisibility(View.VISIBLE);
                    signUpBtnLayout = (FrameLayout) owner._$_findCachedViewById(R.id.signUpBtnLayout);
                    signUpBtnLayout.setVisibility(View.VISIBLE);
                    LinearLayout todayNotJoinLayout = (LinearLayout) owner._$_findCachedViewById(R.id.activityTodayNotJoinLayout);
                    todayNotJoinLayout.setVisibility(View.VISIBLE);
                    TextView notJoinTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayNotJoin);
                    notJoinTv.setText(String.valueOf(tomorrow.element.getPeopleTotal()));
                    LinearLayout todayJoinLayout = (LinearLayout) owner._$_findCachedViewById(R.id.activityTodayJoin);
                    todayJoinLayout.setVisibility(View.GONE);
                    switch (ReachGoalActivity.access$getSelectedTab$p(owner)) {
                    // Tab 1 again goes through the reward-video gate, here through the fallback
                    // variant of the listener.
                    case 1: {
                        TextView signUpBtnOne = (TextView) owner._$_findCachedViewById(R.id.signUpBtnOne);
                        signUpBtnOne.setVisibility(View.VISIBLE);
                        LinearLayout signUpBtnTwo = (LinearLayout) owner._$_findCachedViewById(R.id.signUpBtnTwo);
                        signUpBtnTwo.setVisibility(View.GONE);
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setLeftSignState(true);
                        ((TextView) owner._$_findCachedViewById(R.id.signUpBtnOne)).setOnClickListener(new AdGatedSignUpFallbackListener(tomorrow, this));
                        break;
                    }
                    // Tab 2 signs up directly; in this branch only the top text of the two-line
                    // button is set.
                    case 2: {
                        TextView signUpBtnOne = (TextView) owner._$_findCachedViewById(R.id.signUpBtnOne);
                        signUpBtnOne.setVisibility(View.GONE);
                        LinearLayout signUpBtnTwo = (LinearLayout) owner._$_findCachedViewById(R.id.signUpBtnTwo);
                        signUpBtnTwo.setVisibility(View.VISIBLE);
                        TextView topText = (TextView) owner._$_findCachedViewById(R.id.signUpBtnTopText);
                        topText.setText("1000金币 立即报名");
                        ((HorizonalTwoTabBar) owner._$_findCachedViewById(R.id.reachTab)).setRightSignState(true);
                        ((LinearLayout) owner._$_findCachedViewById(R.id.signUpBtnTwo)).setOnClickListener(new SignUpFallbackListener(tomorrow, this));
                    }
                    }
                }

                // This uses the same cancel-then-replace order as the today branch, but here the
                // countdown runs to tomorrow's start time, again converted from seconds.
                ButtonCountdownTimer oldTimer = ReachGoalActivity.access$getTodayTimer$p(owner);
                if (oldTimer != null) {
                    oldTimer.cancel();
                }

                long remaining = tomorrow.element.getStartTime() * 1000 - System.currentTimeMillis();
                TextView timeOverTv = (TextView) owner._$_findCachedViewById(R.id.activityTodayTimeOverTv);
                ReachGoalActivity.access$setTodayTimer$p(owner,
                        new ButtonCountdownTimer(remaining, 41L, timeOverTv, "离开赛还有: ", null, 16, null));
                ButtonCountdownTimer newTimer = ReachGoalActivity.access$getTodayTimer$p(owner);
                if (newTimer != null) {
                    newTimer.start();
                }
            }
        }
    }

    /**
     * Transport failures go to JsonCallback's default handling.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        super.onFailure(call, throwable);
    }

    /**
     * A failed result changes no views.
     */
    @Override
    public void onFailed() {
    }
}
