/*
 * Draws a prize drawable centred in the view, with an offscreen cover bitmap over it that touches
 * erase using a clearing stroke. initData sets the card's text and images and resets completion,
 * and buildCover repaints the bitmap whenever the data or size changes, so a cover exists only
 * once the view has a non-zero size. Moves draw strokes on coverCanvas, and lifting the finger
 * measures the wiped share. Once that share reaches the threshold, the cover is no longer drawn
 * and touches are ignored until the next initData.
 */
package com.synolix.weather.modules.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 刮刮卡: the prize icon lies under a cover showing the top prize. Scratching wipes the cover
 * away under the finger; once half of it is gone the whole cover goes and the listener hears that
 * the card is complete, once per card.
 */
public class ScratchView extends View {

    public interface OnGuaGuaKaCompleteListener {
        void complete();
    }

    /**
     * Share of the cover that must be wiped before the card counts as scratched.
     */
    private static final float COMPLETE_RATIO = 0.5f;

    private OnGuaGuaKaCompleteListener listener;
    private final Paint scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private String maxCoins = "";
    private int coverRes;
    private Drawable prize;
    /**
     * Set on the first finger-up past the threshold and cleared only by initData. While it is
     * true, the cover is neither drawn nor scratched.
     */
    private boolean completed;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes every pixel under the stroke fully transparent, which is exactly what
        // wipedRatio counts as wiped.
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        // Width in dp converted to pixels, e.g. 30 × density 3.0 gives 90 px.
        scratchPaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnGuaGuaKaCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * A new card: the top prize written on the cover, the cover picture and the prize under it.
     */
    public void initData(String maxCoins, int coverRes, int prizeRes) {
        this.maxCoins = maxCoins;
        this.coverRes = coverRes;
        this.prize = ContextCompat.getDrawable(getContext(), prizeRes);
        this.completed = false;
        buildCover();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new bitmap, so any scratching done on the old cover is lost.
        buildCover();
    }

    private void buildCover() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and no bitmap can be made. onSizeChanged calls this again
        // once the view has a size.
        if (width == 0 || height == 0) {
            return;
        }
        coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(coverBitmap);
        // A coverRes of 0 gives a plain grey cover instead of a picture.
        Drawable cover = coverRes != 0 ? ContextCompat.getDrawable(getContext(), coverRes) : null;
        if (cover != null) {
            cover.setBounds(0, 0, width, height);
            cover.draw(coverCanvas);
        } else {
            coverCanvas.drawColor(Color.GRAY);
        }
        // Subtracting half of ascent plus descent centres the text vertically. For example, ascent
        // −20 and descent 6 put the baseline 7 px below the middle.
        coverCanvas.drawText("最高" + maxCoins + "金币", width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prize != null) {
            // The prize is a square half the shorter side, e.g. 40 px in an 80 × 120 view, placed
            // at left 20 and top 40.
            int size = Math.min(getWidth(), getHeight()) / 2;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            prize.setBounds(left, top, left + size, top + size);
            prize.draw(canvas);
        }
        if (!completed && coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false once the card is completed, or before the cover exists, lets touches go
        // to other views.
        if (completed || coverCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger stays with the card, not with a scrolling parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                coverCanvas.drawPath(path, scratchPaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Checked only when the finger lifts, so a long stroke that passes half completes
                // the card only on release.
                if (wipedRatio() >= COMPLETE_RATIO) {
                    completed = true;
                    invalidate();
                    if (listener != null) {
                        listener.complete();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Share of the cover's pixels already wiped, counted on every fourth pixel of every fourth row.
     */
    private float wipedRatio() {
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        int[] pixels = new int[width * height];
        coverBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int total = 0;
        int wiped = 0;
        // Samples a 4 × 4 grid. A 100 × 100 cover gives 25 × 25 = 625 samples, so 313 cleared
        // samples reach the 0.5 ratio.
        for (int y = 0; y < height; y += 4) {
            for (int x = 0; x < width; x += 4) {
                total++;
                if (Color.alpha(pixels[y * width + x]) == 0) {
                    wiped++;
                }
            }
        }
        // Returns 0 instead of dividing by zero when no sample was taken.
        return total == 0 ? 0f : (float) wiped / total;
    }
}
