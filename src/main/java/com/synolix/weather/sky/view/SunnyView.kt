/*
 * Layout of a sun and a cloud kept moving by two looping ValueAnimators, each writing a
 * translation onto its ImageView on every frame. startDefaultAnimator cancels and rebuilds both
 * animators. It runs once from init and again on attach when the sun animator is not started.
 * Detaching cancels both, so no update listener keeps running for a view off screen.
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

/**
 * 晴天动画
 */
class SunnyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var layoutInflater: LayoutInflater

    private var sunAnimator: ValueAnimator? = null
    private var cloudAnimator: ValueAnimator? = null

    init {
        // Inflated with this as root, so iv_sun and iv_sunny_cloud become children that
        // findViewById can reach.
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_sunny, this)
        startDefaultAnimator()
    }

    private fun startDefaultAnimator() {
        // Cancelling first keeps a restart from leaving the previous animator running alongside
        // the new one.
        sunAnimator?.cancel()
        // The sun bobs 1 → 30 px and back; the cloud drifts sideways at its own pace.
        sunAnimator = ValueAnimator.ofFloat(1.0f, 30.0f)
        sunAnimator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            // With REVERSE and INFINITE the sun takes 6000 ms out and 6000 ms back, a 12 s cycle.
            // The cloud's 8000 ms makes a 16 s cycle.
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 6000
            it.addUpdateListener { animator: ValueAnimator ->
                val sun = findViewById<ImageView?>(R.id.iv_sun)
                if (sun != null) {
                    sun.translationY = animator.animatedValue as Float
                }
            }
            it.start()
        }

        cloudAnimator?.cancel()
        cloudAnimator = ValueAnimator.ofFloat(1.0f, 120.0f)
        cloudAnimator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 8000
            it.addUpdateListener { animator: ValueAnimator ->
                val cloud = findViewById<ImageView?>(R.id.iv_sunny_cloud)
                if (cloud != null) {
                    cloud.translationX = animator.animatedValue as Float
                }
            }
            it.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only the sun animator is checked, since both are started and cancelled together. A null
        // animator, or one cancelled by a detach, reports not started, so both restart.
        if (sunAnimator?.isStarted != true) {
            startDefaultAnimator()
        }
    }

    override fun onDetachedFromWindow() {
        sunAnimator?.cancel()
        cloudAnimator?.cancel()
        // Both animators are cancelled before the view leaves the window.
        super.onDetachedFromWindow()
    }
}
