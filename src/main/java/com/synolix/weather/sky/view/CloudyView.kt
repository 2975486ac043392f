/*
 * Draws a cloudy scene from layout_weather_view_cloudy and keeps five of its images drifting. Each
 * animator runs a linear float from 1 to a maximum and back forever, writing it in pixels as a
 * translation on one ImageView that it looks up by id on every frame. startDefaultAnimator cancels
 * and replaces all five. It is called from init, and again on attach only when the animators are
 * not running; detaching cancels them all.
 */
package com.synolix.weather.sky.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.synolix.weather.R

class CloudyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Used once in init; inflating with this as root attaches the layout's children directly to
     * this ConstraintLayout.
     */
    var layoutInflater : LayoutInflater

    /**
     * Held so startDefaultAnimator and onDetachedFromWindow can cancel each running animator.
     */
    private var rain1Animator: ValueAnimator? = null
    private var rain2Animator: ValueAnimator? = null
    private var overcast1Animator: ValueAnimator? = null
    private var overcast2Animator: ValueAnimator? = null
    private var overcast3Animator: ValueAnimator? = null

    init {
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_weather_view_cloudy,this)

        // The animators start at construction; onAttachedToWindow restarts them after a detach.
        startDefaultAnimator()
    }

    /**
     * Cancelling before reassigning stops the old animator, whose listener would otherwise keep
     * moving the same view alongside the new one.
     */
    private fun startDefaultAnimator() {
        // rain 1
        rain1Animator?.cancel()
        rain1Animator = ValueAnimator.ofFloat(1f, 60f).apply {
            // INFINITE with REVERSE runs the value 1 to 60 and back to 1; at 4500 ms per leg that
            // is about 13 px per second.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 4500
            addUpdateListener { animator ->
                val rainView = findViewById<ImageView>(R.id.iv_cloudy1)
                // The safe call skips the frame if iv_cloudy1 is not found instead of throwing.
                rainView?.let { it.translationY = (animator.animatedValue as Float) }
            }
            start()
        }

        // rain 2
        rain2Animator?.cancel()
        rain2Animator = ValueAnimator.ofFloat(1f, 80f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 5500

            addUpdateListener { animator ->
                val cloudy = findViewById<ImageView>(R.id.iv_cloudy2)
                cloudy?.let { it.translationY = (animator.animatedValue as Float ) }
            }
            start()
        }

        // overcast 1
        overcast1Animator?.cancel()
        overcast1Animator = ValueAnimator.ofFloat(1f, 40f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 4000

            addUpdateListener { animator ->
                val cloudy = findViewById<ImageView>(R.id.iv_cloudy3)
                cloudy?.let { it.translationY = (animator.animatedValue as Float ) }
            }
            start()
        }

        // overcast 2
        overcast2Animator?.cancel()
        overcast2Animator = ValueAnimator.ofFloat(1f, 40f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 5000

            addUpdateListener { animator ->
                val cloudy = findViewById<ImageView>(R.id.iv_cloudy4)
                cloudy?.let { it.translationY = (animator.animatedValue as Float ) }
            }
            start()
        }

        // boat
        overcast3Animator?.cancel()
        // Unlike the other four, this one moves its view sideways, by up to 160 px over 4000 ms
        // per leg.
        overcast3Animator = ValueAnimator.ofFloat(1f, 160f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 4000

            addUpdateListener { animator ->
                val cloudy = findViewById<ImageView>(R.id.iv_cloudy_boat)
                cloudy?.let { it.translationX = (animator.animatedValue as Float) }
            }
            start()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only overcast1Animator is checked, as all five start and cancel together; a cancelled
        // animator reports isStarted false, so re-attaching restarts them, while the first attach
        // finds them already running.
        if (overcast1Animator?.isStarted != true) {
            startDefaultAnimator()
        }
    }

    /**
     * All five animators are cancelled here. onAttachedToWindow starts them again on re-attach.
     */
    override fun onDetachedFromWindow() {
        overcast1Animator?.cancel()
        overcast2Animator?.cancel()
        overcast3Animator?.cancel()
        rain1Animator?.cancel()
        rain2Animator?.cancel()
        super.onDetachedFromWindow()
    }
}
