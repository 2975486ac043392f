/*
 * Draws a half-circle daylight track: a dashed arc for the whole day, a solid arc for the part
 * already passed, and a sun icon at the current point. setData turns sunrise, sunset and the
 * current time into an angle from 0 to 180 and requests a redraw. onMeasure sizes the arc
 * rectangle and the radius. onDraw first converts the angle into the icon position through
 * invalidateView, then paints with the geometry fields that the other two methods set.
 */
package com.synolix.weather.sky.view;

import app.ads.DateFormatUtils;
import app.ads.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synolix.weather.R;

import java.text.SimpleDateFormat;

import kotlin.jvm.internal.Intrinsics;
import lombok.SneakyThrows;

public final class SunrisesetView extends View {

    public final RectF mRectF = new RectF();
    public final float mMargin = (float) (60);
    public int mWidth;
    public int mHeight;
    public float mRadius;

    public final Paint mDottedPaint = new Paint();
    public final Paint mPaint = new Paint();
    public float mAngle;
    public Bitmap mSunIcon;

    public final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

    public SunrisesetView(Context context) {
        this(context, null);
    }

    public SunrisesetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunrisesetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDottedPaint.setColor(Color.parseColor("#2BB5FD"));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setStrokeWidth(6);
        PathEffect effect = new DashPathEffect(new float[]{10, 5}, 1);
        mDottedPaint.setPathEffect(effect);

        mPaint.setColor(Color.parseColor("#2BB5FD"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(6);

        mSunIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sun);
    }

    //根据角度计算太阳在圆弧上的位置
    private void invalidateView() {
        // Angle 0 gives (0, mRadius), 90 gives (mRadius, 0) and 180 gives (2*mRadius, mRadius):
        // the left end, top and right end of the half circle, measured from the top-left of its
        // bounding square.
        positionX = (float) (mRadius - mRadius * Math.cos(mAngle * Math.PI / 180));
        positionY = (float) (mRadius - mRadius * Math.sin(mAngle * Math.PI / 180));
        Logger.INSTANCE.infoWithTag(TAG,"positionX="+positionX+",positionY="+positionY);

    }

    public static final String TAG = "SunrisesetView";
    /**
     * These are only initial values, and each onDraw overwrites both. mHeight is still 0 when this
     * initializer runs, so positionY starts at -36.
     */
    public float positionX = (float) (mMargin - 36);
    public float positionY = (float) (mHeight - 36);

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        invalidateView();
        if (canvas == null){
            Intrinsics.throwNpe();
        }
        // A start of -180 is the nine o'clock point, and a positive sweep runs clockwise over the
        // top. The full track therefore spans 180 degrees and the progress arc spans mAngle.
        canvas.drawArc(mRectF, -180, 180, false, mDottedPaint);
        canvas.drawArc(mRectF, -180, mAngle, false, mPaint);

        if (mSunIcon!=null){
            canvas.drawBitmap(mSunIcon, positionX+24, positionY+20, mPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // The rectangle's bottom sits at twice the height, so only the upper half of the oval
        // falls inside the view. For a 600-pixel content width, the arc spans x 60 to 540 and
        // mRadius is 240.
        mRectF.set(mMargin, mMargin, mWidth - mMargin, mHeight * 2 - mMargin);
        mRadius = mWidth/2f-mMargin;
        Logger.INSTANCE.infoWithTag(TAG,"mRadius="+mRadius);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SneakyThrows
    public final void setData(String sunrise, String sunset) {

            // All three times are parsed with the same HH:mm pattern, so they land on one calendar
            // day and their differences are plain milliseconds. Unparseable text raises
            // ParseException, which @SneakyThrows rethrows unchecked.
            long start = mFormat.parse(sunrise).getTime();
            long end = mFormat.parse(sunset).getTime();
            long total = end - start;
            long now = mFormat.parse(DateFormatUtils.INSTANCE.formatHourMinute(System.currentTimeMillis())).getTime();
            Logger.INSTANCE.infoWithTag(TAG,"start="+start+",end="+end+",total="+total+",now="+now);

            //已过白天时长占比换算成角度
            mAngle = Math.max(0f, Math.min(180f, (now - start) * 180f / total));

        Logger.INSTANCE.infoWithTag(TAG,"mAngle="+mAngle+",角度="+mAngle * Math.PI / 180);
            invalidate();


    }

}
