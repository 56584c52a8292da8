/*
 * Draws playback progress as a clockwise arc starting at twelve o'clock, with a sweep of progress
 * divided by duration times 360 degrees. Each start method replaces the animator with a new,
 * endlessly repeating ValueAnimator that acts as a per-frame tick. The MediaPlayer variant copies
 * the player's position into progress, and the duration variant sets progress to the animated
 * fraction of duration. stopProgress clears playing, and each update listener checks that flag on
 * its next frame to cancel or reset. Every frame also passes the whole-number progress to
 * positionChangeCallback.
 */
package com.solvafen.beatbox.view.drawing

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.voxbox.drumpad.R
import com.solvafen.beatbox.common.listener.impl.BaseAnimationListener

class CirclePlaybackProgress(context: Context, attributes: AttributeSet) : View(context, attributes) {
    private var strokeWidth = 0f
    internal var progress = 0f
    internal var duration = 0f
    internal var playing = false
    private var animator: ValueAnimator? = null
    private var paint: Paint = Paint()
    internal var player: MediaPlayer? = null
    val runnable: Runnable = PlaybackProgressTicker(this)
    var positionChangeCallback: ((Int) -> Unit)? = {}

    init {
        readAttributes(attributes)
    }

    private fun readAttributes(attributes: AttributeSet) {
        // Index 1 supplies the stroke width and index 0 the colour, each with a resource default.
        val ta = context.obtainStyledAttributes(attributes, R.styleable.CirclePlaybackProgress, 0, 0)
        strokeWidth = ta.getDimension(
            1, resources.getDimension(
                R.dimen.playback_circle_progress_line_default_width))
        val lineColor = ta.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary))
        ta.recycle()
        paint.color = lineColor
        paint.strokeWidth = strokeWidth
        // STROKE style makes drawArc outline the arc with the configured width rather than fill a
        // wedge.
        paint.style = Paint.Style.STROKE
    }

    fun resetProgress() {
        // Clearing playing first means a running listener stops on its next frame even if the
        // cancel below races with it.
        stopProgress()
        progress = 0f
        if (animator != null) {
            animator!!.cancel()
        }
        invalidate()
    }

    fun startProgress(
        player: MediaPlayer?,
        progress: Float
    ) {
        if (player == null) {
            return
        }
        this.player = player
        duration = player.duration.toFloat()
        this.progress = progress
        playing = true
        invalidate()

        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f)
        // The animator lasts one player duration per cycle, but only its ticks matter here: its
        // animated value is never read.
        animator?.duration = this.player?.duration?.toLong() ?: 0L

        animator?.addUpdateListener { valueAnimator ->
            if (!playing) {
                valueAnimator.cancel()
                return@addUpdateListener
            }
            if (this.player == null) {
                return@addUpdateListener
            }

            // Progress advances only while the player is actually playing, yet the callback still
            // fires with the last value.
            if (this.player?.isPlaying == true) {
                this@CirclePlaybackProgress.progress = this.player?.currentPosition?.toFloat() ?: 0f
                invalidate()
            }
            positionChangeCallback?.invoke(this@CirclePlaybackProgress.progress.toInt())
        }
        animator?.addListener(object : BaseAnimationListener() {
            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                // Starting the player when the animator starts makes playback and the first ticks
                // begin together.
                player.start()
            }
        })
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()
    }

    fun startProgress(duration: Float, progress: Float) {
        this.duration = duration
        this.progress = progress
        playing = true
        invalidate()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f)
        if (animator != null) {
            animator!!.duration = duration.toLong()
        }
        if (animator != null) {
            animator!!.addUpdateListener { valueAnimator ->
                val dtime: Float = (valueAnimator.animatedValue as Float)
                if (playing) {
                    // With a duration of 4000 and an animated value of 0.25, progress becomes
                    // 1000, and each repeat restarts from 0.
                    this@CirclePlaybackProgress.progress = this@CirclePlaybackProgress.duration * dtime
                    invalidate()
                } else {
                    // This resets progress to 0 and cancels the animator from inside its own
                    // listener, so the callback below receives 0.
                    resetProgress()
                }
                positionChangeCallback?.invoke(this@CirclePlaybackProgress.progress.toInt())
            }
        }
        if (animator != null) {
            animator!!.repeatCount = ValueAnimator.INFINITE
        }
        if (animator != null) {
            animator!!.start()
        }
    }

    fun stopProgress() {
        playing = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val width: Int = getMeasuredWidth()
        val height: Int = getMeasuredHeight()

        // A zero duration, as before any start call, draws nothing and avoids dividing by zero.
        if (duration > 0) {
            // For example, a progress of 1500 against 6000 gives a 90-degree sweep, a quarter
            // circle.
            val sweep_angle: Float = progress / duration * 360f
            // The bounds are inset by half the stroke so the whole line stays inside the view.
            if (canvas != null) canvas.drawArc(
                strokeWidth / 2f,
                strokeWidth / 2f,
                width - strokeWidth / 2f,
                height - strokeWidth / 2f,
                -90f,
                sweep_angle,
                false,
                paint
            )
        }
    }

    fun setProgress(progress: Float) {
        // Setting progress here leaves the animator running, so its next frame overwrites this
        // value.
        this.progress = progress
        invalidate()
    }

    // what PlaybackProgressTicker reads and moves
    companion object {
        @JvmStatic fun getProgress(view: CirclePlaybackProgress) = view.progress
        @JvmStatic fun getDuration(view: CirclePlaybackProgress) = view.duration
        /**
         * Unlike setProgress, this does not invalidate, so the new value shows only at the next
         * redraw.
         */
        @JvmStatic fun setCurrentProgress(view: CirclePlaybackProgress, progress: Float) { view.progress = progress }
    }
}
