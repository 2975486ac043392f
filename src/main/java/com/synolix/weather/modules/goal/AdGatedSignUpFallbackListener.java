/*
 * Handles clicks on the tab-1 sign-up button when no competition is running today. If the ad SDK
 * is enabled, it passes a deferred sign-up action to the activity's reward-video flow; otherwise
 * it signs up at once. Both paths call the activity's sign-up with two values: the id of the
 * competition in the shared holder and the activity's selected tab as the type. Both values are
 * read when the click or the reward happens, not when the listener is built.
 */
package com.synolix.weather.modules.goal;

import app.weather.ad.AdSdk;

import android.view.View;

import com.rmyc.walkerpal.modules.goal.data.CompetitionInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Built by CompetitionInfoCallback with the holder that stores tomorrow's parsed competition, so
 * the id it signs up for comes from the response that created the listener.
 */
public final class AdGatedSignUpFallbackListener implements View.OnClickListener {
    private final class SignUpFallbackAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
            // loadVideoAd invokes this action straight away if ads are off by then, and otherwise
            // only once the reward is verified.
            ReachGoalActivity.access$signUpChampion(callback.owner, holder.element.getId(),
                    ReachGoalActivity.access$getSelectedTab$p(callback.owner));
        }

        public SignUpFallbackAction() {
            super(0);
        }
    }

    public final Ref.ObjectRef<CompetitionInfo> holder;
    public final CompetitionInfoCallback callback;

    public AdGatedSignUpFallbackListener(Ref.ObjectRef<CompetitionInfo> holder, CompetitionInfoCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (AdSdk.instance.isEnabled()) {
            ReachGoalActivity.loadVideoAd$default(callback.owner, new SignUpFallbackAction(), null, 2, null);
        } else {
            ReachGoalActivity.access$signUpChampion(callback.owner, holder.element.getId(),
                    ReachGoalActivity.access$getSelectedTab$p(callback.owner));
        }

    }
}
