/*
 * Animates an overcast sky: the constructor inflates layout_overcast into this ConstraintLayout
 * and starts five endless animators, one per ImageView, each writing translationY on every frame.
 * Each image has its own range and duration, so the images bob by different amounts and out of
 * step. The set is rebuilt by startDefaultAnimator and cancelled as a whole on detach, with the
 * first animator standing in for all five in the attach check.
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
 * 阴天动画
 */
class OvercastView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var layoutInflater: LayoutInflater

    /**
     * One animator per image; each is null until the first build, then holds the latest instance,
     * whether running or cancelled.
     */
    private var overcast1Animator: ValueAnimator? = null
    private var overcast2Animator: ValueAnimator? = null
    private var overcast3Animator: ValueAnimator? = null
    private var overcast4Animator: ValueAnimator? = null
    private var overcast5Animator: ValueAnimator? = null

    init {
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_overcast, this)
        startDefaultAnimator()
    }

    /**
     * Cancels and replaces each animator in turn, so a second call leaves exactly one animator
     * driving each image.
     */
    private fun startDefaultAnimator() {
        overcast1Animator?.cancel()
        // Moves from 1 to 80 px and back at 6000 ms per direction; at 1500 ms the value is 1 + 79
        // × 0.25 = 20.75, and a full cycle takes 12 s.
        overcast1Animator = ValueAnimator.ofFloat(1.0f, 80.0f)
        overcast1Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 6000
            it.addUpdateListener { animator: ValueAnimator ->
                val overcast1 = findViewById<ImageView?>(R.id.iv_overcast1)
                if (overcast1 != null) {
                    val fl = animator.animatedValue as Float
                    overcast1.translationY = fl
                }
            }
            it.start()
        }

        overcast2Animator?.cancel()
        // Ranges (80, 60, 70, 80, 76 px) and durations vary per image, so the speeds differ: this
        // one covers 59 px in 5000 ms, about 11.8 px per second.
        overcast2Animator = ValueAnimator.ofFloat(1.0f, 60.0f)
        overcast2Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5000
            it.addUpdateListener { animator: ValueAnimator ->
                val overcast2 = findViewById<ImageView?>(R.id.iv_overcast2)
                if (overcast2 != null) {
                    val fl = animator.animatedValue as Float
                    overcast2.translationY = fl
                }
            }
            it.start()
        }

        overcast3Animator?.cancel()
        overcast3Animator = ValueAnimator.ofFloat(1.0f, 70.0f)
        overcast3Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 4000
            it.addUpdateListener { animator: ValueAnimator ->
                val overcast3 = findViewById<ImageView?>(R.id.iv_overcast3)
                if (overcast3 != null) {
                    val fl = animator.animatedValue as Float
                    overcast3.translationY = fl
                }
            }
            it.start()
        }

        overcast4Animator?.cancel()
        overcast4Animator = ValueAnimator.ofFloat(1.0f, 80.0f)
        overcast4Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5500
            it.addUpdateListener { animator: ValueAnimator ->
                val overcast4 = findViewById<ImageView?>(R.id.iv_overcast4)
                if (overcast4 != null) {
                    val fl = animator.animatedValue as Float
                    overcast4.translationY = fl
                }
            }
            it.start()
        }

        overcast5Animator?.cancel()
        // Runs from 1 to 76 px in 4600 ms each way; halfway, at 2300 ms, the value is 1 + 75 × 0.5
        // = 38.5 px.
        overcast5Animator = ValueAnimator.ofFloat(1.0f, 76.0f)
        overcast5Animator?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 4600
            it.addUpdateListener { animator: ValueAnimator ->
                val overcast5 = findViewById<ImageView?>(R.id.iv_overcast5)
                if (overcast5 != null) {
                    val fl = animator.animatedValue as Float
                    overcast5.translationY = fl
                }
            }
            it.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The constructor's start makes this a no-op on the first attach; once a detach has
        // cancelled the set, isStarted is false and everything is rebuilt.
        if (overcast1Animator?.isStarted != true) {
            startDefaultAnimator()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling ends the infinite repeats, so no image keeps updating after the view leaves
        // the window.
        overcast1Animator?.cancel()
        overcast2Animator?.cancel()
        overcast3Animator?.cancel()
        overcast4Animator?.cancel()
        overcast5Animator?.cancel()
        super.onDetachedFromWindow()
    }


}
