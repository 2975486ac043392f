/*
 * Draws its drawable in one of three shapes chosen by currentMode: as a plain ImageView would (0),
 * clipped to a circle (1) or to a rounded rectangle with corner radius currentRadius (2). The
 * constructor reads the mode and radius from styled attributes, onMeasure squares the view for the
 * circle, and onDraw renders the drawable through the image matrix into a view-sized bitmap, then
 * paints that bitmap as the shader fill of the chosen shape. The setters change mode and radius,
 * which take effect on the next measure or draw pass.
 */
package com.synolix.weather.common.view;

import app.ads.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;

public final class RoundImageView extends ImageView {
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");

        /**
         * Draw round corner of image with below element
         */
        /* The mode (0 original, 1 circle, 2 rounded rectangle) */
        int mode = 0;
        /* radius of mode 2 */
        int radius = (int) AppUtils.INSTANCE.dpToPx(10.0F);

        // Attributes are read by index within the RoundImageView styleable: index 1 holds the mode
        // and index 2 the radius; when either is absent the defaults above are kept, so a layout
        // with neither gives mode 0 and a 10 dp radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        Intrinsics.checkExpressionValueIsNotNull(typedArray, "context.obtainStyledAttr\u2026ageView, defStyleAttr, 0)");
        mode = typedArray.hasValue(1) ? typedArray.getInt(1, 0) : 0;
        radius = typedArray.hasValue(2) ? typedArray.getInt(2, radius) : radius;
        // The array is recycled once both values are copied out, so it must not be read after this
        // point.
        typedArray.recycle();

        // onMeasure and onDraw read the parsed values from these fields.
        currentMode = mode;
        currentRadius = radius;
    }

    /**
     * Shared by modes 1 and 2; each draw replaces its shader with one wrapping the bitmap just
     * built.
     */
    public Paint paint = new Paint(5);
    /* radius of mode 2 */
    public int currentRadius;

    /* The mode (0 original, 1 circle, 2 rounded rectangle) */
    public int currentMode;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context) {
        this(context, null, 0);
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap the size of the whole view, applying the
     * image matrix first so the bitmap holds the image where mode 0 would place it; onDraw uses it
     * as a shader source, so its pixels line up with the shape drawn on the canvas. A new bitmap
     * is made on each call.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {

        // Create a bitmap the size of the view
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Apply the image matrix to the canvas
        if (getImageMatrix() != null) {
            canvas.concat(getImageMatrix());
        }

        // Draw the image drawable
        drawable.draw(canvas);

        // Return the image as a bitmap
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");

        // A missing drawable, or one reporting zero intrinsic width or height, leaves the view
        // blank.
        if (getDrawable() == null) {
            return; // no image set
        }

        Drawable drawable = getDrawable();
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");

        if (drawable.getIntrinsicWidth() == 0) {
            return;     // nothing to draw (empty bounds)
        }

        Drawable drawable1 = getDrawable();
        Intrinsics.checkExpressionValueIsNotNull(drawable1, "drawable");
        if (drawable1.getIntrinsicHeight() == 0) {
            return;
        }
        // With no image matrix and no top or left padding the drawable is drawn directly whatever
        // the mode, so no circle or rounded shape is applied on this path.
        if (getImageMatrix() == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            this.getDrawable().draw(canvas);
        } else {
            // The count is taken before save so restoreToCount below undoes the clip, translate
            // and matrix concat in one step, returning the canvas as it was passed in.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // The clip is offset by the scroll position because the canvas is in scrolled
            // coordinates, so it covers exactly the padded content area on screen.
            if (getCropToPadding()) {
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                        scrollX + getRight() - getLeft() - getPaddingRight(),
                        scrollY + getBottom() - getTop() - getPaddingBottom());
            }

            // After this shift (0, 0) is the top-left of the content area for all three shapes.
            canvas.translate(getPaddingLeft(), getPaddingTop());

            switch (this.currentMode) {
                case 0:
                    /* draw the original ImageView*/
                    if (getImageMatrix() != null) {
                        canvas.concat(getImageMatrix());
                    }
                    this.getDrawable().draw(canvas);
                    break;

                case 1:

                    Drawable drawable3 = getDrawable();
                    Intrinsics.checkExpressionValueIsNotNull(drawable3, "drawable");
                    Bitmap map = drawableToBitmap(drawable3);

                    /* draw the Circle of bitmap from ImageView*/
                    paint.setShader(new BitmapShader(map,
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    // The radius is half the width inside the padding, which the canvas is already
                    // shifted by. In mode 1 onMeasure makes the view square, so the circle fills it:
                    // 120x120 with no padding gives centre (60, 60) and radius 60.
                    canvas.drawCircle((getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                            (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f,
                            (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f, paint);

                    break;


                case 2:

                    Drawable drawable4 = getDrawable();
                    Intrinsics.checkExpressionValueIsNotNull(drawable4, "drawable");
                    Bitmap map1 = drawableToBitmap(drawable4);

                    /* draw the rectangle of bitmap from ImageView*/
                    paint.setShader(new BitmapShader(map1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    // The rectangle spans the content area: a 200x100 view with 10 px padding on
                    // each side gives a 180x80 rectangle whose corners use currentRadius pixels on
                    // both axes.
                    canvas.drawRoundRect(new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()), currentRadius, currentRadius, paint);
                    break;
            }

            canvas.restoreToCount(saveCount);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circle mode squares the view to the smaller measured side after the normal measure, so
        // 200x120 becomes 120x120 and the circle in onDraw reaches all edges.
        if (currentMode == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint p) {
        Intrinsics.checkParameterIsNotNull(p, "<set-?>");
        this.paint = p;
    }

    public final int getCurrentRadius() {
        return this.currentRadius;
    }

    /**
     * Neither this nor setCurrentMode requests layout or redraw, so the new value shows on the
     * next pass.
     */
    public final void setCurrentRadius(int c) {
        this.currentRadius = c;
    }

    public final int getCurrentMode() {
        return this.currentMode;
    }

    public final void setCurrentMode(int c) {
        this.currentMode = c;
    }
}
