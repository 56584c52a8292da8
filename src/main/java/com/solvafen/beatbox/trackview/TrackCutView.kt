/*
 * A RelativeLayout that stacks a waveform view, a grid line view, a 2-pixel playhead, an overlay
 * of buttons and a bottom divider, and turns touches on the waveform into edits of a TrackPlayer's
 * cut markers. The left marker is kept in the player's loopLength and the right marker in
 * frameOffset, with pixel positions converted through pixelsToFrames. moveCutStart and moveCutEnd
 * clamp each marker against the other and the track duration, and they can call each other so that
 * both markers move together. Touches arrive as WaveformView callbacks (down, drag, release, tap)
 * and through handleOverlayTouch, which hit-tests the overlay buttons by coordinates. init builds
 * the child views first, and many methods return without effect while no TrackPlayer is set.
 */
package com.solvafen.beatbox.trackview

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Point
import android.media.AudioTrack
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import com.voxbox.drumpad.R
import com.solvafen.beatbox.binding.TrackOverlayButtonsBinding
import com.solvafen.beatbox.common.listener.callback.PlayerListener
import com.solvafen.beatbox.common.listener.callback.TrackListener
import com.solvafen.beatbox.common.listener.callback.ValueListener
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.audio.ViewFader
import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.timeline.AudioMath.pixelsToTime as pixelsToFrames
import com.solvafen.beatbox.touch.GestureBase.State
import com.solvafen.beatbox.view.drawing.GridLineView
import kotlin.math.min

/**
 * The context must be an AppCompatActivity, because setupViews casts it to one to read the display
 * size.
 */
class TrackCutView(context: Context) : RelativeLayout(context), WaveformView.CutModeTouchListener,
    WaveformView.TrackTapListener {
    /**
     * The player whose markers this view edits. It stays null until setMusicTrackWrapper is
     * called, and the edit paths return early while it is null.
     */
    internal var musicTrackWrapper: TrackPlayer? = null
    internal var trackView: WaveformView? = null
    /**
     * Created in setupViews with the no-argument Handler constructor, so it is bound to the looper
     * of the thread that builds the view. It posts PlayerStartRunnable and deferred redraws.
     */
    private var handler: Handler? = null
    /**
     * Horizontal scroll of the parent in pixels. Together with screenSize.x it defines the visible
     * window checked by dragPlayerPosition.
     */
    private var parentScrollX = 0
    /**
     * A colored bar 2 pixels wide that starts hidden. resetPlayhead puts it back at the track's
     * first sample.
     */
    internal var playhead: View? = null
    private var gridView: GridLineView? = null
    internal var overlayBinding: TrackOverlayButtonsBinding? = null
    private var moreMenu: PopupMenu? = null
    private var scrollLockListener: EditorActivity.OnToggleListener? = null
    internal var playerListener: ValueListener? = null
    internal var cutActionListener: PlayerListener? = null
    internal var trackActionListener: TrackListener? = null
    internal var dragOffset = 0f
    /**
     * Filled once in setupViews from the default display. Its x sets the overlay width and the
     * visible window width.
     */
    private val screenSize = Point()
    /**
     * Called by the two scroll buttons in handleOverlayTouch, with false for the start button and
     * true for the end button. By default it does nothing.
     */
    var onScrollCallback: (Boolean) -> Unit = {}

    /**
     * Installed as the overlay binding's clickHandler in setupViews.
     */
    private val overlayClickListener: View.OnClickListener = OverlayClickListener(this)

    // Used while the cut mask is INSIDE
    private val cutPlaybackListener: AudioTrack.OnPlaybackPositionUpdateListener =
        CutPlaybackListener(this)

    // Used while the cut mask is OUTSIDE
    private val loopPlaybackListener: AudioTrack.OnPlaybackPositionUpdateListener =
        LoopPlaybackListener(this)

    /**
     * Builds all child views before any setter can run, so setters that use !! on overlayBinding
     * or gridView find them set.
     */
    init {
        setupViews(context)
    }

    /**
     * Uses MenuPopupHelper instead of moreMenu.show() so that item icons can be forced visible.
     * showTrackMenu must have created moreMenu first, otherwise the !! throws.
     */
    internal fun showMoreMenuPopup() {
        val menu = moreMenu!!.menu as MenuBuilder
        val menuPopupHelper = MenuPopupHelper(context, menu, overlayBinding!!.moreOptionsBtn)
        menuPopupHelper.setForceShowIcon(true)
        menuPopupHelper.show()
    }

    /**
     * Falls back to INSIDE when there is no waveform view, so isCutMaskInside is then true.
     */
    val cutMaskType: WaveformView.CutMaskType
        get() = trackView?.cutMaskType ?: WaveformView.CutMaskType.INSIDE

    private val isCutMaskInside: Boolean
        get() = cutMaskType == WaveformView.CutMaskType.INSIDE

    /**
     * Passed as the specoords flag from onCutMarkerDown, where it decides whether a marker move
     * drags the other marker with it.
     */
    val isTouchActive: Boolean
        get() = trackView?.isCutMaskActive ?: false

    /**
     * Delegates to the waveform view. A value set while trackView is null is dropped, and reading
     * it then returns null.
     */
    var dragSampleListener: WaveformView.SampleTouchListener?
        get() = trackView?.sampleTouchListener
        set(listener) {
            trackView?.sampleTouchListener = listener
        }

    val previousTouchType: WaveformView.TouchType?
        get() = trackView?.previousTouchType

    /**
     * Reports endX - markerLen to playerListener only when endX lies in the right half of the
     * visible window. Example: with parentScrollX 1000 and a screen width of 1080, endX values
     * from 1540 to 2080 pass, and endX 1800 with markerLen 50 reports 1750.
     */
    internal fun dragPlayerPosition(markerLen: Double, endX: Double) {
        if (endX >= parentScrollX &&
            endX <= parentScrollX + screenSize.x &&
            endX >= parentScrollX + screenSize.x - (screenSize.x / 2f)
        ) {
            playerListener?.onIndexRemoved((endX - markerLen).toInt())
        }
    }

    /**
     * The divider is inflated without attaching, so it can be added here with full width, a height
     * taken from a dimension resource and bottom alignment.
     */
    private fun addBottomDivider() {
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.track_bottom_divider_height)
        )
        layoutParams.addRule(ALIGN_PARENT_BOTTOM)
        val dividerLayout = LayoutInflater.from(context).inflate(R.layout.track_item_divider, this, false)
        addView(dividerLayout, layoutParams)
    }

    /**
     * Sets the right marker (frameOffset) from a pixel x. While the player isStopping or isLoaded
     * it hands off to onCutMarkerRelease as a CUT_MASK release instead. That branch never calls
     * back here, so there is no loop.
     */
    private fun setEndMarkerPosByX(x: Float) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            trackView?.also { trackView ->
                if (musicTrackWrapper.isStopping || musicTrackWrapper.isLoaded) {
                    onCutMarkerRelease(x, true, WaveformView.TouchType.CUT_MASK)
                    return
                }
                // The value is in pixels relative to the track's first sample until pixelsToFrames
                // converts it.
                var positionMs = x.toInt() - musicTrackWrapper.track.firstSampleStart
                // Compares the untranslated x against the left marker's pixel position, shows a
                // toast and leaves the marker unchanged.
                if (x.toInt() < trackView.cutStartMarkerPX) {
                    Toast.makeText(context, R.string.right_marker_can_not_be_set_here, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                // Clamps to the waveform's originalWidth. Example: an offset of 1300 pixels on a
                // 1200-pixel-wide track becomes 1200.
                if (positionMs >= trackView.originalWidth) {
                    positionMs = trackView.originalWidth
                }
                musicTrackWrapper.frameOffset =
                    pixelsToFrames(positionMs)
                invalidateTrackView()
                Analytics.getInstance(context)
                    .logEventWithEditorTool("event_cut_mode_drag_right_marker", null)
            }
        }
    }

    /**
     * Mirrors setEndMarkerPosByX for the left marker, which is stored in loopLength. The position
     * is clamped below at 0 instead of above at the width, and x must not be right of
     * cutEndMarkerPX.
     */
    private fun setLeftMarkerPosByX(x: Float) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            trackView?.also { trackView ->
                if (musicTrackWrapper.isStopping || musicTrackWrapper.isLoaded) {
                    onCutMarkerRelease(x, true, WaveformView.TouchType.CUT_MASK)
                    return
                }
                var positionMs = x.toInt() - musicTrackWrapper.track.firstSampleStart
                if (x.toInt() > trackView.cutEndMarkerPX) {
                    Toast.makeText(context, R.string.left_marker_can_not_be_set_here, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                if (positionMs <= 0) {
                    positionMs = 0
                }
                musicTrackWrapper.loopLength = pixelsToFrames(positionMs)
                invalidateTrackView()
                Analytics.getInstance(context)
                    .logEventWithEditorTool("event_cut_mode_drag_left_marker", null)
            }
        }
    }

    /**
     * A null type falls back to TRACK.
     */
    private fun setPreviousTouchPoint(point: WaveformView.TouchType?) {
        trackView?.also { trackView -> trackView.previousTouchType = point ?: WaveformView.TouchType.TRACK }
    }

    /**
     * Bounds are inclusive here but exclusive in isPointInRect, so a touch exactly on a button's
     * edge misses that button.
     */
    fun isPointInsideView(x: Float, y: Float): Boolean {
        return x >= 0 && x <= width && y >= 0 && y <= height
    }

    fun isPointInRect(x: Float, y: Float, left: Float, top: Float, w: Int, h: Int): Boolean {
        return x > left && x < left + w && y > top && y < top + h
    }

    fun setCutActionListener(listener: PlayerListener?) {
        cutActionListener = listener
    }

    /**
     * Adds deltaXms to the left marker (loopLength) and keeps it between 0 and frameOffset minus a
     * minimum gap. With specoords set and an INSIDE mask the move is linked: it stops early if it
     * would push right while frameOffset is already at the duration, or push left while loopLength
     * is already at 0. When moving right it moves the end first so the start has room; moveCutEnd
     * is called with specoords false, so the two methods do not recurse.
     */
    fun moveCutStart(deltaXms: Float, specoords: Boolean) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            val trackView = trackView ?: return
            val currentDragPoint = trackView.cutMaskType
            if (isCutMaskInside && specoords) {
                if (deltaXms > 0 && (musicTrackWrapper.frameOffset >= musicTrackWrapper.track.duration)) {
                    return
                }
                if (deltaXms < 0 && musicTrackWrapper.loopLength <= 0) {
                    return
                }
            }
            if (isCutMaskInside && specoords && deltaXms > 0) {
                moveCutEnd(deltaXms, false)
            }
            val leftMarkerMsec = musicTrackWrapper.frameOffset
            val rightMarkerMsec = musicTrackWrapper.loopLength
            var moved: Float = rightMarkerMsec + deltaXms
            // By operator precedence this is 500 - (zoom / (zoomMax - zoomMin)) * 375, so the gap
            // limit falls from 500 toward 125 as the zoom value grows to the size of the zoom
            // range. Example: a zoom value at half the range gives 500 - 0.5 * 375 = 312.5.
            val SPECO_RANGE_MS =
                500 - AudioMath.getTimelineZoomValue() / AudioMath.INSTANCE.getZoomMax().subtract(AudioMath.INSTANCE.getZoomMin())
                    .toFloat() * 375
            // The gap is the smaller of that limit and the current distance frameOffset -
            // loopLength. Example: frameOffset 2000 and loopLength 1900 give min(312.5, 100) =
            // 100.
            val speco =
                min(SPECO_RANGE_MS.toDouble(), (leftMarkerMsec - rightMarkerMsec).toDouble())
                    .toFloat()
            // The clamp works the same way for INSIDE and OUTSIDE masks. Example: frameOffset
            // 2000, loopLength 1000 and delta 900 give moved 1900 and gap 312.5. Since 1900 >=
            // 1687.5, moved becomes 1687.5, which is stored as 1687.
            if (moved <= 0) {
                moved = 0f
            } else if (currentDragPoint == WaveformView.CutMaskType.INSIDE &&
                moved >= leftMarkerMsec - speco || currentDragPoint == WaveformView.CutMaskType.OUTSIDE &&
                moved >= leftMarkerMsec - speco
            ) {
                moved = leftMarkerMsec - Math.min(speco, musicTrackWrapper.track.duration.toFloat())
            }
            // toInt truncates toward zero, so fractional frames from the gap are dropped.
            musicTrackWrapper.loopLength = moved.toInt()
            invalidateTrackView()
            // When moving left the start moves first, so the end is then clamped against the new
            // start rather than the old one.
            if (specoords && deltaXms < 0 && isCutMaskInside) {
                moveCutEnd(deltaXms, false)
            }
        }
    }

    /**
     * Mirror of moveCutStart for the right marker (frameOffset). It is clamped above at the track
     * duration and below at loopLength plus the gap. When moving left with linked markers, it
     * moves the start first.
     */
    fun moveCutEnd(deltaXms: Float, specoords: Boolean) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            val trackView = trackView ?: return
            val currentDragPoint = trackView.cutMaskType
            if (isCutMaskInside && specoords) {
                if (deltaXms > 0 && (musicTrackWrapper.frameOffset >= musicTrackWrapper.track.duration)) {
                    return
                }
                if (deltaXms < 0 && musicTrackWrapper.loopLength <= 0) {
                    return
                }
            }
            if (isCutMaskInside && specoords && deltaXms < 0) {
                moveCutStart(deltaXms, false)
            }
            val leftMarkerMsec: Float =
                musicTrackWrapper.frameOffset.toFloat()
            val rightMarkerMsec: Int =
                musicTrackWrapper.loopLength
            var moved = leftMarkerMsec + deltaXms
            val SPECO_RANGE_MS =
                500 - AudioMath.getTimelineZoomValue() / AudioMath.INSTANCE.getZoomMax().subtract(AudioMath.INSTANCE.getZoomMin())
                    .toFloat() * 375
            val speco = min(
                SPECO_RANGE_MS.toDouble(),
                (leftMarkerMsec - rightMarkerMsec.toFloat()).toDouble()
            ).toFloat()
            // Example: loopLength 1000, frameOffset 1100 and delta -300 give moved 800 and a gap
            // of min(limit, 100) = 100. Since 800 <= 1100, moved becomes 1100, so the end cannot
            // pass the start and stays where it was.
            if (moved >= musicTrackWrapper.track.duration) {
                moved = musicTrackWrapper.track.duration.toFloat()
            } else if (currentDragPoint == WaveformView.CutMaskType.INSIDE &&
                moved <= rightMarkerMsec + speco || currentDragPoint == WaveformView.CutMaskType.OUTSIDE &&
                moved <= rightMarkerMsec + speco
            ) {
                moved =
                    rightMarkerMsec + Math.min(speco, musicTrackWrapper.track.duration.toFloat())
            }
            musicTrackWrapper.frameOffset = moved.toInt()
            invalidateTrackView()
            // When moving right the end moves first, so the start is then clamped against the new
            // end.
            if (specoords && deltaXms > 0 && isCutMaskInside) {
                moveCutStart(deltaXms, false)
            }
        }
    }

    /**
     * Ends a gesture by recomputing the track length, then notifies only when the player
     * isCrossfade, then refreshes the text size and redraws.
     */
    fun finishTouch() {
        trackView?.setTrackLength(true)
        musicTrackWrapper?.also { wrapper -> if (wrapper.isCrossfade) notifyCutChanged() }
        trackView?.updateTextSize()
        trackView?.invalidate()
    }

    /**
     * start2(true) runs before a position listener is chosen. The listener is set before seeking
     * and playing so that position callbacks go to the one matching the mask. INSIDE starts at the
     * left marker (loopLength); OUTSIDE starts at 0.
     */
    fun startCutPlayback() {
        val musicTrackWrapper = musicTrackWrapper ?: return
        musicTrackWrapper.start2(true)
        val positionMs: Int
        if (isCutMaskInside) {
            musicTrackWrapper.playbackListener = cutPlaybackListener
            positionMs = musicTrackWrapper.loopLength
        } else {
            musicTrackWrapper.playbackListener = loopPlaybackListener
            positionMs = 0
        }
        musicTrackWrapper.seekPlayback(positionMs)
        musicTrackWrapper.play()
    }

    /**
     * Sizes the waveform from the track's roundedLength in pixels. updateTrackWidthByLength
     * instead converts track.length with AudioMath.timeToPixels.
     */
    fun updateTrackWidth() {
        musicTrackWrapper?.also { musicTrackWrapper ->
            trackView?.also { trackView ->
                val layoutParams = trackView.layoutParams
                layoutParams.width = musicTrackWrapper.track.roundedLength
                trackView.layoutParams = layoutParams
                trackView.invalidate()
            }
        }
    }

    fun updateTrackWidthByLength() {
        musicTrackWrapper?.also { musicTrackWrapper ->
            trackView?.also { trackView ->
                val layoutParams = trackView.layoutParams
                layoutParams.width = AudioMath.timeToPixels(musicTrackWrapper.track.length.toLong())
                trackView.layoutParams = layoutParams
                trackView.invalidate()
            }
        }
    }

    /**
     * Removes a pending long-press runnable from the waveform's message queue so a drag does not
     * start after the touch has changed.
     */
    fun cancelDragSampleLongPress() {
        trackView?.also { trackView ->
            trackView.removeCallbacks(trackView.dragSampleLongPressRunnable)
        }
    }

    /**
     * Synchronized on this view, so concurrent callers take turns.
     */
    @Synchronized
    fun invalidateTrackView() {
        trackView?.invalidate()
    }

    /**
     * Touch callbacks and the MS setters finish their marker edits here by calling onStop on the
     * cut listener.
     */
    fun notifyCutChanged() {
        cutActionListener?.onStop()
    }

    /**
     * Calls onToggle(true) on the parent scroll listener while a marker is dragged. Release, and
     * some down paths, call onToggle(false).
     */
    override fun onCutMarkerDrag(x: Float, type: WaveformView.TouchType) {
        scrollLockListener?.onToggle(true)
    }

    /**
     * Always calls onToggle(false) and notifies. It changes markers or the playback position only
     * when the player isCrossfade and userActionResult is true. The marker values are read before
     * any change so the seek test uses the pre-release range.
     */
    override fun onCutMarkerRelease(x: Float, userActionResult: Boolean, type: WaveformView.TouchType) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            trackView?.also { trackView ->
                scrollLockListener?.onToggle(false)
                val frameOffset = musicTrackWrapper.frameOffset
                val loopLength = musicTrackWrapper.loopLength
                if (musicTrackWrapper.isCrossfade && userActionResult) {
                    when (type) {
                        // Markers follow the release position only when no cut mask is active.
                        WaveformView.TouchType.CUT_LEFT_MARKER -> if (!trackView.isCutMaskActive) {
                            setLeftMarkerPosByX(x)
                        }
                        WaveformView.TouchType.CUT_RIGHT_MARKER -> if (!trackView.isCutMaskActive) {
                            setEndMarkerPosByX(x)
                        }
                        // The CUT_MASK case acts only while the player isStopping. x is made
                        // relative to the first sample and converted to frames.
                        WaveformView.TouchType.CUT_MASK -> if (musicTrackWrapper.isStopping) {
                            val mcanvasX = pixelsToFrames(x.toInt() - musicTrackWrapper.track.firstSampleStart)
                            // && binds tighter than ||. INSIDE requires a point strictly between
                            // the markers; OUTSIDE requires a point at or beyond either marker.
                            // Example: with loopLength 1000 and frameOffset 3000, a point at 2000
                            // seeks only for INSIDE, and a point at 3000 seeks only for OUTSIDE.
                            if (isCutMaskInside && mcanvasX > loopLength && mcanvasX < frameOffset ||
                                cutMaskType == WaveformView.CutMaskType.OUTSIDE &&
                                (mcanvasX <= loopLength ||
                                mcanvasX >= frameOffset)
                            ) {
                                musicTrackWrapper.seekTo(mcanvasX)
                                // Posted rather than run directly, so it executes after this touch
                                // callback returns. Nothing is posted while handler is null.
                                val updateRunnable = PlayerStartRunnable(
                                    musicTrackWrapper,
                                    this,
                                    userActionResult,
                                    type,
                                    x
                                )
                                handler?.post(updateRunnable)
                            }
                        }
                        else -> {}
                    }
                }
                // Notifies even when no branch changed anything.
                notifyCutChanged()
            }
        }
    }

    /**
     * Unlike the release path, x is used without subtracting firstSampleStart. Taps from 0 to
     * roundedLength inclusive are reported, and taps are ignored while the player isStopping.
     */
    override fun onTrackTap(x: Float) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            val track = musicTrackWrapper.track
            if (!musicTrackWrapper.isStopping && x >= 0 && x <= track.roundedLength) {
                val mcanvasX = pixelsToFrames(x.toInt())
                playerListener?.onIndexChanged(mcanvasX)
            }
        }
    }

    /**
     * While the player isStopping this only unlocks scroll and returns, without notifying. For
     * marker types the converted x is passed to moveCutStart or moveCutEnd as a delta, not as an
     * absolute position.
     */
    override fun onCutMarkerDown(x: Float, type: WaveformView.TouchType) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            if (musicTrackWrapper.isStopping) {
                scrollLockListener?.onToggle(false)
                return
            }
            when (type) {
                WaveformView.TouchType.CUT_LEFT_MARKER -> moveCutStart(
                    pixelsToFrames(x.toInt()).toFloat(),
                    isTouchActive
                )
                WaveformView.TouchType.CUT_RIGHT_MARKER -> moveCutEnd(
                    pixelsToFrames(x.toInt()).toFloat(),
                    isTouchActive
                )
                WaveformView.TouchType.CUT_MASK, WaveformView.TouchType.TRACK -> {
                    // A CUT_MASK touch on an active INSIDE mask of a crossfade player moves the
                    // start with specoords true, which drags both markers. Every other case only
                    // unlocks scroll.
                    if (musicTrackWrapper.isCrossfade &&
                        isTouchActive &&
                        !musicTrackWrapper.isStopping &&
                        type == WaveformView.TouchType.CUT_MASK &&
                        isCutMaskInside
                    ) {
                        moveCutStart(
                            pixelsToFrames(x.toInt()).toFloat(),
                            true
                        )
                    } else {
                        scrollLockListener?.onToggle(false)
                    }
                }
                else -> {}
            }
            notifyCutChanged()
        }
    }

    // Dispatches a touch at (x, y) to the overlay button under it
    fun handleOverlayTouch(x: Float, y: Float): State {
        // Conditions are tested in order and the first hit wins. Each action-button rectangle
        // takes its top from actionBtns.y. The solo and scroll-end tests add the child's x to the
        // x of its group, because those children are placed inside their groups. A null track
        // turns the mute and solo activation into false.
        val track: Track? = musicTrackWrapper?.track
        // With no overlay binding the touch is reported as HANDLING.
        val binding = overlayBinding ?: return State.HANDLING
        val handled = when {
            binding.muteSoloBtns.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.muteSoloBtns.x, binding.actionBtns.y,
                binding.muteTrackBtn.width, binding.muteTrackBtn.height
            ) -> {
                trackActionListener?.onTrackPlayed(track)
                // The activation state is read back from the track after the listener call, so it
                // reflects whatever the listener changed.
                binding.muteTrackBtn.isActivated = track?.isMute() ?: false
                trackView?.invalidate()
                Analytics.getInstance(context)
                    .logEventWithEditorTool("event_mixer_mute_click", null)
                true
            }
            binding.muteSoloBtns.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.muteSoloBtns.x + binding.soloTrackBtn.x, binding.actionBtns.y,
                binding.soloTrackBtn.width, binding.soloTrackBtn.height
            ) -> {
                trackActionListener?.onTrackRenamed(track)
                binding.soloTrackBtn.isActivated = track?.isSolo() ?: false
                trackView?.invalidate()
                Analytics.getInstance(context)
                    .logEventWithEditorTool("event_mixer_solo_click", null)
                true
            }
            binding.settingsTrackBtn.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.settingsTrackBtn.x, binding.actionBtns.y,
                binding.settingsTrackBtn.width, binding.settingsTrackBtn.height
            ) -> {
                trackActionListener?.onClear()
                true
            }
            binding.moreOptionsBtn.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.moreOptionsBtn.x, binding.actionBtns.y,
                binding.moreOptionsBtn.width, binding.moreOptionsBtn.height
            ) -> {
                trackActionListener?.onStart()
                showMoreMenuPopup()
                true
            }
            binding.toggleCutModeBtn.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.toggleCutModeBtn.x, binding.actionBtns.y,
                binding.toggleCutModeBtn.width, binding.toggleCutModeBtn.height
            ) -> {
                // Toggles first, then marks the button activated for OUTSIDE, then tells the cut
                // listener the new type.
                trackView?.toggleCutMaskType()
                binding.toggleCutModeBtn.isActivated =
                    trackView?.cutMaskType == WaveformView.CutMaskType.OUTSIDE
                cutActionListener?.onStateChanged(cutMaskType)
                true
            }
            binding.scrollBtns.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.scrollBtns.x, binding.scrollBtns.y,
                binding.scrollTrackStartBtn.width, binding.scrollTrackStartBtn.height
            ) -> {
                onScrollCallback(false)
                true
            }
            binding.scrollBtns.visibility == View.VISIBLE && isPointInRect(
                x, y, binding.scrollBtns.x + binding.scrollTrackEndBtn.x, binding.scrollBtns.y,
                binding.scrollTrackEndBtn.width, binding.scrollTrackEndBtn.height
            ) -> {
                onScrollCallback(true)
                true
            }
            else -> false
        }
        // A miss returns DEFAULT so the caller can treat the touch as a track touch.
        return if (handled) State.HANDLING else State.DEFAULT
    }

    /**
     * The new player is stored even when null, but then the views keep their previous state. Grid
     * lines follow the player's isStarted flag.
     */
    fun setMusicTrackWrapper(musicTrackWrapper: TrackPlayer?) {
        this.musicTrackWrapper = musicTrackWrapper
        musicTrackWrapper?.also { musicTrackWrapper ->
            trackView?.also { trackView ->
                trackView.setMusicTrackWrapper(musicTrackWrapper)
                gridView!!.setLineMode(
                    (if (musicTrackWrapper.isStarted) GridLineView.LineMode.LINE_SECS else GridLineView.LineMode.LINE_NONE).code
                )
                overlayBinding!!.muteTrackBtn.setActivated(musicTrackWrapper.track.isMute())
                overlayBinding!!.soloTrackBtn.setActivated(musicTrackWrapper.track.isSolo())
                refreshTrackView()
            }
        }
    }

    // The overlay buttons show the track's mute / solo state and the cut mask type
    fun updateButtons() {
        // Returns without changes while there is no binding or no track.
        val binding = overlayBinding ?: return
        val track = musicTrackWrapper?.track ?: return
        binding.muteTrackBtn.isActivated = track.isMute()
        binding.soloTrackBtn.isActivated = track.isSolo()
        binding.toggleCutModeBtn.isActivated = cutMaskType == WaveformView.CutMaskType.OUTSIDE
    }

    /**
     * Leaving cut mode also hides the playhead and moves it back to the track start.
     */
    fun setCutMode(enable: Boolean) {
        overlayBinding?.setIsCutMode(enable)
        if (!enable) {
            resetPlayhead()
        }
    }

    fun setDragCutMarkersTogether(DragCutMarketTogether: Boolean) {
        trackView?.setDragCutMarkersTogether(DragCutMarketTogether)
    }

    fun setDrawEndEmptyPart(drawEndEmptyPart: Boolean) {
        trackView?.drawEndEmptyPart = drawEndEmptyPart
    }

    /**
     * Takes a value already in frames, with no pixel conversion. It must be at least 50 above
     * loopLength. Example: with loopLength 1000, 1049 is rejected and 1050 is accepted. A value
     * equal to the current frameOffset only shows a toast.
     */
    fun setEndMarkerPosMS(rightMarkerMs: Int) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            if (rightMarkerMs < musicTrackWrapper.loopLength + 50) {
                Toast.makeText(context, R.string.right_marker_can_not_be_set_here, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (rightMarkerMs == musicTrackWrapper.frameOffset) {
                Toast.makeText(context, R.string.right_marker_already_set_here, Toast.LENGTH_SHORT).show()
                return
            }
            setPreviousTouchPoint(WaveformView.TouchType.CUT_RIGHT_MARKER)
            musicTrackWrapper.frameOffset = rightMarkerMs
            onCutEdited()
            invalidateTrack()
            Analytics.getInstance(context)
                .logEventWithEditorTool("event_cut_mode_set_right_marker_here", null)
        }
    }

    /**
     * Writes isStarted on the player as well, so setMusicTrackWrapper and invalidateTrack read the
     * grid state back from it.
     */
    fun setGridEnabled(isGridEnabled: Boolean) {
        musicTrackWrapper?.isStarted = isGridEnabled
        gridView?.setLineMode(
            (if (isGridEnabled) GridLineView.LineMode.LINE_SECS else GridLineView.LineMode.LINE_NONE).code
        )
        gridView?.invalidate()
    }

    /**
     * Changes the existing layout params in place, then requests a layout so the new height takes
     * effect.
     */
    fun setHeight(height: Int) {
        layoutParams.height = height
        requestLayout()
    }

    /**
     * The position must be at most frameOffset - 50. Example: with frameOffset 3000, 2951 is
     * rejected and 2950 is accepted. A value equal to the current loopLength only shows a toast.
     */
    fun setLeftMarkerPosMS(position: Int) {
        musicTrackWrapper?.also { musicTrackWrapper ->
            if (position > musicTrackWrapper.frameOffset - 50) {
                Toast.makeText(context, R.string.left_marker_can_not_be_set_here, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (position == musicTrackWrapper.loopLength) {
                Toast.makeText(context, R.string.left_marker_already_set_here, Toast.LENGTH_SHORT).show()
                return
            }
            setPreviousTouchPoint(WaveformView.TouchType.CUT_LEFT_MARKER)
            musicTrackWrapper.loopLength = position
            onCutEdited()
            invalidateTrack()
            Analytics.getInstance(context)
                .logEventWithEditorTool("event_cut_mode_set_left_marker_here", null)
        }
    }

    fun setLockUnlockParentScrollListener(listener: EditorActivity.OnToggleListener?) {
        scrollLockListener = listener
    }

    /**
     * Moves the overlay root to scrollX so that it stays at the visible left edge while the track
     * scrolls. setParentScrollXToContent updates the scroll without moving the overlay.
     */
    fun setParentScrollX(scrollX: Int) {
        parentScrollX = scrollX
        trackView?.parentScrollX = scrollX
        overlayBinding?.root?.x = scrollX.toFloat()
    }

    fun setParentScrollXToContent(parentScrollX: Int) {
        this.parentScrollX = parentScrollX
        trackView?.parentScrollX = parentScrollX
    }

    /**
     * Passes the played position to the waveform for drawing. Nothing is stored when there is no
     * waveform view.
     */
    fun setPlayedMillis(mcanvasSelectedX: Int) {
        trackView?.playedMillis = mcanvasSelectedX
    }

    fun setPlayerListener(listener: ValueListener?) {
        playerListener = listener
    }

    fun setPreview(enablePreview: Boolean) {
        trackView?.preview = enablePreview
        overlayBinding?.setIsPreview(enablePreview)
    }

    fun setRepeatMode(repeatModeChecked: Boolean) {
        trackView?.loopMode = repeatModeChecked
    }

    fun setShowMoreButton(showMoreBtn: Boolean) {
        overlayBinding?.setShowMoreButton(showMoreBtn)
    }

    fun setShowScrollButtons(showScrollbuttons: Boolean) {
        overlayBinding?.setShowScrollButtons(showScrollbuttons)
    }

    fun setShowSettingsButton(showVolumeBtn: Boolean) {
        overlayBinding?.setShowSettingsButton(showVolumeBtn)
    }

    fun setShowSoloMuteButtons(showSoloMuteButtons: Boolean) {
        overlayBinding?.setShowSoloMuteButtons(showSoloMuteButtons)
    }

    /**
     * Calls the same binding setter as setCutMode but does not reset the playhead.
     */
    fun setShowTrimModeButton(showTrimModeButton: Boolean) {
        overlayBinding?.setIsCutMode(showTrimModeButton)
    }

    /**
     * The !! relies on setupViews having inflated the overlay.
     */
    fun setToggleCutModeButtonEnabled(enabled: Boolean) {
        ViewFader.instance.setEnabledDim(overlayBinding!!.toggleCutModeBtn, enabled)
    }

    fun setTrackActionListener(listener: TrackListener?) {
        trackActionListener = listener
    }

    /**
     * Returns DISABLED when there is no waveform view or its handleTouch returns null.
     */
    fun dispatchTrackTouch(
        touchX: Float,
        touchY: Float,
        timestamp: Long,
        eventType: Long,
        pf: Int
    ): State {
        trackView?.handleTouch(touchX, touchY, timestamp, eventType, pf)?.also { gestureState ->
            return gestureState
        }
        return State.DISABLED
    }

    // Moves the playhead back to the track start and hides it
    fun resetPlayhead() {
        // Falls back to 0 when there is no track. The redraw is posted so that it runs after the
        // current call.
        playhead?.x = musicTrackWrapper?.track?.firstSampleStart?.toFloat() ?: 0f
        playhead?.visibility = View.GONE
        handler?.post { invalidateTrackView() }
    }

    /**
     * The order of addView calls sets the drawing order: waveform, grid, playhead, overlay,
     * divider, each drawn over the ones before it. The display size is read before the overlay is
     * added, because the overlay's width is taken from it.
     */
    fun setupViews(context: Context) {
        val display = (context as AppCompatActivity).windowManager.defaultDisplay

        layoutTransition = LayoutTransition()
        display.getSize(screenSize)

        playhead = View(context)
        playhead?.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.timeline_text_color))
        playhead?.visibility = View.GONE
        resources.getDimensionPixelSize(R.dimen.btn_width)

        trackView = WaveformView(context)

        val trackParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        trackView?.cutModeTouchListener = this
        // The handler must exist before any touch callback posts to it.
        handler = Handler()
        addView(trackView, trackParams)
        gridView = GridLineView(getContext())
        addView(
            gridView,
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        addView(playhead, LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT))
        playhead?.x = 0f
        overlayBinding = TrackOverlayButtonsBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )
        overlayBinding?.clickHandler = overlayClickListener

        // The overlay is as wide as the screen, so it covers the visible window, and
        // setParentScrollX keeps it there.
        addView(overlayBinding!!.root, screenSize.x, ViewGroup.LayoutParams.MATCH_PARENT)
        addBottomDivider()
        trackView?.trackTapListener = this
    }

    /**
     * A null tool keeps the previous menu. Otherwise a fresh PopupMenu is built on each call, with
     * a separate menu resource for DRUM_LOOP. showMoreMenuPopup needs this to have run first.
     */
    fun showTrackMenu(currentTool: EditorTool?) {
        if (currentTool == null) {
            return
        }
        moreMenu = PopupMenu(getContext(), overlayBinding?.moreOptionsBtn!!)
        if (currentTool == EditorTool.DRUM_LOOP) {
            val inflater = moreMenu!!.menuInflater
            inflater?.inflate(R.menu.track_more_menu_drum_loop, moreMenu?.menu)
        } else {
            val inflater = moreMenu!!.menuInflater
            inflater?.inflate(R.menu.track_more_menu, moreMenu?.menu)
        }
        moreMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val track: Track? = musicTrackWrapper?.track
                // Each item id forwards the current track to one listener method. True is returned
                // for every item, including unknown ids.
                when (item?.itemId) {
                    R.id.move -> trackActionListener?.onTrackStopped(track)
                    R.id.loop -> trackActionListener?.onTrackAdded(track)
                    R.id.duplicate -> trackActionListener?.onTrackRemoved(track)
                    R.id.merge -> trackActionListener?.onTrackPaused(track)
                    R.id.move_up -> trackActionListener?.onTrackSoloed(track)
                    R.id.move_down -> trackActionListener?.onTrackMuted(track)
                }
                return true
            }
        })
    }

    /**
     * Gains are computed before the track length is set, then the waveform is redrawn.
     */
    fun refreshTrackView() {
        trackView?.also { trackView ->
            trackView.computeGains()
            trackView.setTrackLength(true)
        }
        invalidateTrackView()
    }

    fun onCutEdited() {
        notifyCutChanged()
    }

    /**
     * Reapplies the grid line mode from the player's isStarted flag before redrawing the waveform.
     */
    fun invalidateTrack() {
        musicTrackWrapper?.let { setGridEnabled(it.isStarted) } // the grid button sets isStarted
        trackView?.invalidate()
    }
}
