/*
 * Handles clicks on the tab-2 sign-up button when no competition runs today. It signs up directly,
 * with no ad, using the held competition's id and the tab selected at click time.
 */
package com.synolix.weather.modules.goal;

import android.view.View;

import com.rmyc.walkerpal.modules.goal.data.CompetitionInfo;

import kotlin.jvm.internal.Ref;

public final class SignUpFallbackListener implements View.OnClickListener {
    public final Ref.ObjectRef<CompetitionInfo> holder;
    public final CompetitionInfoCallback callback;

    public SignUpFallbackListener(Ref.ObjectRef<CompetitionInfo> holder, CompetitionInfoCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ReachGoalActivity.access$signUpChampion(callback.owner, holder.element.getId(),
                ReachGoalActivity.access$getSelectedTab$p(callback.owner));
    }
}
