/*
 * Draws one point of a line chart as a dot at the horizontal centre, with solid segments to the
 * left and right edges. The type picks which segments appear, and MID and END add a small white
 * centre. initInterval fixes the value range and must come before setData. setData moves each edge
 * value halfway toward the centre value, maps all three values to fractions of the height from the
 * top, and posts a redraw. onMeasure stores the content size that onDraw multiplies those
 * fractions by.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WeatherOnelineView extends View {
  public static final Companion Companion = new Companion(null);

  /**
   * Type codes: START draws only the right segment, MID draws both, END draws only the left; any
   * other value draws nothing.
   */
  public static final int END_FLAG = 1003;

  public static final int MID_FLAG = 1002;

  public static final int START_FLAG = 1001;

  public float mEnd;

  public int mHeight;

  public final Paint mPaint;

  public float mStart;

  public float mTemp;

  public int mWidth;

  public int mType;

  /**
   * Padded bounds from initInterval; their difference is the divisor in setData.
   */
  public int mMax;

  public int mLow;

  /**
   * Midpoint of a and b, e.g. median(10, 4) = (10 - 4) / 2 + 4 = 7; equal inputs return b.
   */
  private final float median(float a, float b) {
    float result;
    if (a > b) {
      result = (a - b) / 2.0F + b;
    } else if (a < b) {
      result = (b - a) / 2.0F + a;
    } else {
      result = b;
    }

    return result;
  }

  public final float getMEnd() {
    return this.mEnd;
  }

  public final int getMHeight() {
    return this.mHeight;
  }

  public final Paint getMPaint() {
    return this.mPaint;
  }

  public final float getMStart() {
    return this.mStart;
  }

  public final float getMTemp() {
    return this.mTemp;
  }

  public final int getMType() {
    return this.mType;
  }

  public final int getMWidth() {
    return this.mWidth;
  }

  /**
   * One unit of headroom on each side keeps max and min off the top and bottom edges; e.g. max 8
   * and min 2 give mMax 9, mLow 1 and a difference of 8.
   */
  public final void initInterval(int max, int min) {
    this.mMax = max + 1;
    this.mLow = min - 1;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The colour is reset on every draw because MID and END switch mPaint to white for the inner
    // dot; without the reset, the next draw would be entirely white.
    this.mPaint.setColor(Color.parseColor("#06ADFF"));
    switch (this.mType) {
      case START_FLAG /* 1001 */:
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        canvas.drawLine((float)this.mWidth / 2.0F + 5, this.mTemp * (float)this.mHeight, (float)this.mWidth, this.mEnd * (float)this.mHeight, this.mPaint);
        break;
      case MID_FLAG /* 1002 */:
        canvas.drawLine(0.0F, this.mStart * (float)this.mHeight, (float)this.mWidth / 2.0F - 5, this.mTemp * (float)this.mHeight, this.mPaint);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        canvas.drawLine((float)this.mWidth / 2.0F + 5, this.mTemp * (float)this.mHeight, (float)this.mWidth, this.mEnd * (float)this.mHeight, this.mPaint);
        // -1 is white; a 4-pixel dot drawn over the 10-pixel one leaves a coloured ring. START
        // skips this, so the start point stays solid.
        this.mPaint.setColor(-1);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 4.0F, this.mPaint);
        break;
      case END_FLAG /* 1003 */:
        canvas.drawLine(0.0F, this.mStart * (float)this.mHeight, (float)this.mWidth / 2.0F - 5, this.mTemp * (float)this.mHeight, this.mPaint);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        this.mPaint.setColor(-1);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 4.0F, this.mPaint);
    }

    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean p0, int p1, int p2, int p3, int p4) {
    super.onLayout(p0, p1, p2, p3, p4);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Recomputed on every measure pass, overwriting any value from setMWidth or setMHeight.
    this.mWidth = View.MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
    this.mHeight = View.MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public final void setData(int type, int start, int temp, int end) {
    this.mType = type;
    this.mStart = (float)start;
    this.mTemp = (float)temp;
    this.mEnd = (float)end;
    // START only uses the right edge and END only the left, so only those edges move to the
    // midpoint; e.g. temp 20 and end 26 for START give end 23.
    if (this.mType == START_FLAG) {
      this.mEnd = this.median(this.mTemp, this.mEnd);
    } else if (this.mType == MID_FLAG) {
      this.mStart = this.median(this.mStart, this.mTemp);
      this.mEnd = this.median(this.mTemp, this.mEnd);
    } else if (this.mType == END_FLAG) {
      this.mStart = this.median(this.mStart, this.mTemp);
    }

    // map values to fractions of the view height, measured from the top
    int diff = this.mMax - this.mLow;
    // Example with mLow 1 and mMax 9: temp 7 gives 1 - 6/8 = 0.25, a quarter of the way down.
    this.mStart = 1.0F - (this.mStart - (float)this.mLow) / (float)diff;
    this.mTemp = 1.0F - (this.mTemp - (float)this.mLow) / (float)diff;
    this.mEnd = 1.0F - (this.mEnd - (float)this.mLow) / (float)diff;
    this.postInvalidate();
  }

  /**
   * Setters store values unchanged, so callers must pass fractions already mapped as setData does.
   */
  public final void setMEnd(float mEnd) {
    this.mEnd = mEnd;
  }

  public final void setMHeight(int mHeight) {
    this.mHeight = mHeight;
  }

  public final void setMStart(float mStart) {
    this.mStart = mStart;
  }

  public final void setMTemp(float mTemp) {
    this.mTemp = mTemp;
  }

  public final void setMType(int mType) {
    this.mType = mType;
  }

  public final void setMWidth(int mWidth) {
    this.mWidth = mWidth;
  }

  public WeatherOnelineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mPaint = new Paint();
    this.mType = MID_FLAG;
    this.mPaint.setColor(Color.parseColor("#06ADFF"));
    this.mPaint.setStyle(Paint.Style.FILL);
    this.mPaint.setAntiAlias(true);
    this.mPaint.setStrokeWidth(6.0F);
  }

  /**
   * Bit 2 of mask nulls attrs and bit 4 zeroes defStyleAttr; the one-argument constructor passes 6
   * to get both.
   */
  public WeatherOnelineView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public WeatherOnelineView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }

  public WeatherOnelineView(Context context) {
    this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
