/*
 * Draws a gauge as two arcs in one shared rectangle: a thin 270° track and a thicker arc whose
 * sweep follows an air-quality value. onMeasure sizes the rectangle, setData turns the value into
 * a sweep angle and asks for a redraw, and onDraw paints the track and then the value arc.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AiraqiView extends View {
    /**
     * Input value that fills the whole track; setData scales against it.
     */
    public final int mMax;
    /**
     * Android measures angles clockwise from three o'clock, so starting at 135° and sweeping 270°
     * leaves the gap at the bottom.
     */
    public final float mStartAngle;
    public final float mSweepAngle;
    public final Paint mPaint;
    public final Paint upPaint;
    public int mWidth;
    public int mHeight;
    public float mRadius;
    public final RectF mRectF;
    public final float mMargin;
    public float upSweepAngle;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaint);
        // Drawn second, so the wider value arc covers the track beneath it.
        canvas.drawArc(mRectF, mStartAngle, upSweepAngle, false, upPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius is half the smaller padded side. A 300×400 view with no padding gives 150,
        // and with the 20 margin a rectangle from (20,20) to (280,280). The margin exceeds half of
        // the widest stroke, so strokes stay inside.
        mRadius = (float) (mWidth < mHeight ? mWidth : mHeight) / 2.0F;
        mRectF.set(mMargin, mMargin, mRadius * 2.0F - mMargin, mRadius * 2.0F - mMargin);
    }

    public final void setData(String aqi) {
        Intrinsics.checkParameterIsNotNull(aqi, "aqi");
        // The sweep is ceil(270/500 × aqi). The float ratio widens to slightly above 0.54, so
        // "100" gives ceil(54.000002) = 55° and "0" gives 0°. A non-numeric string makes
        // parseDouble throw NumberFormatException.
        this.upSweepAngle = (float) Math.ceil((double) (mSweepAngle / mMax) * Double.parseDouble(aqi));
        // postInvalidate lets this be called from a non-UI thread.
        this.postInvalidate();
    }

    public AiraqiView(Context context) {
        this(context, null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AiraqiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public AiraqiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mMax = 500;
        mStartAngle = 135.0f;
        mSweepAngle = 270.0f;
        mPaint = new Paint();
        upPaint = new Paint();
        mRectF = new RectF();
        mMargin = 20.0f;
        mPaint.setColor(ContextCompat.getColor(context, 2131034553));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(16.0f);
        upPaint.setColor(-1);
        upPaint.setAntiAlias(true);
        upPaint.setStyle(Paint.Style.STROKE);
        upPaint.setStrokeWidth(28.0f);
        // Sweep shown before the first setData call.
        upSweepAngle = 10.0f;
    }

    // Bits 2 and 4 of mask select the default for attrs and defStyleAttr.
    public AiraqiView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
