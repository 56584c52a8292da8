/*
 * Lays out a grid of drum pad buttons, each a ButtonHolder that pairs an inflated view with its
 * DrumButtonData and DrumPadPlayer, and keeps the list order equal to both the grid order and the
 * native player slots. layoutButtons rebuilds every child view: it re-adds the remove panel, asks
 * DrumPadHelper.calculateGridLayout for columns, rows and size, and places each button plus, in
 * editing mode, an add cell. In editing mode, a long press and drag can swap two buttons or drop
 * one on the remove area at the top. The onSample* callbacks map recorded samples to pads and
 * toggle their highlight, then queue moveToNormalStateRunnable once nothing plays. buttonListener
 * must be set before any button is created, and the view must already have a size.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.animation.ValueAnimator
import com.pixplicity.easyprefs.library.Prefs
import android.app.AlertDialog
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Toast
import com.voxbox.drumpad.R
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadHelper
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode
import com.solvafen.beatbox.view.custom.DrumPadButton
import com.solvafen.beatbox.view.drawing.CircleColorView

class CustomDrumPadLayout(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {
    /**
     * Finger position at ACTION_DOWN, which UiHelper.isTap compares with the ACTION_UP event to
     * tell a tap from a drag.
     */
    private val downPoint = PointF()
    /**
     * Previous touch point, so a move can tell whether the finger has just entered the remove area
     * and vibrate only once on entry.
     */
    private val lastPoint = PointF()
    /**
     * Square hit area for removal, centred horizontally inside the top padding; it is recomputed
     * in addRemovePanel from the current width.
     */
    private val removeBounds = Rect()
    private var vibrator: Vibrator
    /**
     * Posted on ACTION_DOWN after the system long-press timeout and removed on ACTION_UP, so it
     * runs only if the finger stays down that long.
     */
    private val longPressRunnable: Runnable = PadPlacementTask(this)
    /**
     * Gates drag movement and drop handling; in the shown code it becomes true only through the
     * companion's setDragging.
     */
    private var dragging = false
    /**
     * Button under the finger since ACTION_DOWN; indexAt skips it so a drop finds the button
     * beneath it rather than itself.
     */
    private var selectedButton: ButtonHolder? = null
    /**
     * Index in this list is the pad's grid position and its native player slot; updatePositions
     * keeps data.positionOnPad equal to the index.
     */
    var buttons: MutableList<ButtonHolder> = ArrayList(0)

    /**
     * Pixel size of one square button from the last grid calculation, used for hit tests and drag
     * centring.
     */
    var btnSize = 0

    /**
     * Grid columns from the last calculation; positionAt and addButtonWithLimit divide by or take
     * the remainder of this value.
     */
    private var columns = 0

    private var rows = 0

    /**
     * Recomputed on each layoutButtons pass: true unless at least one button has non-empty data.
     */
    var areAllEmpty = true
    var buttonListener: ButtonListener? = null
    private var removePanel: View? = null
    private var touchIndicator: CircleColorView? = null
    private var removeIcon: View? = null
    var recordListener: LoopRecorder.RecordCallback? = null
    private var editingMode = false
    /**
     * Set to false once the grid has shrunk to the minimum button size and a row is full; while
     * false the add cell is hidden; removeButton sets it back to true.
     */
    private var canAddButtons = true
    private var tapAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    /**
     * Current dimming alpha, shared by both animators and by showTap so a newly tapped button
     * matches the rest.
     */
    private var tapAlpha = 1f
    private var minButtonSize: Int = 0


    /**
     * Posted 800 ms after the last active pad or loop stops, and removed whenever a recorded
     * sample starts playing again.
     */
    internal val moveToNormalStateRunnable: Runnable = AnimatorStartTask(this)

    init {

        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        minButtonSize = resources.getDimensionPixelSize(R.dimen.drum_pad_buttons_min_size)
        resources.getDimensionPixelSize(R.dimen.loop_rec_items_margin)
        setupAnimator()
    }

    /**
     * Slides the selected button back to its own slot; selectedButton itself is cleared later by
     * ACTION_UP.
     */
    private fun resetSelection() {
        dragging = false
        selectedButton?.also {
            animateButtonTo(it, it.data.positionOnPad)
        }
    }

    /**
     * The add button asks the listener for premium once 14 or more buttons exist without
     * PremiumFlags.enabled, passing along the same add action; below that it adds directly.
     */
    private fun createAddButton(): View {
        val addButton = LayoutInflater.from(context).inflate(R.layout.custom_drum_add_button, this, false)
        val addAction = Runnable { addButtonWithLimit() }
        addButton.setOnClickListener {
            if (buttons.size >= 14 && !PremiumFlags.enabled) {
                buttonListener?.onPremiumRequired(addAction, PremiumDialogFragment.PremiumReason.ADD_MORE_DRUM_BUTTONS)
            } else {
                addAction.run()
            }
        }
        // Only attached in editing mode; otherwise the view is returned unattached, and
        // layoutButtons can still set its position and visibility.
        if (editingMode) {
            val params = addButton.layoutParams
            params?.width = btnSize
            params?.height = btnSize
            addView(addButton, params)
        }
        return addButton
    }

    /**
     * Requires buttonListener, because the listener builds the player for the data; the sample is
     * loaded before the holder exists.
     */
    private fun createButton(data: DrumButtonData): ButtonHolder {
        val page = LayoutInflater.from(context).inflate(R.layout.custom_drum_pad_button, this, false)
        val sample = buttonListener!!.createSample(data)
        sample.loadSample()
        return ButtonHolder(page, data, sample)
    }

    /**
     * A drop in the remove area asks for removal. Over another button, both views animate for 250
     * ms and the list swap waits the same 250 ms. For example, dragging pad 2 onto pad 5 moves pad
     * 2 to slot 5 and pad 5 to slot 2, then calls swapButtons(2, 5).
     */
    private fun dropAt(x: Float, y: Float) {
        val position = selectedButton?.data?.positionOnPad ?: -1
        if (position <= -1) return
        if (isInRemoveArea(x, y)) {
            confirmRemove(position)
        } else {
            val index = indexAt(x, y)
            if (index >= 0) {
                animateButtonTo(selectedButton!!, index)
                animateButtonTo(buttons[index], position)
                postDelayed({ swapButtons(position, index) }, 250L)
            } else {
                resetSelection()
            }
            dragging = false
        }
    }

    private fun findButtonAt(x: Float, y: Float): ButtonHolder? {
        val index = indexAt(x, y)
        return if (index < 0) null else buttons[index]
    }

    /**
     * Hit test against each view's current x and y with strict bounds; it returns the first match,
     * or -1 when the point is outside every button other than the selected one.
     */
    private fun indexAt(x: Float, y: Float): Int {
        for (i in 0 until buttons.size) {
            val drumButtonHolder = buttons[i]
            if (x > drumButtonHolder.itemView.x && x < drumButtonHolder.itemView.x + btnSize && y > drumButtonHolder.itemView.y && y < drumButtonHolder.itemView.y + btnSize && drumButtonHolder != selectedButton) {
                return i
            }
        }
        return -1
    }

    /**
     * Computes the same slot coordinates that layoutButtons uses. The grid is centred horizontally
     * and vertically, then lifted by the bottom padding, and each slot adds one margin per
     * preceding cell plus a leading margin. For example, with 3 columns position 4 is row 1,
     * column 1, so x = leftOffset + btnSize + 2 * margin.
     */
    private fun positionAt(position: Int, onPosition: (Float, Float) -> Unit) {
        val margin = resources.getDimensionPixelSize(R.dimen.drum_pad_buttons_margin)
        val rowIndex = (position / columns).toFloat()
        val colIndex = (position % columns).toFloat()
        val contentHeight = getHeight()
        val contentWidth = getWidth()
        val gridHeight = rows * btnSize + (rows + 1) * margin
        val padding = resources.getDimensionPixelSize(R.dimen.custom_drum_padding_bottom)
        val topOffset = (contentHeight - gridHeight) / 2 - padding
        val leftOffset = (contentWidth - (columns * btnSize + (columns + 1) * margin)) / 2
        onPosition(leftOffset + btnSize * colIndex + (colIndex + 1) * margin,
            topOffset + btnSize * rowIndex + (rowIndex + 1) * margin)
    }

    /**
     * Treats the index as a pad position in the current list order; an index outside the list
     * throws.
     */
    private fun getSample(index: Int): DrumPadPlayer? {
        val drumButtonHolder: ButtonHolder = buttons[index]
        return drumButtonHolder.sample
    }

    /**
     * Parks the icon above the panel at minus the bound size, so the next showRemovePanel can
     * slide it down again.
     */
    private fun hideRemovePanel() {
        removePanel?.visibility = View.GONE
        touchIndicator?.visibility = View.GONE
        val buttonTouchPadding = resources.getDimensionPixelSize(R.dimen.remove_drum_button_confirm_bound_size)
        removeIcon?.y = (-buttonTouchPadding).toFloat()
    }

    /**
     * Each call inflates a new panel, because layoutButtons first removes every child.
     */
    private fun addRemovePanel() {
        removePanel = LayoutInflater.from(context).inflate(R.layout.remove_custom_drum_button_panel, this, false)
        addView(removePanel)
        val buttonTouchPadding = resources.getDimensionPixelSize(R.dimen.remove_drum_button_confirm_bound_size)
        val topPadding = resources.getDimensionPixelSize(R.dimen.custom_drum_pad_top_padding)
        removePanel?.visibility = View.GONE
        // Rect set operator with left, top, right and bottom. For example, width 1080, bound 200
        // and top padding 300 give (440, 50, 640, 250).
        removeBounds[(width - buttonTouchPadding) / 2, (topPadding - buttonTouchPadding) / 2, (width - buttonTouchPadding) / 2 + buttonTouchPadding] = (topPadding - buttonTouchPadding) / 2 + buttonTouchPadding
        touchIndicator = removePanel?.findViewById(R.id.touch_inside_indicator)
        removeIcon = removePanel?.findViewById(R.id.image)
        removeIcon?.y = (-buttonTouchPadding).toFloat()
    }

    /**
     * Pad presses go through PadTouchListener on the DrumPadButton, built from the holder's player
     * and data.
     */
    private fun bindTouch(data: DrumButtonData, holder: ButtonHolder?) {
        if (holder != null) {
            val player = holder.sample
            holder.button.setOnTouchListener(PadTouchListener(player, this, holder, data))
        }
    }

    /**
     * Brings alpha back from 0.7 to 1 over 700 ms, but only ever raises a button's alpha, so
     * tapped buttons already at a higher alpha keep it. It is only created here; the companion
     * exposes it to other code.
     */
    private fun setupAnimator() {
        scaleAnimator = ValueAnimator.ofFloat(0.7f, 1f)
        scaleAnimator?.duration = 700
        scaleAnimator?.addUpdateListener {
            tapAlpha = it.animatedValue as Float
            for (i in 0 until buttons.size) {
                val buttonHolder = buttons[i]
                if (tapAlpha >= buttonHolder.button.alpha) {
                    buttonHolder.button.alpha = tapAlpha
                }
            }
        }
    }

    private fun isInRemoveArea(x: Float, y: Float): Boolean {
        return removeBounds.contains(x.toInt(), y.toInt())
    }

    fun isEditingMode(): Boolean {
        return editingMode
    }

    /**
     * Counts a button as active while it shows the tap state, or while its player is an active
     * loop.
     */
    fun hasActiveButton(): Boolean {
        var active = false
        for (i in 0 until buttons.size) {
            val buttonHolder = buttons[i]
            if (buttonHolder.button.isTap || (buttonHolder.sample.isLoop && buttonHolder.sample.isActive)) {
                active = true
                break
            }
        }
        return active
    }

    /**
     * The first tap on an empty button shows a hint once; the Prefs flag keeps it from showing
     * again.
     */
    internal fun showTap(index: Int) {
        if (buttons[index].data.isEmptyType && Prefs.getBoolean("firstEmptyButtonClickHint", true)) {
            val message = context.resources.getString(R.string.add_music_for_button)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            Prefs.putBoolean("firstEmptyButtonClickHint", false)
        }
        val holder = buttons[index]
        holder.button.setTap(true)
        // The tapped button takes the current dimming alpha, and startTapAnimation then skips it
        // because isTap is set.
        holder.button.alpha = tapAlpha
        holder.colorMask.visibility = View.VISIBLE
    }

    internal fun hideTap(index: Int) {
        val holder = buttons[index]
        holder.button.setTap(false)
        holder.colorMask.visibility = View.GONE
    }

    /**
     * An active player that the user is not holding is stopped at the current time, and its
     * highlight is cleared. When no button or loop is active any more, the normal-state task is
     * rescheduled, and the pending one is removed first so only one stays queued.
     */
    fun onSampleStart(dpRecordSample: DPRecordSample, loopRecorder: LoopRecorder?) {
        val sample = getSample(dpRecordSample.dpButtonSampleId)
        if (sample != null) {
            val id = sample.padId
            if (!sample.isHeld && sample.isActive) {
                sample.prepareStop(System.currentTimeMillis())
                hideTap(id)
            }
            if (!hasActiveButton() && loopRecorder != null && !loopRecorder.isAnyLoopPlaying) {
                removeCallbacks(moveToNormalStateRunnable)
                postDelayed(moveToNormalStateRunnable, 800)
            }
        }
    }

    /**
     * Cancels a pending normal-state reset so the pad stays highlighted while it plays. For
     * example, a 500 ms start offset becomes 0.5 * 88200 = 44100 units. The press visuals are
     * posted to the UI thread through PadPressRunnable.
     */
    fun onSampleEnd(dpRecordSample: DPRecordSample, loopRecorder: LoopRecorder?) {
        val currentTime = System.currentTimeMillis()
        val drumPadPlayer = getSample(dpRecordSample.dpButtonSampleId)
        if (drumPadPlayer != null) {
            val padId = drumPadPlayer.padId
            removeCallbacks(moveToNormalStateRunnable)
            // start offset converted from milliseconds at 88200 units per second
            val offset = ((dpRecordSample.startOffsetMS / 1000.0f) * 88200.0f).toInt()
            drumPadPlayer.play(System.currentTimeMillis(), false, false, offset)
            post(PadPressRunnable(this, padId, drumPadPlayer, loopRecorder))
        }
    }

    /**
     * Returns early while the user holds an active pad, so a recorded stop cannot cut off live
     * playing. The highlight and reset scheduling run posted on the UI thread; the reset also
     * waits for any preview to finish.
     */
    fun onSampleStopped(dpRecordSample: DPRecordSample, loopRecorder: LoopRecorder?) {
        val drumPadPlayer = getSample(dpRecordSample.dpButtonSampleId)
        if (drumPadPlayer != null) {
            val padId = drumPadPlayer.padId
            if (drumPadPlayer.isActive && drumPadPlayer.isHeld) {
                return
            }
            drumPadPlayer.prepareStop(System.currentTimeMillis())
            post {
                if (drumPadPlayer.isPad || drumPadPlayer.isLoop) {
                    hideTap(padId)
                }
                if (!hasActiveButton() && loopRecorder != null && !loopRecorder.isAnyLoopPlaying && !loopRecorder.isPreviewPlaying) {
                    removeCallbacks(moveToNormalStateRunnable)
                    postDelayed(moveToNormalStateRunnable, 800)
                }
            }
        }
    }

    /**
     * Releases the native sample before dropping the holder, then renumbers positions; adding is
     * allowed again because a slot is now free.
     */
    private fun removeButton(index: Int) {
        buttons[index].sample.removeSample()
        buttons.removeAt(index)
        updatePositions()
        canAddButtons = true
        layoutButtons()
        buttonListener?.onButtonsChanged()
        Analytics.getInstance(context).logEvent("event_custom_dp_remove_button")
    }

    private fun releaseSample(index: Int) {
        buttons[index].sample.removeSample()
    }

    /**
     * Shown only when more than one button exists, matching confirmRemove, which refuses to remove
     * the last one.
     */
    private fun showRemovePanel() {
        if (buttons.size > 1) {
            removePanel?.visibility = View.VISIBLE
            touchIndicator?.visibility = View.GONE
            removeIcon?.animate()?.y(resources.getDimension(R.dimen.remove_drum_button_icon_margin_top))?.setDuration(150)?.start()
        }
    }

    /**
     * Does nothing while a tap animation is still running. Otherwise it cancels scaleAnimator so
     * the two do not both write tapAlpha, then dims from the current alpha to 0.7 over 150 ms. The
     * button count is captured when the animation starts.
     */
    internal fun startTapAnimation() {
        val current = tapAnimator
        if (current == null || !current.isRunning) {
            val size = buttons.size
            if (scaleAnimator != null && scaleAnimator!!.isRunning) {
                scaleAnimator!!.cancel()
            }
            val length = tapAlpha
            val animator = ValueAnimator.ofFloat(length, 0.7f)
            tapAnimator = animator
            animator.duration = 150
            animator.addUpdateListener {
                tapAlpha = it.animatedValue as Float
                for (i in 0 until size) {
                    val buttonHolder = buttons[i]
                    if (!buttonHolder.button.isTap) {
                        buttonHolder.button.alpha = tapAlpha
                    }
                }
            }
            animator.start()
        }
    }

    fun stopAllSamples() {
        for (drumButtonHolder in buttons) {
            drumButtonHolder.sample.stop(false)
        }
    }

    /**
     * The list entries and the native sample slots are swapped with the same indices, so each
     * pad's audio slot keeps matching its grid position.
     */
    private fun swapButtons(from: Int, to: Int) {
        val drumButtonHolder = buttons[from]
        buttons[from] = buttons[to]
        buttons[to] = drumButtonHolder
        MultiTrackAudioPlayer.swapSamplesNative(from, to)
        updatePositions()
        layoutButtons()
        buttonListener?.onButtonsSwapped()
        Analytics.getInstance(context).logEvent("event_custom_dp_swap_buttons")
    }

    /**
     * Empty buttons are removed without asking; the others need a dialog that cannot be dismissed
     * by tapping outside it.
     */
    private fun confirmRemove(position: Int) {
        if (buttons.size == 1) {
            return
        }
        if (buttons[position].data.isEmptyType) {
            removeButton(position)
            return
        }
        AlertDialog.Builder(context).setTitle(resources.getString(R.string.remove_question)).setCancelable(false).setPositiveButton(resources.getString(R.string.remove)) { dialogInterface, _ ->
            removeButton(position)
            dialogInterface.cancel()
        }.setNegativeButton(resources.getString(R.string.cancel), CancelDialogOnClick).create()?.show()
    }

    /**
     * Leaves only active loops highlighted, and clears the tap state of every other button.
     */
    fun updateTapStates() {
        for (buttonHolder in buttons) {
            val drumPadPlayer = buttonHolder.sample
            buttonHolder.button.setTap(drumPadPlayer.isLoop && drumPadPlayer.isActive)
        }
    }

    fun updatePositions() {
        for (i in 0 until buttons.size) {
            buttons.get(i).data.positionOnPad = i
        }
    }

    /**
     * Rebuilds from scratch: all views are removed and re-added in list order. The count includes
     * one extra cell for the add button in editing mode. For example, 5 buttons in editing mode
     * ask for 6 cells; if the grid comes back as 3 columns and 2 rows, index 5 (row 1, column 2)
     * holds the add cell.
     */
    fun layoutButtons() {
        removeAllViews()
        addRemovePanel()
        val count = if (editingMode) buttons.size + 1 else buttons.size
        val layoutHeight = getContentHeight()
        DrumPadHelper.calculateGridLayout(layoutHeight, count, resources) { columns, rows, buttonSize ->
                val margin = resources.getDimensionPixelSize(R.dimen.drum_pad_buttons_margin)
                this.columns = columns
                this.rows = rows
                this.btnSize = buttonSize
                areAllEmpty = true
                for (i in 0 until buttons.size) {
                    val buttonHolder = buttons[i]
                    val drumButtonData = buttonHolder.data
                    // Settings icons follow editingMode on every rebuild.
                    buttonHolder.settingsIcon.visibility = if (editingMode) View.VISIBLE else View.GONE
                    val params = buttonHolder.itemView.layoutParams
                    params?.width = buttonSize
                    params?.height = buttonSize
                    addView(buttonHolder.itemView, params)
                    buttonHolder.colorMask.setBackgroundResource(drumButtonData.getDrawableResId())
                    buttonHolder.button.setBackgroundResource(drumButtonData.getDrawableResId())
                    if (!drumButtonData.isEmptyType) {
                        areAllEmpty = false
                    }
                }
                val addButton = createAddButton()
                val padding = resources.getDimensionPixelSize(R.dimen.custom_drum_padding_bottom)
                val gridHeight = rows * buttonSize + (rows + 1) * margin
                // Same centring as positionAt, so drag animations and the static layout land on
                // identical coordinates.
                val topOffset = (getHeight() - gridHeight) / 2 - padding
                val leftOffset = (getWidth() - (columns * buttonSize + (columns + 1) * margin)) / 2
                for (row in 0 until rows) {
                    for (col in 0 until columns) {
                        val index = row * columns + col
                        // col * (size + margin) + margin equals col * size + (col + 1) * margin,
                        // the formula positionAt uses.
                        val x = leftOffset.toFloat() + (col * (buttonSize + margin) + margin)
                        val y = topOffset.toFloat() + (row * (buttonSize + margin) + margin)
                        if (index < buttons.size) {
                            buttons[index].itemView.x = x
                            buttons[index].itemView.y = y
                        } else if (editingMode && index == buttons.size && canAddButtons) {
                            addButton.visibility = View.VISIBLE
                            addButton.x = x
                            addButton.y = y
                        } else if (!canAddButtons) {
                            addButton.visibility = View.GONE
                        }
                    }
                }
            }
    }

    /**
     * Keeps the same holder and native slot; only the data and the loaded sample change, then the
     * grid is laid out again.
     */
    fun replaceButton(index: Int, newDrumButtonData: DrumButtonData) {
        buttons[index].data = newDrumButtonData
        buttons[index].sample.load(newDrumButtonData)
        buttons[index].sample.setSample()
        drumButtonsDataList[index] = newDrumButtonData
        layoutButtons()
    }

    /**
     * API 26 and later take a one-shot VibrationEffect at default amplitude; older versions use
     * the duration-only call.
     */
    private fun vibrate(durationMs: Long) {
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator?.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(durationMs)
        }
    }

    /**
     * Sizes the grid for the existing buttons, the new one and the add cell. The condition passes
     * when the size is still at least minButtonSize, or while adding is still allowed below it.
     * Analytics logs the attempt even when it is refused.
     */
    fun addButtonWithLimit() {

        val layoutHeight = getContentHeight()

        val count = buttons.size + 2
        DrumPadHelper.calculateGridLayout(layoutHeight, count, resources) { colsResult, _, buttonSizeResult ->
            if (buttonSizeResult >= minButtonSize || buttonSizeResult < minButtonSize && canAddButtons) {

                // Below the minimum size, adding stops once the new button completes a row of the
                // previous layout's columns. For example, with 4 columns and 7 buttons, 8 % 4 ==
                // 0, so this is the last one added.
                if (buttonSizeResult < minButtonSize && (buttons.size + 1) % columns == 0) {
                    canAddButtons = false
                }
                // A new button starts as empty data at the next free position.
                val data = DrumButtonData("", "", "", 0, buttons.size, PlayingMode.EMPTY, 0)
                addButton(data)
                buttonListener?.onButtonsChanged()
            } else {
                canAddButtons = false
                Toast.makeText(context, R.string.max_buttons_count, Toast.LENGTH_SHORT).show()
            }
            Analytics.getInstance(context).logEvent("event_custom_dp_add_button")
        }
    }

    /**
     * The 250 ms duration matches the delay in dropAt before the list swap.
     */
    private fun animateButtonTo(holder: ButtonHolder?, position: Int) {
        if (holder == null) return
        positionAt(position) { targetX, targetY ->
            holder.itemView.animate().x(targetX).setDuration(250).start()
            holder.itemView.animate().y(targetY).setDuration(250).start()
        }
    }

    /**
     * Appends at the end, so the new pad takes the next grid slot and the next index.
     */
    fun addButton(drumButtonData: DrumButtonData) {
        val holder = createButton(drumButtonData)
        buttons.add(holder)
        bindTouch(drumButtonData, holder)
        layoutButtons()
    }

    /**
     * Releases every old sample before clearing, so their players are not left loaded. The
     * incoming data objects are renumbered in place, and each gets a newly loaded player and touch
     * listener.
     */
    fun rebuildButtons(buttonsData: List<DrumButtonData>) {
        var count = buttonsData.size
        if (editingMode) count += 1
        val layoutHeight = getContentHeight()
        DrumPadHelper.calculateGridLayout(layoutHeight, count, resources) { columns, rows, buttonSize ->
            this.columns = columns
            this.rows = rows
            btnSize = buttonSize
            for (i in 0 until buttons.size) {
                releaseSample(i)
            }
            buttons.clear()
            for (i in buttonsData.indices) {
                buttonsData[i].positionOnPad = i
            }
            for (k in buttonsData.indices) {
                val holder = createButton(buttonsData[k])
                addView(holder.itemView)
                buttons.add(holder)
                bindTouch(buttonsData[k], holder)
            }
            layoutButtons()
        }
    }

    /**
     * Height left for the grid after the top padding, the recordings panel and the ad area; it is
     * zero or negative before the view has been measured.
     */
    private fun getContentHeight(): Int {
        val topPadding = resources.getDimensionPixelSize(R.dimen.custom_drum_pad_top_padding)
        val recordingsPanelHeight = resources.getDimensionPixelSize(R.dimen.drum_records_panel_height)
        val adHeight = resources.getDimensionPixelSize(R.dimen.ad_view_height)

        val layoutHeight = height - topPadding - recordingsPanelHeight - adHeight
        return layoutHeight
    }

    /**
     * A new list of the players in pad order; changing the list does not change buttons.
     */
    val dpSamples: List<DrumPadPlayer>
        get() {
            val arrayList = ArrayList<DrumPadPlayer>()
            for (drumButtonHolder in buttons) {
                arrayList.add(drumButtonHolder.sample)
            }
            return arrayList
        }

    /**
     * A new list built on each access, holding the same data objects in pad order.
     */
    val drumButtonsDataList: MutableList<DrumButtonData>
        get() {
            val arrayList: MutableList<DrumButtonData> = ArrayList()
            for (drumButtonHolder in buttons) {
                arrayList.add(drumButtonHolder.data)
            }
            return arrayList
        }

    val emptyButtonsCount: Int
        get() {
            var emptyButtonsCount = 0
            for (drumButtonHolder in buttons) {
                if (drumButtonHolder.data.isEmptyType) {
                    emptyButtonsCount++
                }
            }
            return emptyButtonsCount
        }

    /**
     * Only editing mode consumes touches; otherwise returning false lets pad presses reach the
     * buttons.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!editingMode) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(event.x, event.y)
                lastPoint.set(event.x, event.y)
                val index = indexAt(event.x, event.y)
                // Returning false on ACTION_DOWN over empty space means this view gets no further
                // events from that gesture.
                if (index < 0) {
                    return false
                }
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                selectedButton = buttons[index]
            }

            MotionEvent.ACTION_UP -> {
                // A tap selects the button under the finger; a drop is only handled after the long
                // press has switched dragging on.
                if (UiHelper.isTap(event, downPoint)) {
                    selectedButton = null
                    val button = findButtonAt(event.x, event.y)
                    if (button != null) {
                        buttonListener?.onButtonSelected(button)
                    }
                } else if (dragging) {
                    dropAt(event.x, event.y)
                }
                // Every gesture ends with no selection, no pending long press and the remove panel
                // hidden.
                selectedButton = null
                removeCallbacks(longPressRunnable)
                hideRemovePanel()
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // Keeps the dragged view centred under the finger.
                    selectedButton?.itemView?.x = event.x - btnSize / 2f
                    selectedButton?.itemView?.y = event.y - btnSize / 2f
                    if (isInRemoveArea(event.x, event.y)) {
                        if (!isInRemoveArea(lastPoint.x, lastPoint.y)) {
                            vibrate(50L)
                        }
                        touchIndicator?.visibility = View.VISIBLE
                        touchIndicator?.setColor(selectedButton?.data?.getDrawableResId() ?: 0)
                        // Inside the remove area the dragged button is hidden, and the indicator
                        // takes its colour instead.
                        selectedButton?.itemView?.visibility = View.INVISIBLE
                    } else {
                        selectedButton?.itemView?.visibility = View.VISIBLE
                        touchIndicator?.visibility = View.GONE
                    }
                }
                lastPoint.set(event.x, event.y)
            }
        }
        return true
    }

    /**
     * Only updates settings icons and the flag; the add cell and the extra grid slot appear after
     * the next layoutButtons.
     */
    internal fun setEditingMode(value: Boolean) {

        for (holder in buttons) {
            holder.settingsIcon.visibility = if (value) View.VISIBLE else View.GONE
            editingMode = value
        }
    }

    /**
     * The views are looked up once from the inflated item. data is var because replaceButton swaps
     * it, while the player stays fixed for the holder's lifetime.
     */
    class ButtonHolder(val itemView: View, var data: DrumButtonData, val sample: DrumPadPlayer) {
        val button: DrumPadButton = itemView.findViewById(R.id.button)
        val colorMask: View =itemView.findViewById(R.id.color_mask)
        val settingsIcon = itemView.findViewById<View>(R.id.settings_icon)
    }

    /**
     * Runs the normal-state task on the next UI frame, without removing one that is already
     * pending.
     */
    fun scheduleMoveToNormal() {
        post(moveToNormalStateRunnable)
    }

    /**
     * createSample must be available before any button is built; onPremiumRequired receives the
     * action to run once premium is granted.
     */
    interface ButtonListener {
        fun onButtonsChanged()
        fun onButtonsSwapped()
        fun onButtonSelected(holder: ButtonHolder)
        fun createSample(data: DrumButtonData): DrumPadPlayer
        fun onPremiumRequired(action: Runnable, reason: PremiumDialogFragment.PremiumReason)
    }

    // The layout's private state as the Java tasks (PadPlacementTask, AnimatorStartTask) reach it
    companion object {
        @JvmStatic
        fun setDragging(layout: CustomDrumPadLayout, dragging: Boolean) {
            layout.dragging = dragging
        }

        @JvmStatic
        fun vibrateFor(layout: CustomDrumPadLayout, durationMs: Long) = layout.vibrate(durationMs)

        @JvmStatic
        fun showRemovePanelOf(layout: CustomDrumPadLayout) = layout.showRemovePanel()

        @JvmStatic
        fun getSelectedButton(layout: CustomDrumPadLayout) = layout.selectedButton

        /**
         * Returns the live PointF, not a copy, so writes through it change the layout's state.
         */
        @JvmStatic
        fun getLastPoint(layout: CustomDrumPadLayout) = layout.lastPoint

        @JvmStatic
        fun getScaleAnimator(layout: CustomDrumPadLayout) = layout.scaleAnimator
    }
}
