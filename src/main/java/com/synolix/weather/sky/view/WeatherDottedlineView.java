/*
 * Draws one point of a line chart: a dot at the horizontal centre, with segments running out to
 * the left and right edges, each solid or dashed depending on the type. Callers run initInterval
 * to fix the value range, then setData. setData pulls each edge value halfway toward the centre
 * value, maps all three values onto the height and posts a redraw. onMeasure records the content
 * size, and onDraw multiplies the mapped values by it; the type decides which segments appear and
 * which paint each one uses.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Default type MID with unset values draws at the top edge, since the fractions all stay 0.
 */
public final class WeatherDottedlineView extends View {
  public static final Companion Companion = new Companion(null);

  /**
   * Type codes for setData: START draws only the right segment, MID draws both, END draws only the
   * left, and DOTTED draws both with the left one dashed.
   */
  public static final int END_FLAG = 1003;

  public static final int DOTTED_FLAG = 1004;

  public static final int MID_FLAG = 1002;

  public static final int START_FLAG = 1001;

  /**
   * After setData, mStart, mTemp and mEnd no longer hold the values passed in; onDraw treats them
   * as multipliers of mHeight.
   */
  public float mEnd;

  public int mHeight;

  public final Paint mPaint;

  public float mStart;

  public float mTemp;

  public int mWidth;

  public int mType;

  /**
   * Padded bounds from initInterval; setData divides by their difference, so initInterval has to
   * run before setData.
   */
  public int mMax;

  public int mLow;

  public Paint mDottedLinePaint;

  public Path mDottedPath;

  /**
   * Adds half the gap to the smaller input, e.g. median(20, 30) = (30 - 20) / 2 + 20 = 25; equal
   * inputs return b.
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
   * Widens the range by one on each side so a value equal to max or min stays off the top and
   * bottom edges; e.g. max 30 and min 20 give mMax 31 and mLow 19.
   */
  public final void initInterval(int max, int min) {
    this.mMax = max + 1;
    this.mLow = min - 1;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Every case puts the dot at x = width / 2 and joins the left edge at mStart and the right
    // edge at mEnd. Segments stop 5 pixels from the centre, inside the 10-pixel dot. A type
    // outside the four codes draws nothing.
    switch (this.mType) {
      case START_FLAG /* 1001 */:
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        // 虚线
        this.mDottedPath.reset();
        this.mDottedPath.moveTo((float)this.mWidth / 2.0F + 5, this.mTemp * (float)this.mHeight);
        this.mDottedPath.lineTo((float)this.mWidth, this.mEnd * (float)this.mHeight);
        canvas.drawPath(this.mDottedPath, this.mDottedLinePaint);
        break;
      case MID_FLAG /* 1002 */:
        canvas.drawLine(0.0F, this.mStart * (float)this.mHeight, (float)this.mWidth / 2.0F - 5, this.mTemp * (float)this.mHeight, this.mPaint);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        canvas.drawLine((float)this.mWidth / 2.0F + 5, this.mTemp * (float)this.mHeight, (float)this.mWidth, this.mEnd * (float)this.mHeight, this.mPaint);
        break;
      case END_FLAG /* 1003 */:
        canvas.drawLine(0.0F, this.mStart * (float)this.mHeight, (float)this.mWidth / 2.0F - 5, this.mTemp * (float)this.mHeight, this.mPaint);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        break;
      // Left side dashed, right side solid, with the dot between them.
      case DOTTED_FLAG /* 1004 */:
        // 虚线
        this.mDottedPath.reset();
        this.mDottedPath.moveTo(0.0F, this.mStart * (float)this.mHeight);
        this.mDottedPath.lineTo((float)this.mWidth / 2.0F - 5, this.mTemp * (float)this.mHeight);
        canvas.drawPath(this.mDottedPath, this.mDottedLinePaint);
        canvas.drawCircle((float)this.mWidth / 2.0F, this.mTemp * (float)this.mHeight, 10.0F, this.mPaint);
        // 实线
        canvas.drawLine((float)this.mWidth / 2.0F + 5, this.mTemp * (float)this.mHeight, (float)this.mWidth, this.mEnd * (float)this.mHeight, this.mPaint);
        break;
    }

    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean p0, int p1, int p2, int p3, int p4) {
    super.onLayout(p0, p1, p2, p3, p4);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Content size minus padding, recomputed on every measure pass, so it overwrites anything set
    // through setMWidth or setMHeight.
    this.mWidth = View.MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
    this.mHeight = View.MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public final void setData(int type, int start, int temp, int end) {
    this.mType = type;
    this.mStart = (float)start;
    this.mTemp = (float)temp;
    this.mEnd = (float)end;
    // Each edge value moves to the midpoint between this value and its neighbour, so a view placed
    // beside one holding the neighbouring value meets it at the same height on the shared edge.
    // Unknown types leave both edges unchanged.
    if (this.mType == START_FLAG) {
      this.mEnd = this.median(this.mTemp, this.mEnd);
    } else if (this.mType != MID_FLAG && this.mType != DOTTED_FLAG) {
      if (this.mType == END_FLAG) {
        this.mStart = this.median(this.mStart, this.mTemp);
      }
    } else {
      this.mStart = this.median(this.mStart, this.mTemp);
      this.mEnd = this.median(this.mTemp, this.mEnd);
    }

    // map values to fractions of the view height, measured from the top
    int diff = this.mMax - this.mLow;
    // With mLow 19 and mMax 31 (diff 12), a value of 25 gives 1 - 6/12 = 0.5, halfway down. Higher
    // values give smaller fractions and sit nearer the top.
    this.mStart = 1.0F - (this.mStart - (float)this.mLow) / (float)diff;
    this.mTemp = 1.0F - (this.mTemp - (float)this.mLow) / (float)diff;
    this.mEnd = 1.0F - (this.mEnd - (float)this.mLow) / (float)diff;
    this.postInvalidate();
  }

  /**
   * These setters store values as given, so callers must pass fractions already mapped the way
   * setData does.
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

  /**
   * Recolours both paints; onDraw never resets the colour, so it lasts until the next call.
   */
  public final void setPaintColor(int color) {
    this.mPaint.setColor(color);
    this.mDottedLinePaint.setColor(color);
  }

  public WeatherDottedlineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mPaint = new Paint();
    this.mType = MID_FLAG;
    this.mDottedLinePaint = new Paint();
    this.mDottedPath = new Path();
    this.mPaint.setColor(Color.parseColor("#06ADFF"));
    this.mPaint.setStyle(Paint.Style.FILL);
    this.mPaint.setAntiAlias(true);
    this.mPaint.setStrokeWidth(6.0F);

    // 虚线
    this.mDottedLinePaint.setColor(Color.parseColor("#06ADFF"));
    // STROKE makes drawPath trace the line instead of filling the path's area. The dash pattern is
    // 10-pixel dashes with 5-pixel gaps.
    this.mDottedLinePaint.setStyle(Paint.Style.STROKE);
    this.mDottedLinePaint.setStrokeWidth(6.0F);
    PathEffect effects = new DashPathEffect(new float[]{10, 5}, 1);
    this.mDottedLinePaint.setPathEffect(effects);
  }

  /**
   * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; e.g. the
   * one-argument constructor passes 6 and gets both defaults.
   */
  public WeatherDottedlineView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public WeatherDottedlineView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }

  public WeatherDottedlineView(Context context) {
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
