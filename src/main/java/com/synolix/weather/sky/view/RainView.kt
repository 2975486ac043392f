/*
 * Builds a rain scene from the view_rain layout and keeps its clouds and rain layers moving for as
 * long as the view is attached. startDefaultAnimator creates one endless linear ValueAnimator per
 * layer, and each one writes its animated value into the translationY of one ImageView. Rain
 * layers fall a fixed distance and jump back to the top. Cloud layers bob down and up by a few
 * pixels. The animators live in fields, so onDetachedFromWindow can cancel them and
 * onAttachedToWindow can start a fresh set.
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

class RainView : ConstraintLayout {

    /**
     * Assigned in the constructor before anything reads it. Reading it any earlier throws, because
     * it is lateinit.
     */
    lateinit var layoutInflater: LayoutInflater

    /**
     * The cloud animators are held so they can be cancelled on detach and replaced on restart.
     * overcast1Animator also serves as the marker that onAttachedToWindow checks to decide whether
     * to restart.
     */
    private var overcast1Animator: ValueAnimator? = null
    private var overcast2Animator: ValueAnimator? = null
    private var overcast3Animator: ValueAnimator? = null
    private var overcast4Animator: ValueAnimator? = null
    private var overcast5Animator: ValueAnimator? = null

    /**
     * The rain animators are kept for the same reason as the cloud ones: so they can be cancelled
     * and replaced.
     */
    private var rain1Animator: ValueAnimator? = null
    private var rain2Animator: ValueAnimator? = null
    private var rain3Animator: ValueAnimator? = null
    private var rain4Animator: ValueAnimator? = null

    /**
     * Both shorter constructors feed the three-argument one, with null attrs and defStyleAttr 0,
     * so inflation and animation start happen on every construction path.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The layout must be inflated before startDefaultAnimator, because each update finds its image
     * by id among this view's children. onAttachedToWindow starts the animators again after
     * onDetachedFromWindow cancels them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_rain, this)
        startDefaultAnimator()
    }

    /**
     * Each block cancels the animator stored in its field before building a new one. Calling this
     * again therefore replaces each animator instead of leaving an old one driving the same image.
     */
    private fun startDefaultAnimator() {

        rain1Animator?.cancel()
        // Linear from 1 to 1900 px over 4000 ms, so the layer falls about 0.475 px per ms. RESTART
        // snaps it back to 1 at the end of each cycle.
        rain1Animator = ValueAnimator.ofFloat(1f, 1900f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 4000L
            // The image is looked up by id on every frame. If the layout has no such id, the
            // lookup yields null and the frame is skipped without error.
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_rain1) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        rain4Animator?.cancel()
        // Uses the same range, duration and start time as rain1, so both layers fall in step.
        rain4Animator = ValueAnimator.ofFloat(1f, 1900f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 4000L
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_rain4) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        rain2Animator?.cancel()
        // Falls 1 to 1400 px in 1400 ms, about 1 px per ms, which is roughly twice the speed of
        // rain1 and rain4.
        rain2Animator = ValueAnimator.ofFloat(1f, 1400f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 1400
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_rain2) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        rain3Animator?.cancel()
        // Falls 1600 px in 1400 ms. That is slightly faster than rain2 and travels further before
        // it restarts.
        rain3Animator = ValueAnimator.ofFloat(1f, 1600f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 1400
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_rain3) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        overcast1Animator?.cancel()
        // REVERSE makes the cloud drift from 1 to 40 px and back again. Each direction takes 6000
        // ms, so one full bob lasts 12000 ms.
        overcast1Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 6000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_overcast1) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }
        overcast2Animator?.cancel()
        // Each cloud gets a different duration (6000, 5000, 4000, 5500 and 4600 ms), so the five
        // layers drift out of phase with one another.
        overcast2Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_overcast2) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }
        overcast3Animator?.cancel()
        overcast3Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 4000
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_overcast3) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        overcast4Animator?.cancel()
        overcast4Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 5500
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_overcast4) as ImageView?
                imageView?.apply {
                    val value = it.animatedValue as Float
                    this.translationY = value
                }
            }
            it.start()
        }

        overcast5Animator?.cancel()
        overcast5Animator = ValueAnimator.ofFloat(1f, 40f).also {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.interpolator = LinearInterpolator()
            it.duration = 4600
            it.addUpdateListener {
                val imageView = findViewById<ImageView>(R.id.iv_overcast5) as ImageView?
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
        // The constructor has already started the animators, so on the first attach isStarted is
        // true and nothing restarts. After a detach has cancelled them, isStarted is false, so a
        // reattach builds a fresh set.
        if (overcast1Animator?.isStarted != true) {
            startDefaultAnimator()
        }
    }

    override fun onDetachedFromWindow() {

        // All nine animators are cancelled, so none keeps calling its update listener while the
        // view is off-window.
        overcast1Animator?.cancel()
        overcast2Animator?.cancel()
        overcast3Animator?.cancel()
        overcast4Animator?.cancel()
        overcast5Animator?.cancel()
        rain1Animator?.cancel()
        rain2Animator?.cancel()
        rain3Animator?.cancel()
        rain4Animator?.cancel()

        super.onDetachedFromWindow()
    }

}
