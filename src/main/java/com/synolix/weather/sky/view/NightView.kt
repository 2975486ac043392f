/*
 * Animates a night scene: the constructor inflates layout_night into this ConstraintLayout and
 * starts five endless animators, four bobbing the dust images and one the moon, each writing
 * translationY of its ImageView on every frame. All five are rebuilt together by
 * startDefaultAnimator and cancelled together on detach. The attach check reads only the first
 * dust animator, so the whole set must stay in step for that check to hold.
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
 * 夜晚动画
 */
class NightView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var layoutInflater: LayoutInflater

    /**
     * One animator per animated image; all five start and stop as a group.
     */
    private var dust1Animator: ValueAnimator? = null
    private var dust2Animator: ValueAnimator? = null
    private var dust3Animator: ValueAnimator? = null
    private var dust4Animator: ValueAnimator? = null
    private var moonAnimator: ValueAnimator? = null

    init {
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_night, this)
        startDefaultAnimator()
    }

    /**
     * Each block cancels the previous instance before building a new one, so calling this again
     * never stacks two animators on one image.
     */
    private fun startDefaultAnimator() {
        dust1Animator?.cancel()
        // From 1 to 40 px and back in 6000 ms each way; halfway, at 3000 ms, translationY is 1 +
        // 39 × 0.5 = 20.5.
        dust1Animator = ValueAnimator.ofFloat(1.0f, 40.0f)
        dust1Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 6000
            it.addUpdateListener { animator: ValueAnimator ->
                val dust1 = findViewById<ImageView?>(R.id.iv_dust1)
                if (dust1 != null) {
                    val fl = animator.animatedValue as Float
                    dust1.translationY = fl
                }
            }
            it.start()
        }

        dust2Animator?.cancel()
        dust2Animator = ValueAnimator.ofFloat(1.0f, 40.0f)
        dust2Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5000
            it.addUpdateListener { animator: ValueAnimator ->
                val dust2 = findViewById<ImageView?>(R.id.iv_dust2)
                if (dust2 != null) {
                    val fl = animator.animatedValue as Float
                    dust2.translationY = fl
                }
            }
            it.start()
        }

        dust3Animator?.cancel()
        dust3Animator = ValueAnimator.ofFloat(1.0f, 40.0f)
        dust3Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 4000
            it.addUpdateListener { animator: ValueAnimator ->
                val dust3 = findViewById<ImageView?>(R.id.iv_dust3)
                if (dust3 != null) {
                    val fl = animator.animatedValue as Float
                    dust3.translationY = fl
                }
            }
            it.start()
        }

        dust4Animator?.cancel()
        dust4Animator = ValueAnimator.ofFloat(1.0f, 40.0f)
        dust4Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5500
            it.addUpdateListener { animator: ValueAnimator ->
                val dust4 = findViewById<ImageView?>(R.id.iv_dust4)
                if (dust4 != null) {
                    val fl = animator.animatedValue as Float
                    dust4.translationY = fl
                }
            }
            it.start()
        }

        moonAnimator?.cancel()
        // The moon travels further and slower than the dust, from 1 to 60 px over 6500 ms per
        // direction; at 3250 ms it sits at 1 + 59 × 0.5 = 30.5.
        moonAnimator = ValueAnimator.ofFloat(1.0f, 60.0f)
        moonAnimator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 6500
            it.addUpdateListener { animator: ValueAnimator ->
                val moon = findViewById<ImageView?>(R.id.iv_moon)
                if (moon != null) {
                    val fl = animator.animatedValue as Float
                    moon.translationY = fl
                }
            }
            it.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped on the first attach because init already started the animators; after a detach
        // cancelled them, isStarted is false and all five restart.
        if (dust1Animator?.isStarted != true) {
            startDefaultAnimator()
        }
    }

    override fun onDetachedFromWindow() {
        dust1Animator?.cancel()
        dust2Animator?.cancel()
        dust3Animator?.cancel()
        dust4Animator?.cancel()
        // The moon animator is cancelled with the dust ones, so none keeps repeating after detach.
        moonAnimator?.cancel()
        super.onDetachedFromWindow()
    }


}
