/*
 * Draws a dashed, multi-colored rectangular border along the view's edges and keeps the dashes
 * moving around it. When the view gets its size, it builds a sweep gradient centered on the view
 * and starts an animator sized to that perimeter. On each frame the animator sets a new dash phase
 * on the shared paint and redraws. Attaching restarts the existing animator and detaching cancels
 * it.
 */
package com.synolix.weather.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.ads.AppUtils

class RainbowFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeWidth = AppUtils.dpToPx(4f)
    private var animator: ValueAnimator? = null

    private var sweepGradient: SweepGradient? = null

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = Color.RED
    }

    // Moves the dash phase around the whole border perimeter in an endless loop
    private fun startDashAnimation(intervals: FloatArray, duration: Long) {
        // A size change can run this again, so any earlier animator is stopped before it is
        // replaced.
        animator?.cancel()
        // The phase runs from 0 to the full perimeter 2 × (width + height), so one cycle moves the
        // dashes once around the border; a 100 × 50 view animates 0 to 300.
        animator = ValueAnimator.ofFloat(0f, (width + height) * 2f).apply {
            addUpdateListener { animation ->
                paint.pathEffect = DashPathEffect(intervals, animation.animatedValue as Float)
                invalidate()
            }
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            setDuration(duration)
        }
        animator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator is null until the first size change, so this restarts only an animator that
        // already exists.
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // The stroke is centered on the rectangle edge, so insetting by half its width keeps the
        // whole stroke inside the view's bounds.
        val insetStroke = strokeWidth / 2
        val rect = RectF(insetStroke, insetStroke, width - insetStroke, height - insetStroke)
        canvas?.drawRoundRect(rect, 0f, 0f, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sweepGradient = SweepGradient(
            (w / 2).toFloat(), (h / 2).toFloat(), intArrayOf(
                Color.RED,
                Color.GREEN,
                Color.YELLOW,
                Color.BLUE,
                Color.GREEN,
                Color.YELLOW,
                Color.RED,
            ), null
        )
        // Once the gradient is set as the shader, it gives the stroke its colors in place of the
        // solid red set in init.
        paint.shader = sweepGradient

        // Dash and gap are each half of (w + h); a 100 × 50 view gets 75 on and 75 off, so two
        // dashes fill its 300-pixel perimeter.
        startDashAnimation(floatArrayOf((w + h) / 2f, (w + h) / 2f), 4000);
    }
}
