/*
 * Draws a progress gauge as 47 short radial ticks along an open arc, with the first share of them,
 * set through setProgress, in the progress color and the rest in the background color. Each onDraw
 * recomputes the tick endpoints into linePoints and copies the filled ones into progressPoints,
 * draws both arrays, then erases a central disc so only the outer ends of the lines remain as
 * ticks. setProgress only stores the value and invalidates, so all geometry is derived at draw
 * time.
 */
package com.synolix.weather.modules.home.view;

import app.ads.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.FloatCompanionObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.math.MathKt;

public final class WalkProgressView extends View {
    public final float[] linePoints;
    public final Paint paint;
    public float progress;
    public final float[] progressPoints;
    public final PorterDuffXfermode xfermode;
    public final float strokeWidth = AppUtils.INSTANCE.dpToPx(4.0f);
    public final float segments = 46.0f;
    public final double startAngle = -0.8726646676090568;
    public final double endAngle = 4.0142573211988495;
    /**
     * The arc spans about 4.887 radians split into 46 steps of about 0.106 radians each; 46 steps
     * give 47 tick positions, counting both ends.
     */
    public final double angleStep = (4.0142573211988495 - -0.8726646676090568) / 46.0f;
    public final long progressColor = 4294912291L;
    public final int backgroundColor = (int) 1724829390;

    public WalkProgressView(Context context) {
        this(context, null, 0, 6, null);
    }

    public WalkProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public WalkProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Four floats per tick (start x, start y, end x, end y) for 47 ticks gives 188 entries,
        // the flat layout that canvas.drawLines reads.
        this.linePoints = new float[((int) (4 * (this.segments + 1)))];
        this.progressPoints = new float[((int) (4 * (this.segments + 1)))];
        this.paint = new Paint(1);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.backgroundColor);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    public WalkProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final float getProgress() {
        return this.progress;
    }

    /**
     * The value is not clamped: values above 1 fill every tick, and values at or below 0 fill
     * none.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer lets the CLEAR circle later erase only this view's own
        // lines, not whatever lies beneath the view.
        int saveLayer = canvas != null ? canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, 31) : 0;
        // Both the center and the outer radius come from half the width, so the gauge is laid out
        // as if the view were square.
        float width = getWidth() / 2;
        // Pulling the radius in by half the stroke keeps the round line caps inside the view
        // bounds.
        float radius = width - (this.strokeWidth / 2.0f);
        // Example: progress 0.5 gives round(23.5) = 24 filled ticks, and progress 1.0 gives all
        // 47.
        int filledCount = MathKt.roundToInt(this.progress * (this.segments + 1));
        int i = 0;
        int lastIndex = (int) this.segments;
        // One tick line per segment along the arc; ticks beyond the progress are cleared in progressPoints
        if (lastIndex >= 0) {
            while (true) {
                int offset = i * 4;
                this.linePoints[offset + 0] = width;
                this.linePoints[offset + 1] = width;
                // Each line runs from the center to the arc; with x = c - cos(a)·r and y = c -
                // sin(a)·r, the first tick sits lower left, the arc passes over the top at a =
                // π/2, and the last tick ends lower right, leaving the gap at the bottom.
                this.linePoints[offset + 2] = width - (float) (Math.cos(this.startAngle + (this.angleStep * i)) * radius);
                this.linePoints[offset + 3] = width - (float) (radius * Math.sin(this.startAngle + (i * this.angleStep)));
                i++;
                // i has already been advanced, so the tick at offset i-1 is filled when i-1 <
                // filledCount, which fills exactly the first filledCount ticks.
                if (i <= filledCount) {
                    this.progressPoints[offset + 0] = this.linePoints[offset + 0];
                    this.progressPoints[offset + 1] = this.linePoints[offset + 1];
                    this.progressPoints[offset + 2] = this.linePoints[offset + 2];
                    this.progressPoints[offset + 3] = this.linePoints[offset + 3];
                } else {
                    // Unfilled entries are set to NaN rather than dropped, so progressPoints keeps
                    // its fixed length and one drawLines call serves every progress value.
                    this.progressPoints[offset + 0] = FloatCompanionObject.INSTANCE.getNaN();
                    this.progressPoints[offset + 1] = FloatCompanionObject.INSTANCE.getNaN();
                    this.progressPoints[offset + 2] = FloatCompanionObject.INSTANCE.getNaN();
                    this.progressPoints[offset + 3] = FloatCompanionObject.INSTANCE.getNaN();
                }
                if (i > lastIndex) {
                    break;
                }
            }
        }
        this.paint.setColor(this.backgroundColor);
        if (canvas != null) {
            canvas.drawLines(this.linePoints, this.paint);
        }
        // Filled ticks are drawn over the full background set, so their color replaces the
        // background color on those ticks.
        this.paint.setColor((int) this.progressColor);
        if (canvas != null) {
            canvas.drawLines(this.progressPoints, this.paint);
        }
        this.paint.setXfermode(this.xfermode);
        if (canvas != null) {
            // With FILL style this erases a solid disc of 85% of the half-width, leaving only the
            // outer 15% of each radial line visible as a tick.
            canvas.drawCircle(width, width, width * 0.85f, this.paint);
        }
        // The xfermode is reset so the next draw paints the background and progress lines normally
        // instead of clearing them.
        this.paint.setXfermode(null);
        if (canvas != null) {
            canvas.restoreToCount(saveLayer);
        }
    }
}
