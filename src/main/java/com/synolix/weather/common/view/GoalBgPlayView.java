/*
 * Draws six translucent circles that rise from bottom to top on a loop, as a race background.
 * startPlay runs an endless six-second animator whose value becomes phase and triggers a redraw.
 * onDraw places every circle from phase alone, and detaching from the window stops the loop.
 */
package com.synolix.weather.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Moving background of the 3000-step race: soft circles drift upward while playing. startPlay
 * starts the loop and stopPlay stops it.
 */
public class GoalBgPlayView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    /**
     * Position in the loop from 0 to 1, shared by all circles.
     */
    public float phase;

    public GoalBgPlayView(Context context) {
        this(context, null);
    }

    public GoalBgPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // bubbleColor is called from the constructor, so an override runs before the subclass's
        // own fields are set and must not depend on them.
        paint.setColor(bubbleColor());
    }

    public int bubbleColor() {
        return Color.parseColor("#4DFFFFFF");
    }

    public final void startPlay() {
        // Cancels any running loop first, so calling startPlay twice still leaves a single
        // animator.
        stopPlay();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(6000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public final void stopPlay() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Six circles at fixed columns, each rising from the bottom edge at its own offset.
        for (int i = 0; i < 6; i++) {
            // Circles are a sixth of a cycle apart: at phase 0.9, circle 1 is at (0.9 + 0.1667) %
            // 1 = 0.067, just above the bottom edge.
            float progress = (phase + i / 6f) % 1f;
            float x = width * (i + 0.5f) / 6f;
            float y = height * (1f - progress);
            // The radius is a twentieth of the shorter side.
            canvas.drawCircle(x, y, Math.min(width, height) / 20f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
