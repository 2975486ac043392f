/*
 * Builds a snow scene from the view_snow layout and animates six snow layers by moving each
 * ImageView's translationY. startDefaultAnimator creates the animators and stores them in fields.
 * onDetachedFromWindow cancels them, and onAttachedToWindow starts a new set when dust1Animator is
 * no longer started. Two layers bob slowly in place. The other four fall a long distance in pairs,
 * where the second member of each pair starts half a cycle after the first.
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

class SnowView : ConstraintLayout {

    lateinit var layoutInflater: LayoutInflater

    /**
     * The animators are kept in fields so they can be cancelled on detach and replaced when
     * startDefaultAnimator runs again. dust1Animator doubles as the started marker.
     */
    private var dust1Animator: ValueAnimator? = null
    private var dust2Animator: ValueAnimator? = null
    private var dust3Animator: ValueAnimator? = null
    private var dust4Animator: ValueAnimator? = null
    private var dust5Animator: ValueAnimator? = null
    private var dust6Animator: ValueAnimator? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflation must happen before startDefaultAnimator, because each update listener finds its
     * image by id among this view's children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_snow, this)
        startDefaultAnimator()
    }

    /**
     * Every block cancels the previous animator in its field before assigning a new one, so
     * repeated calls do not stack animators on one image.
     */
    private fun startDefaultAnimator() {

        dust1Animator?.cancel()
        // Bobs between 1 and 40 px, taking 6000 ms each way, with the same pattern as the cloud
        // layers of the rain scene.
        dust1Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 6000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_snow1) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }
        dust2Animator?.cancel()
        dust2Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_snow2) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        dust3Animator?.cancel()
        // Falls 1 to 4250 px over 20000 ms, about 0.21 px per ms, then RESTART snaps it back to 1.
        dust3Animator = ValueAnimator.ofFloat(1f, 4250f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 20000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_snow3) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        dust5Animator?.cancel()
        dust5Animator = ValueAnimator.ofFloat(1f, 4250f).also {
            // The delay of 10000 ms is half of the 20000 ms duration. snow5 therefore runs half a
            // cycle behind snow3, and while one is at the top the other is about 2125 px lower.
            // The delay applies only before the first run, not between repeats.
            it.startDelay = 10000L
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 20000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_snow5) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        dust4Animator?.cancel()
        // A faster fall: 4250 px in 14000 ms, about 0.30 px per ms.
        dust4Animator = ValueAnimator.ofFloat(1f, 4250f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 14000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_snow4) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        dust6Animator?.cancel()
        dust6Animator = ValueAnimator.ofFloat(1f, 4250f).also {
            // The delay of 7000 ms is half of the 14000 ms duration, so snow6 stays half a cycle
            // behind snow4.
            it.startDelay = 7000L
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 14000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_snow6) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // dust1Animator has no start delay, so it reports started from the moment the constructor
        // runs. Only a cancel in onDetachedFromWindow turns it false and leads to a restart here.
        if (dust1Animator?.isStarted != true) {
            startDefaultAnimator()
        }
    }

    /**
     * Cancelling before super stops the update callbacks when the view leaves the window.
     * onAttachedToWindow restarts them if the view is attached again.
     */
    override fun onDetachedFromWindow() {
        dust1Animator?.cancel()
        dust2Animator?.cancel()
        dust3Animator?.cancel()
        dust4Animator?.cancel()
        dust5Animator?.cancel()
        dust6Animator?.cancel()

        super.onDetachedFromWindow()
    }

}
