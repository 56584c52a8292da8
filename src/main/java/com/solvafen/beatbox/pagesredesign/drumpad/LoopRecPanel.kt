/*
 * Shows a horizontal strip of loop recordings taken from a LoopRecorder and turns touches on the
 * root layout into taps, scrolls or long-press drags. refresh builds one inflated item and holder
 * per loop, so the holder indexes match the recorder's loop indexes. An ACTION_DOWN on an item
 * schedules the long-press runnable. Moving far enough first cancels it and scrolls the strip
 * instead, while a tap toggles that loop's playback. During a drag, dropping on the remove area
 * asks for confirmation and dropping on the edit area calls onRecordEdit; results leave through
 * the public callback properties. The points, the dragging flag and draggingHolder carry state
 * from one touch event to the next.
 */
package com.solvafen.beatbox.pagesredesign.drumpad

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.voxbox.drumpad.R
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.binding.ColorPickerBinding
import com.solvafen.beatbox.binding.LoopRecItemBinding
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording

/**
 * Handles clicks from the two record buttons and owns the touch handling of the strip. The
 * constructor wires up the listeners and builds the items at once.
 */
class LoopRecPanel(
    private val loopPanelBinding: ColorPickerBinding,
    private val dpRecordManager: LoopRecorder
) : View.OnClickListener {


    /**
     * Pairs an item binding with its loop index. position stays -1 until refresh assigns it.
     */
    inner class LoopRecHolder(val binding: LoopRecItemBinding) {
        var position: Int = -1
    }

    /**
     * The callbacks default to no-ops, so the panel can call them before any are assigned.
     */
    var onRecLoopClick: (() -> Unit) = {}
    var onRecAllClick: (() -> Unit) = {}
    /**
     * Receives the loop, which may be null if getLoop finds nothing, and its index.
     */
    var onRecordEdit: ((DrumPadRecording?, Int) -> Unit) = { _, _ -> }
    var onRecordRemove: ((DrumPadRecording?, Int) -> Unit) = { _, _ -> }
    var onItemTouched: ((Int) -> Unit) = NoOpIntHandler
    var onLoopRecAction: (() -> Unit) = {}

    /**
     * These are empty until the first long press measures them, and an empty RectF contains no
     * point, so no drop area matches before that.
     */
    private val removeRect = RectF()
    private val editRect = RectF()
    private val context: Context = loopPanelBinding.root.context
    private val downPoint = PointF()
    /**
     * Holds the previous move point. It gives the scroll delta and tells whether the finger has
     * just entered a drop area.
     */
    private val lastPoint = PointF()
    private val holders = mutableListOf<LoopRecHolder>()
    private var vibrator: Vibrator? = null

    /**
     * These are pixel sizes read from dimensions in init.
     */
    private var itemSize = 0
    private var itemSpacing = 0
    private var dragItemSize = 0
    private var dragging = false
    private var draggingHolder: LoopRecHolder? = null

    // Starts dragging the pressed loop record and measures the remove/edit drop areas
    private val longPressRunnable = Runnable {
        // No drag starts while any loop is playing. dragging then stays false, and the gesture
        // ends through the tap path instead.
        if (!dpRecordManager.isAnyLoopPlaying) {
            loopPanelBinding.rootLayout.setBackgroundResource(R.color.drag_loop_rec_mask_color)
            dragging = true
            loopPanelBinding.isPressed = true
            // Posted so the move happens on a later frame. The pressed item's position is
            // converted from container coordinates into rootLayout coordinates: its x minus the
            // strip's scroll, plus the container's offset.
            loopPanelBinding.loopRecDragItem.post {
                draggingHolder?.let {
                    val b = it.binding
                    loopPanelBinding.loopRecDragItem.x = b.root.x - loopPanelBinding.loopRecsContainer.scrollX + loopPanelBinding.loopRecsContainerRoot.x
                    loopPanelBinding.loopRecDragItem.y = b.root.y + loopPanelBinding.loopRecsContainerRoot.y
                    draggingHolder!!.binding.root.visibility = View.INVISIBLE
                }
            }
            // The drop areas are squares of the action button size, placed at each image's
            // top-left corner. They are in the same coordinates as the touch events.
            loopPanelBinding.rootLayout.post {
                val size = context.resources.getDimensionPixelSize(R.dimen.loop_rec_action_button_size)
                removeRect.set(loopPanelBinding.removeLoopRecImage.x, loopPanelBinding.removeLoopRecImage.y,
                    loopPanelBinding.removeLoopRecImage.x + size, loopPanelBinding.removeLoopRecImage.y + size)
                editRect.set(loopPanelBinding.editLoopRecImage.x, loopPanelBinding.editLoopRecImage.y,
                    loopPanelBinding.editLoopRecImage.x + size, loopPanelBinding.editLoopRecImage.y + size)
            }
        }
    }

    init {
        val resources = context.resources
        val metrics = resources.displayMetrics
        val screenHeight = metrics.heightPixels
        loopPanelBinding.allRecordButton.setOnClickListener(this)
        loopPanelBinding.frame4.setOnClickListener(this)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        loopPanelBinding.clickListener = this
        itemSize = context.resources.getDimensionPixelSize(R.dimen.fab_size_mini)
        // The margin is doubled because it sits on both sides of an item. For example, a 4px
        // margin with a 40px item makes each loop take 48px.
        itemSpacing = context.resources.getDimensionPixelSize(R.dimen.loop_rec_item_margin) * 2
        dragItemSize = context.resources.getDimensionPixelSize(R.dimen.fab_size_normal)
        // The items must exist before touches arrive, because findItemIndex walks holders.
        refresh()
        setupTouchListener()
    }

    private fun setupTouchListener() {
        loopPanelBinding.rootLayout.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downPoint.set(event.x, event.y)
                    // Only a press on an item claims the gesture. Returning false for empty space
                    // gives up the rest of this gesture.
                    val index = findItemIndex(event.x, event.y)
                    if (index >= 0) {
                        // Posted on the same root view that later removes it, so a move or release
                        // before the timeout cancels the drag.
                        loopPanelBinding.root.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                        draggingHolder = holders[index]
                        true
                    } else {
                        false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        // Centers the floating item under the finger.
                        loopPanelBinding.loopRecDragItem.x = event.x - dragItemSize / 2f
                        loopPanelBinding.loopRecDragItem.y = event.y - dragItemSize / 2f
                        if (isInRemoveArea(event.x, event.y)) {
                            // Vibrates only when the finger enters the area, not on every move
                            // inside it.
                            if (!isInRemoveArea(lastPoint.x, lastPoint.y)) {
                                vibrate(50)
                            }
                            loopPanelBinding.removeLoopRecTouchInsideIndicator.visibility = View.VISIBLE
                            loopPanelBinding.removeLoopRecTouchInsideIndicator.color = ContextCompat.getColor(context, R.color.remove_loop_rec_touch_inside_color)
                            // The drag item is hidden while it hovers over a drop area.
                            loopPanelBinding.loopRecDragItem.visibility = View.INVISIBLE
                        } else if (isInEditArea(event.x, event.y)) {
                            if (!isInEditArea(lastPoint.x, lastPoint.y)) {
                                vibrate(50)
                            }
                            loopPanelBinding.editLoopRecTouchInsideIndicator.visibility = View.VISIBLE
                            loopPanelBinding.editLoopRecTouchInsideIndicator.color = ContextCompat.getColor(context, R.color.edit_loop_rec_touch_inside_color)
                            loopPanelBinding.loopRecDragItem.visibility = View.INVISIBLE
                        } else {
                            loopPanelBinding.loopRecDragItem.visibility = View.VISIBLE
                            loopPanelBinding.editLoopRecTouchInsideIndicator.visibility = View.GONE
                            loopPanelBinding.removeLoopRecTouchInsideIndicator.visibility = View.GONE
                        }
                        lastPoint.set(event.x, event.y)
                        true
                    } else if (UiHelper.isDragMove(event, downPoint)) {
                        loopPanelBinding.root.removeCallbacks(longPressRunnable)
                        // Uses the same width formula as refresh. With 5 loops, a 40px item and
                        // 8px spacing, the width is 240. In a 200px container, scrollX is then
                        // kept within 0..40.
                        val totalWidth = dpRecordManager.loopCount * itemSize + dpRecordManager.loopCount * itemSpacing
                        if (totalWidth > loopPanelBinding.loopRecsContainerRoot.width) {
                            // The finger's delta is subtracted, so the content follows it: moving
                            // right by 10px lowers scrollX by 10.
                            loopPanelBinding.loopRecsContainer.scrollX -= (event.x - lastPoint.x).toInt()
                            if (loopPanelBinding.loopRecsContainer.scrollX < 0) {
                                loopPanelBinding.loopRecsContainer.scrollX = 0
                            } else if (loopPanelBinding.loopRecsContainer.scrollX + loopPanelBinding.loopRecsContainerRoot.width > totalWidth) {
                                loopPanelBinding.loopRecsContainer.scrollX = totalWidth - loopPanelBinding.loopRecsContainerRoot.width
                            }
                            lastPoint.set(event.x, event.y)
                            true
                        } else {
                            lastPoint.set(event.x, event.y)
                            false
                        }
                    } else {
                        lastPoint.set(event.x, event.y)
                        false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // ACTION_CANCEL is treated like a release.
                    loopPanelBinding.root.removeCallbacks(longPressRunnable)
                    if (dragging) {
                        handleDrop(event.x, event.y)
                        true
                    } else {
                        if (UiHelper.isTap(event, downPoint)) {
                            // The item is found again from the press point, not the release point.
                            val index = findItemIndex(downPoint.x, downPoint.y)
                            val loop = dpRecordManager.getLoop(index)
                            val holder = holders[index]
                            // A null loop falls through to the stop branch. A stopped loop starts,
                            // and its progress ring runs for the loop's duration.
                            if (loop != null && !loop.isPlaying) {
                                holder.binding.playbackProgress.startProgress(loop.duration.toFloat(), 0f)
                                dpRecordManager.playLoop(index)
                                Analytics.getInstance(context).logEvent("event_package_drum_loop_record_play")
                            } else {
                                holder.binding.playbackProgress.stopProgress()
                                dpRecordManager.stopLoop(index)
                            }
                            // Reads the playing state back from the recorder after the toggle
                            // instead of assuming it.
                            holder.binding.playStopLoopRec.isActivated = dpRecordManager.getLoop(index)?.isPlaying ?: false
                            onItemTouched(index)
                        }
                        // Cleared only on the non-drag path. A drop keeps the holder, because the
                        // dialog callbacks and resetDragState still need it.
                        draggingHolder = null
                        false
                    }
                }
                else -> false
            }
        }
    }

    private fun isInEditArea(x: Float, y: Float): Boolean = editRect.contains(x, y)

    private fun isInRemoveArea(x: Float, y: Float): Boolean = removeRect.contains(x, y)

    /**
     * Needs draggingHolder set, since it makes that item visible again.
     */
    private fun resetDragState() {
        dragging = false
        loopPanelBinding.isPressed = false
        draggingHolder!!.binding.root.visibility = View.VISIBLE
        loopPanelBinding.rootLayout.setBackgroundResource(R.drawable.bg_transparent)
        loopPanelBinding.editLoopRecTouchInsideIndicator.visibility = View.GONE
        loopPanelBinding.removeLoopRecTouchInsideIndicator.visibility = View.GONE
    }

    private fun vibrate(duration: Long) {
        // VibrationEffect exists only from API 26. Older devices use the duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(duration)
        }
    }

    /**
     * The dialog is asynchronous, so the holder and the drag visuals stay until one of its buttons
     * or its cancel listener calls resetDragState.
     */
    private fun handleDrop(x: Float, y: Float) {
        if (draggingHolder != null) {
            if (isInRemoveArea(x, y)) {
                val alertDialog = AlertDialog.Builder(context)
                alertDialog.setTitle(R.string.delete_question)
                alertDialog.setPositiveButton(R.string.yes, { di, i ->
                    Analytics.getInstance(context).logEvent("event_package_drum_loop_record_remove")
                    // The callback runs first, so that refresh then rebuilds the items from the
                    // recorder's loop count as it stands afterwards.
                    onRecordRemove(dpRecordManager.getLoop(draggingHolder!!.position), draggingHolder!!.position)
                    resetDragState()
                    refresh()
                    di.dismiss()
                })
                alertDialog.setNegativeButton(R.string.no, { di, i ->
                    resetDragState()
                    di.dismiss()
                })
                alertDialog.setOnCancelListener { resetDragState() }
                alertDialog.create().show()
            } else {
                // Captured before resetDragState. The edit path calls only onRecordEdit and does
                // not refresh, while a drop elsewhere rebuilds the strip.
                val isInEditArea = isInEditArea(x, y)
                resetDragState()
                if (isInEditArea) {
                    Analytics.getInstance(context).logEvent("event_package_drum_loop_record_edit")
                    onRecordEdit(dpRecordManager.getLoop(draggingHolder!!.position), draggingHolder!!.position)
                } else {
                    refresh()
                }
            }
        }
    }

    /**
     * Converts the touch point into container coordinates by subtracting the container's offset,
     * and shifts each item left by the scroll. Example: offset 20, scroll 30, item x 100 and
     * itemSize 40 give the range 70..110, which matches touches with x strictly between 90 and
     * 130. The first match wins, and -1 means no item.
     */
    private fun findItemIndex(x: Float, y: Float): Int {
        val scrollX = loopPanelBinding.loopRecsContainer.scrollX
        val ox = loopPanelBinding.loopRecsContainerRoot.x
        val oy = loopPanelBinding.loopRecsContainerRoot.y
        holders.forEachIndexed { index, holder ->
            val v = holder.binding.root
            val left = v.x - scrollX
            val right = left + itemSize
            val top = v.y
            val bottom = top + itemSize
            if (x - ox > left && x - ox < right && y - oy > top && y - oy < bottom) {
                return index
            }
        }
        return -1
    }

    override fun onClick(v: View?) {
        // Any other view returns here without calling refresh.
        val l: () -> Unit = when (v?.id) {
            R.id.rec_loop_btn -> onRecLoopClick
            R.id.rec_all_btn -> onRecAllClick
            else -> return
        }
        l()
        refresh()
    }

    /**
     * Drops every item and builds the strip again from the recorder. The container's width is set
     * to the same total that the scroll clamping uses.
     */
    fun refresh() {
        val drumPadManager = dpRecordManager
        holders.clear()
        loopPanelBinding.loopRecsContainer.removeAllViews()
        val totalWidth = drumPadManager.loopCount * itemSize + drumPadManager.loopCount * itemSpacing
        loopPanelBinding.loopRecsContainer.layoutParams.width = totalWidth
        loopPanelBinding.loopRecsContainer.requestLayout()

        for (i in 0 until drumPadManager.loopCount) {
            // The root is passed only for layout params and is not attached. The view is then
            // added to the scrolling container.
            val binding = LoopRecItemBinding.inflate(LayoutInflater.from(loopPanelBinding.root.context), loopPanelBinding.root as ViewGroup, false)
            val holder = LoopRecHolder(binding)
            holder.position = i
            holder.binding.playStopLoopRec.isActivated = drumPadManager.getLoop(i)?.isPlaying ?: false
            holders.add(holder)
            loopPanelBinding.loopRecsContainer.addView(holder.binding.root)
        }
    }
}
