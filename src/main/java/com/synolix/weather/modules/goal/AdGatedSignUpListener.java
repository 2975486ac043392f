/*
 * Handles clicks on the tab-1 sign-up button while today's competition is running. With the ad SDK
 * enabled, the sign-up is wrapped in an action that the activity's reward-video flow runs after
 * the reward. With ads disabled, it signs up immediately. Both paths use the id held in the shared
 * reference and the tab selected at that moment.
 */
package com.synolix.weather.modules.goal;

import app.weather.ad.AdSdk;

import android.view.View;

import com.rmyc.walkerpal.modules.goal.data.CompetitionInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class AdGatedSignUpListener implements View.OnClickListener {
    private final class SignUpAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
            // The activity calls this from loadVideoAd after onRewardVerify, or immediately if ads
            // were turned off between the click and the call.
            ReachGoalActivity.access$signUpChampion(callback.owner, holder.element.getId(),
                    ReachGoalActivity.access$getSelectedTab$p(callback.owner));
        }

        public SignUpAction() {
            super(0);
        }
    }

    public final Ref.ObjectRef<CompetitionInfo> holder;
    public final CompetitionInfoCallback callback;

    public AdGatedSignUpListener(Ref.ObjectRef<CompetitionInfo> holder, CompetitionInfoCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (AdSdk.instance.isEnabled()) {
            // The placement is null and the mask is 2, so loadVideoAd$default substitutes its
            // default placement name.
            ReachGoalActivity.loadVideoAd$default(callback.owner, new SignUpAction(), null, 2, null);
        } else {
            ReachGoalActivity.access$signUpChampion(callback.owner, holder.element.getId(),
                    ReachGoalActivity.access$getSelectedTab$p(callback.owner));
        }

    }
}
