/*
 * Shows the editor's tracks as rows of TrackCutView stacked in a LinearLayout inside a lockable
 * vertical scroll view, and turns row gestures and menu picks into edits of Track data. Three
 * lists stay index-aligned: musicTrackWrappers (TrackPlayer), trackList (Track) and trackViews
 * (holders that cache their row index), and most changes update the data lists before the views.
 * bind and the setters must run before tracks are laid out or touched, because many paths
 * force-unwrap the listeners, the controller and the lateinit binding. layoutTrackView pushes
 * lock, recording and mode flags into a row, consumes one-shot flags on its TrackPlayer and
 * installs fresh per-row listeners. Touches arrive through onTouchTrack, which picks the row under
 * the finger and offers the event first to that row's overlay, then to the move-mode logic in
 * handleTouch, then to the row itself. Edits are reported to TracksChangeListener,
 * ParentActionListener and the editor action listener.
 */
package com.solvafen.beatbox.view.custom

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.graphics.PointF
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.voxbox.drumpad.R
import com.solvafen.beatbox.binding.EditorBinding
import com.solvafen.beatbox.common.listener.callback.PlayerListener
import com.solvafen.beatbox.common.listener.callback.TrackListener
import com.solvafen.beatbox.common.listener.callback.ValueListener
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.device.track.TrackSample
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.editor.EditorUiController
import com.solvafen.beatbox.pagesredesign.editor.EditorViewModel
import com.solvafen.beatbox.pagesredesign.editor.ToolButtonsFragment
import com.solvafen.beatbox.pagesredesign.editor.ToolButtonsFragment.ToolButtonAction
import com.solvafen.beatbox.pagesredesign.editor.ToolButtonsFragment.ToolSelectListener
import com.solvafen.beatbox.pagesredesign.editor.TrackEditorController
import com.solvafen.beatbox.trackview.TrackCutView
import com.solvafen.beatbox.trackview.WaveformView
import com.solvafen.beatbox.render.MixTask
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.TimeFormatter
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.touch.GestureBase.State
import com.solvafen.beatbox.view.container.LockableScrollView

import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import kotlin.math.abs

/**
 * The init block inflates the container straight away, but binding and editorViewModel stay unset
 * until bind runs. updateIndicatorLines, which runs on size and scroll changes, reads binding only
 * when trackViews is non-empty, so those callbacks can fire before bind as long as no rows exist
 * yet.
 */
class TracksLayout(context: Context?, attrs: AttributeSet?) : LockableScrollView(
    context, attrs
) {
    /**
     * Child i of this container is the row for track i. Once rebuildTrackViews has run, spacerView
     * follows the rows, so index-based add and remove calls on tracks do not touch it.
     */
    private lateinit var container: LinearLayout
    /**
     * Holders must line up with musicTrackWrappers, because refreshTrackIndices and
     * layoutTrackView index one list with the other's positions. The list is created in initView,
     * so the force-unwraps below do not meet null.
     */
    private var trackViews: MutableList<TrackViewHolder?>? = null
    /**
     * When true, handleTouch returns DISABLED and updateTrackView hides the solo/mute, settings,
     * more and trim buttons. setLocked changes it, and a relayout is needed before the buttons
     * reflect the new value.
     */
    private var isLocked: Boolean = false

    private lateinit var binding: EditorBinding
    private lateinit var editorViewModel: EditorViewModel
    /**
     * Its mode queries (cut, volume, move, loop) gate handleTouch, and handleTouch force-unwraps
     * it. setEditorToolsManager must therefore be called before any touch reaches a row.
     */
    private var editorToolsManager: TrackEditorController? = null

    private var editorProject: EditorProject? = null
    private var uiInteractionsManager: EditorUiController? = null
    /**
     * Copied from the view model in bind. DRUM_LOOP selects the loop/move tool set in
     * setupToolButtons and turns on drawing of the empty end part in each row.
     */
    private var openAs: EditorTool? = null
    private var vibrator: Vibrator? = null
    /**
     * toolMode hides solo/mute, settings and more. editingMode, on the next line, hides only
     * settings and more.
     */
    private var toolMode: Boolean = false
    private var editingMode: Boolean = false

    private var cutActionListener: PlayerListener? = null
    private var toolButtonsDialog: ToolButtonsFragment? = null

    private var metaListener: EditorActivity.OnEditorActionListener? = null
    private var lockListener: EditorActivity.OnToggleListener? = null

    private var parentActionListener: ParentActionListener? = null
    private var listener: TracksChangeListener? = null

    /**
     * Horizontal scroll of the outer timeline. onTouchTrack subtracts it from the event X before
     * passing the touch to a row's overlay, and layoutTrackView hands it to every row it lays out.
     */
    private var parentScrollX = 0
    /**
     * Display width in pixels, set in bind. It is halved to centre a sample or scroll target on
     * screen.
     */
    private var screenWidth = 0
    /**
     * While recording, handleTouch returns DISABLED and updateTrackView hides the buttons that
     * need an unlocked track, including the scroll buttons.
     */
    private var isRecording = false

    /**
     * Set once a move-mode drag has passed the touch slop, so later MOVE events skip the slop
     * test. It is cleared on UP.
     */
    private var handlingDrag = false

    /**
     * applyTrackData assigns the caller's list objects here without copying them, so later changes
     * the caller makes to those lists are seen by this view.
     */
    private var musicTrackWrappers: MutableList<TrackPlayer> = ArrayList<TrackPlayer>()
    private var trackList: MutableList<Track> = ArrayList<Track>()
    /**
     * Bottom padding row appended after the tracks by rebuildTrackViews. insertTrack hides it and
     * setTracks shows it again.
     */
    private val spacerView: View = View(getContext())

    init {
        initView()
    }

    /**
     * True unless i is the last index. With three tracks, i = 2 gives false and the row cannot
     * move down.
     */
    private fun canMoveDown(i: Int): Boolean {
        return i < this.trackList.size - 1
    }

    private fun canMoveUp(i: Int): Boolean {
        return i > 0
    }

    /**
     * Builds a new row bound to wrapper i and tagged with its track id, but does not attach it.
     * addTrackView inserts it into the container and into trackViews. i must be a valid index into
     * musicTrackWrappers.
     */
    private fun createTrackView(i: Int): TrackCutView {
        val wrapper: TrackPlayer = this.musicTrackWrappers.get(i)

        val trackView: TrackCutView = TrackCutView(getContext())
        trackView.setMusicTrackWrapper(wrapper)
        trackView.setTag(wrapper.track.id)
        return trackView
    }

    /**
     * Index of the row whose menu last fired onStart or onClear, and -1 before that. The tool
     * dialog and the track menu act on it, and the tool dialog checks it against trackViews first.
     */
    private var selectedTrack: Int = -1

    /**
     * After onSampleRemoved, x holds the track position and y the sample index.
     */
    private val dragingSamplePosition: Point = Point()
    /**
     * touchDownPoint anchors tap detection and the drag slop. touchLastPoint, on the next line, is
     * the base for the incremental offset of each MOVE event.
     */
    private var touchDownPoint: PointF = PointF()
    private var touchLastPoint: PointF = PointF()
    /**
     * Keeps a gesture routed to the row that got ACTION_DOWN even when the finger leaves that
     * row's bounds. It is reset to -1 on UP.
     */
    private var touchedTrackIndex: Int = -1

    /**
     * Move-mode gesture state machine for one row. action uses the MotionEvent codes 0 = DOWN, 1 =
     * UP and 2 = MOVE, and the result tells onTouchTrack whether this code has claimed the gesture
     * (HANDLING), might claim it (POSSIBLE) or passes it on (DISABLED).
     */
    private fun handleTouch(
        position: Int, x: Float, y: Float, eventTime: Long, downTime: Long, action: Int
    ): State {
        // Rejects positions outside musicTrackWrappers before it is indexed.
        if (position < 0 || position >= this.musicTrackWrappers.size) {
            return State.DISABLED
        }

        val wrapper: TrackPlayer = this.musicTrackWrappers.get(position)
        val trackCutView: TrackCutView? = this.getTrackViewAt(position)
        val editorToolsManager: TrackEditorController? = this.editorToolsManager

        // Cut and volume modes, a locked layout and recording all leave the gesture to other
        // handlers.
        if (editorToolsManager!!.isCutMode() || editorToolsManager.isVolumeMode() || this.isLocked || this.isRecording) {
            return State.DISABLED
        }

        // A drag can only start in move mode, and then only when wrapper.isMuted() is true.
        val canStartHandling: Boolean = editorToolsManager.isMoveMode() && wrapper.isMuted()
        if (editorToolsManager.isLoopMode()) {
            wrapper.isMuted()
        }


        if (action != 0) {
            if (action == 1) {
                // UP ends any drag, so the next gesture starts with the slop test again.
                this.handlingDrag = false
                val isTapCandidate: Boolean =
                    UiHelper.isTapCandidate(x, y, eventTime, downTime, this.touchDownPoint)

                // In move mode every UP reports a null track with offset 0 to the parent. This is
                // the same call the sample and edge handlers make when their gestures end.
                if (editorToolsManager.isMoveMode()) {
                    this.parentActionListener!!.onTrackMoved(null, 0)
                }


                // A tap in move mode toggles this track in the move selection and redraws it,
                // without saving move state.
                if (isTapCandidate && editorToolsManager.isMoveMode()) {
                    editorToolsManager.toggleMoveSelection(position)
                    trackCutView?.refreshTrackView()
                    return State.DISABLED
                }

                // A drag that could be handled is finished by saving the move state and logging
                // the event.
                if (canStartHandling) {
                    this.parentActionListener!!.onTrackMoved(null, 0)
                    editorToolsManager.saveMoveState()
                    Analytics.getInstance(getContext()).logEventWithEditorTool("event_move_mode_move_track", null)
                }
                return State.DISABLED
            } else {
                if (action == 2) {
                    if (canStartHandling) {
                        // Converts the pixel distance since the last applied point into time. For
                        // example, a 30 px step becomes pixelsToTime(30).
                        val offset: Int = AudioMath.pixelsToTime((x - this.touchLastPoint.x).toInt())
                        val density: Float = getContext().getResources().getDisplayMetrics().density

                        // The slop is 10 dp (20 dp / 2), which is 30 px at density 3. Until the
                        // finger has moved that far from the down point, the gesture stays
                        // POSSIBLE, so small jitters do not shift tracks.
                        if (abs(x - this.touchDownPoint.x) < density * 20.0f / 2 &&
                            !this.handlingDrag
                        ) {
                            return State.POSSIBLE
                        }
                        // applyTrackOffset returns false only when no tracks are selected for
                        // moving, and then the gesture is released.
                        if (!this.applyTrackOffset(offset, true)) {
                            return State.DISABLED
                        }
                        this.handlingDrag = true
                        // The base moves only after an offset has been applied, so the next MOVE
                        // measures from here.
                        this.touchLastPoint.set(x, y)
                        return State.HANDLING
                    }
                    return State.DISABLED
                }
            }
        } else {
            // DOWN resets both reference points, and the gesture is only POSSIBLE when a drag
            // could start.
            this.touchDownPoint.set(x, y)
            this.touchLastPoint.set(x, y)
            if (canStartHandling) {
                return State.POSSIBLE
            }
            return State.DISABLED
        }
        return State.DISABLED
    }

    /**
     * Force-unwraps the dialog, so bind (which calls setupToolButtons) must have run.
     */
    private fun hideToolButtons() {
        this.toolButtonsDialog!!.dismiss()
    }

    /**
     * The layout is inflated without attaching it to this view, then added as the single child
     * that fills the view (-1 = MATCH_PARENT).
     */
    private fun initView() {
        this.trackViews = ArrayList<TrackViewHolder?>()

        val inflate: View? =
            LayoutInflater.from(getContext())
                .inflate(R.layout.tracks_view, this, false)

        this.container = inflate as LinearLayout
        addView(this.container, FrameLayout.LayoutParams(-1, -1))
    }

    /**
     * Creates a new tool dialog on every bind. Drum-loop projects get loop and move, and other
     * projects get cut, volume and tempo.
     */
    private fun setupToolButtons() {
        this.toolButtonsDialog = ToolButtonsFragment()

        val objArr: Array<ToolButtonAction>
        if (this.openAs == EditorTool.DRUM_LOOP) {
            objArr =
                arrayOf<ToolButtonAction>(ToolButtonAction.LOOP_TRACK, ToolButtonAction.MOVE_TRACK)
        } else {
            objArr = arrayOf<ToolButtonAction>(
                ToolButtonAction.CUT,
                ToolButtonAction.VOLUME,
                ToolButtonAction.TEMPO
            )
        }



        this.toolButtonsDialog!!.setToolActions(objArr)
        this.toolButtonsDialog!!.setToolSelectListener(object : ToolSelectListener {
            override fun onToolSelected(button: ToolButtonAction) {
                // A stale or -1 selectedTrack ignores the pick and leaves the dialog open.
                if (selectedTrack >= 0 && this@TracksLayout.selectedTrack < trackViews!!
                        .size
                ) {
                    when (button) {
                        // COMMON_ACTION_1 is handled even though it is not in objArr, and it
                        // removes the selected track.
                        ToolButtonAction.COMMON_ACTION_1 -> removeTrack(selectedTrack)
                        ToolButtonAction.CUT -> editorToolsManager!!.startCutMode(selectedTrack)
                        ToolButtonAction.TEMPO -> editorToolsManager!!.startSpeedMode(selectedTrack)
                        ToolButtonAction.VOLUME -> editorToolsManager!!.startVolumeMode(selectedTrack)
                        ToolButtonAction.LOOP_TRACK -> editorToolsManager!!.selectTrack(trackList[selectedTrack])
                        ToolButtonAction.MOVE_TRACK -> editorToolsManager!!.startMoveMode(selectedTrack)
                        else -> {}
                    }
                    // Dismissed only after a pick inside the range check.
                    hideToolButtons()
                }
            }
        })
        this.toolButtonsDialog!!.setActionBtn2TextRes(R.string.delete_track)
    }

    /**
     * Applies per-row visibility flags, consumes the wrapper's finished flag and installs this
     * row's listeners. The listeners capture position and track as of this call, so a row only
     * sees a new index after it is laid out again, which layoutAllTracks does for every row.
     */
    private fun updateTrackView(holder: TrackViewHolder, wrapper: TrackPlayer) {
        val position: Int = holder.getPosition()
        val track = wrapper.track

        val trackView: TrackCutView = holder.getTrackView()

        trackView.setDrawEndEmptyPart(this.openAs == EditorTool.DRUM_LOOP)
        trackView.setGridEnabled(wrapper.isStarted())

        // A track with no audio frames counts as locked, as it does while locked or recording.
        val trackUnlocked: Boolean =
            !this.isLocked && !track.hasNoAudioFrames() && !this.isRecording

        // Crossfade hides solo/mute, settings and more but shows the trim button, which appears
        // only in crossfade. For example, an unlocked crossfade row in neither tool nor editing
        // mode shows only trim and scroll buttons among these.
        trackView.setShowSoloMuteButtons(trackUnlocked && !wrapper.isCrossfade() && !this.toolMode)

        val trackUnlockedAndNoOptions: Boolean =
            trackUnlocked && !wrapper.isCrossfade() && !this.editingMode && !this.toolMode

        trackView.setShowSettingsButton(trackUnlockedAndNoOptions)
        trackView.setShowMoreButton(trackUnlockedAndNoOptions)
        trackView.setShowTrimModeButton(trackUnlocked && wrapper.isCrossfade())
        // Scroll buttons ignore the lock and the modes, and depend only on audio frames and
        // recording.
        trackView.setShowScrollButtons((!track.hasNoAudioFrames()) && !this.isRecording)
        trackView.showTrackMenu(this.openAs)

        if (wrapper.isLooping()) {
            trackView.invalidateTrackView()
        }


        // The finished flag is consumed once. A non-looping track with audio gets its duration
        // re-estimated from the edited wav, has its loop length cleared and its frame offset set
        // to that duration. A looping track that has looped at least once is only redrawn. Both
        // cases notify the listener before the flag is cleared.
        if (wrapper.finished) {
            if (!wrapper.isLooping() && !track.hasNoAudioFrames()) {
                val duration: Int =
                    AudioUtils.estimateDurationMs(track.editedMusicWav)
                track.setDuration(duration, true)
                wrapper.setLoopLength(0)
                wrapper.setFrameOffset(track.duration)
                trackView.refreshTrackView()
            } else if (wrapper.isLooping() && wrapper.getLoopCount() > 0) {
                trackView.invalidateTrackView()
            }

            listener!!.onTracksChanged()
            wrapper.finished = false
        }


        trackView.setLockUnlockParentScrollListener(lockListener)
        // One listener object per layout pass. lastVibrateTime throttles haptics across the drag,
        // and dragPoint is reused for every step.
        trackView.dragSampleListener = object : WaveformView.SampleTouchListener {
            private var lastVibrateTime: Long = 0
            private val dragPoint = Point()

            // Snaps the dragged sample's end to a sample edge of the given neighbouring track.
            private fun snapToNeighbours(
                snapTrack: Track?,
                dragPoint: Point,
                samplePosition: Int
            ): Boolean {
                // leftEdge is the end of the previous sample in the dragged track, and a snap
                // result is never pulled before it.
                var leftEdge = 0
                if (samplePosition > 0) {
                    leftEdge = track.getSampleByPosition(samplePosition - 1).end
                }

                // The threshold is the pixel width of 50 ms. Neighbour samples are scanned in
                // order, a start match is tried before an end match, and the first hit wins. For
                // example, with a threshold of 10 and a neighbour start at 200, any y from 189 to
                // 211 becomes 200, and it becomes 205 if leftEdge is 205.
                val snapThreshold: Int = AudioMath.timeToPixelsF(50.0).toInt()

                for (j in 0 until snapTrack!!.sampleCount) {
                    val masterNextSample: TrackSample = snapTrack.getSampleByPosition(j)
                    if (dragPoint.y >= masterNextSample.start - snapThreshold - 1 && dragPoint.y <= masterNextSample.start + snapThreshold + 1) {
                        dragPoint.y = masterNextSample.start
                        if (dragPoint.y < leftEdge) {
                            dragPoint.y = leftEdge
                        }
                        return true
                    }
                    if (dragPoint.y >= masterNextSample.end - snapThreshold && dragPoint.y <= masterNextSample.end + snapThreshold) {
                        dragPoint.y = masterNextSample.end
                        if (dragPoint.y < leftEdge) {
                            dragPoint.y = leftEdge
                        }
                        return true
                    }
                }
                return false
            }

            override fun onSampleSelected(samplePosition: Int) {
                // Posted so the scroll runs after pending layout. With screenWidth 1080, viewX
                // 2000 and a layout width of 5000, i2 = 2540 fits, so the view scrolls to 1460 and
                // the sample is centred. Otherwise it scrolls to viewX itself.
                binding.tracksLayout.post(Runnable {
                    val sample = track.getSampleByPosition(samplePosition)
                    val sampleX: Int = sample.viewX

                    val i2 = sampleX + screenWidth / 2
                    val preferredScrollX =

                        if (i2 < binding.tracksLayout.getWidth()) sample.viewX - screenWidth / 2
                        else sample.viewX
                    binding.scrollView.scrollTo(preferredScrollX, 0)
                })
            }

            override fun onSampleDrag(
                delta: Int,
                samplePosition: Int,
                snapDisabled: Boolean,
                dragFinished: Boolean
            ): Boolean {
                // Each drag step locks the parent scroll, clamps the move, snaps to neighbouring
                // tracks, moves the sample and pushes later samples that now overlap it.
                if (!dragFinished) {
                    lockListener!!.onToggle(true)

                    val draggingSample: TrackSample = track.getSampleByPosition(samplePosition)
                    // start becomes the gap between this sample and the previous sample's end, or
                    // its own start for the first sample.
                    var start: Int = draggingSample.start


                    if (samplePosition != 0) {
                        val prevSample = track.getSampleByPosition(samplePosition - 1)
                        val prevEnd: Int = prevSample.end

                        start -= prevEnd
                    }


                    // A leftward move may not close more than the gap. With a gap of 40 and delta
                    // -100 the move becomes -40, and with no gap a leftward delta is refused
                    // before anything changes.
                    val safeX = if (start > 0 && delta < 0 && abs(delta) > start) {
                        -start
                    } else if (start == 0 && delta < 0) {
                        return false
                    } else {
                        delta
                    }

                    // x is the candidate offset, and y is offset plus leading gap, which is the
                    // point snapToNeighbours compares and adjusts.
                    val dragLeft: Int = draggingSample.offset + safeX
                    val dragRight: Int = dragLeft + draggingSample.leadingGap

                    dragPoint.set(dragLeft, dragRight)


                    var snapped = false
                    // The track above is tried first and the track below only if that misses.
                    // snapDisabled skips both.
                    if (position > 0 && !snapDisabled) {
                        snapped = snapToNeighbours(
                            trackList.get(position - 1),
                            dragPoint,
                            samplePosition
                        )
                    }


                    if (!snapped && position < trackList.size - 1 && !snapDisabled) {
                        snapped = snapToNeighbours(
                            trackList.get(position + 1),
                            dragPoint,
                            samplePosition
                        )
                    }


                    // Highlights on the first snapped step and vibrates for 30 ms unless the last
                    // vibration was within 300 ms. The timestamp is refreshed even when vibration
                    // is skipped, so a run of quick snaps stays silent.
                    if (snapped && !draggingSample.isHighlighted) {
                        draggingSample.isHighlighted = true
                        if (System.currentTimeMillis() - lastVibrateTime > 300) {
                            vibrator!!.vibrate(30L)
                        }
                        lastVibrateTime = System.currentTimeMillis()
                    } else if (!snapped) {
                        draggingSample.isHighlighted = false
                    }


                    var leftBound = 0
                    if (samplePosition > 0) {
                        leftBound = track.getSampleByPosition(samplePosition - 1).end
                    }

                    // Subtracting the leading gap turns the snapped point back into an offset, and
                    // leftBound stops the sample moving before its predecessor.
                    draggingSample.setPosition(dragPoint.y - draggingSample.leadingGap, leftBound)

                    // overlap is measured once, against the next sample, and every later sample
                    // that still overlaps its predecessor moves by that same amount. The loop
                    // stops at the first gap. For example, if the dragged end is 500 and the next
                    // start is 480, each overlapping follower moves by 20.
                    if (samplePosition < track.sampleCount - 1 && draggingSample.end > track.getSampleByPosition(samplePosition + 1).start) {
                        val overlap: Int =
                            draggingSample.end - track.getSampleByPosition(samplePosition + 1).start

                        for (sampleIndex in samplePosition + 1 until track.sampleCount) {
                            val nextSample: TrackSample = track.getSampleByPosition(sampleIndex)
                            val previousSample: TrackSample =
                                track.getSampleByPosition(sampleIndex - 1)
                            if (previousSample.end <= nextSample.start) {
                                break
                            }


                            val newLeft: Int =
                                if (samplePosition > 0) previousSample.end else 0

                            nextSample.setPosition(nextSample.offset + overlap, newLeft)
                        }
                    }

                    listener!!.onTracksChanged()

                    parentActionListener!!.onTracksUpdated()
                    trackView.refreshTrackView()


                    // During the drag the parent gets the track and the sample's absolute start.
                    // The return value tells the row whether this step snapped.
                    parentActionListener!!.onTrackMoved(track, draggingSample.absoluteStart)
                    return snapped
                }

                // On release the loop state is saved, parent scrolling is unlocked and the parent
                // gets the null/0 report.
                listener!!.onTracksChanged()
                editorToolsManager!!.saveLoopState()
                lockListener!!.onToggle(false)
                parentActionListener!!.onTrackMoved(null, 0)
                Analytics.getInstance(getContext())
                    .logEventWithEditorTool("event_loop_mode_drag_sample", null)
                return false
            }

            // Moves the track's end. freeSpace is the duration minus the last sample's length.
            override fun onTrackEndDrag(delta: Int, dragFinished: Boolean): Boolean {
                if (!dragFinished) {
                    lockListener!!.onToggle(true)

                    val lastSample: TrackSample? = track.lastSample
                    if (lastSample != null) {
                        val freeSpace: Int = track.duration - lastSample.length
                        if (lastSample.isAttached) {
                            // For an attached last sample, moves of 15 or less either way are
                            // absorbed, returning true without notifying anyone.
                            if (delta <= 15 && delta >= -15) {
                                return true
                            }
                            track.extendEnd(delta)
                        } else if (delta + 1 <= freeSpace && 15 >= freeSpace && freeSpace != 0) {
                            track.extendEnd(freeSpace)
                        } else {
                            track.extendEnd(delta)
                        }
                    }
                } else {
                    editorToolsManager!!.saveLoopState()
                    lockListener!!.onToggle(false)
                }

                // Both the drag and release paths notify listeners, but onTracksUpdated fires only
                // for positive deltas.
                listener!!.onTracksChanged()
                if (delta > 0) {
                    parentActionListener!!.onTracksUpdated()
                }
                trackView.refreshTrackView()
                return false
            }

            override fun onSampleRemoved(sampleIndex: Int) {
                // Resets the selection of every other track whose selectedSampleIndex is -1 or
                // more and lays those rows out again. It then selects sampleIndex here and records
                // position and sampleIndex in dragingSamplePosition.
                var deselected: Boolean = false
                var i3: Int = 0
                val size: Int = musicTrackWrappers.size

                while (i3 < size) {
                    val nextWrapper: TrackPlayer = musicTrackWrappers.get(i3)
                    if (nextWrapper.track.selectedSampleIndex >= -1 &&
                        nextWrapper.track != track
                    ) {
                        nextWrapper.track.selectedSampleIndex = -1
                        layoutTrackAt(i3)
                        deselected = true
                    }
                    i3++
                }

                track.selectedSampleIndex = sampleIndex
                getDragingSamplePosition().set(position, sampleIndex)

                if (deselected) {
                    layoutTrackAt(position)
                }
            }

            override fun onSampleEdge(
                samplePosition: Int,
                startDelta: Int,
                endDelta: Int,
                editFinished: Boolean
            ): Boolean {
                // The release path saves loop state, unlocks the parent scroll and reports null/0
                // to the parent.
                if (editFinished) {
                    listener!!.onTracksChanged()
                    editorToolsManager!!.saveLoopState()
                    lockListener!!.onToggle(false)
                    parentActionListener!!.onTrackMoved(null, 0)
                    Analytics.getInstance(getContext()).logEventWithEditorTool(
                        "event_loop_mode_change_sample_offset", null
                    )
                    return true
                }

                lockListener!!.onToggle(true)

                if (samplePosition < 0) {
                    return false
                }

                val startAdj: Boolean = startDelta != 0
                val endAdj: Boolean = endDelta != 0
                var startShift: Int = startDelta
                var endShift: Int = endDelta


                // maxStep starts as the minimum sample length: defaultScrollLimit, capped at the
                // track duration.
                var maxStep: Int = AudioMath.defaultScrollLimit.coerceAtMost(track.duration)
                val trackSample: TrackSample = track.getSampleByPosition(samplePosition)

                if (startAdj) {
                    // When the shifted start would land before the previous sample's end,
                    // startShift is replaced by the distance from this sample's start to that end.
                    if (samplePosition > 0 && trackSample.leadingGap > 0 &&
                        trackSample.leadingGap + startShift + trackSample.offset < track.getSampleByPosition(
                            samplePosition - 1
                        ).end
                    ) {
                        startShift = trackSample.start - track.getSampleByPosition(samplePosition - 1).end
                    }

                    // A leading gap that the shift would drive below zero is folded into the
                    // sample with adjustGap. The sample becomes attached if it has no trailing gap
                    // and is not the last sample.
                    if (trackSample.leadingGap > 0 && trackSample.leadingGap + startShift < 0) {
                        val newGap: Int = trackSample.leadingGap
                        trackSample.leadingGap = 0
                        trackSample.adjustGap(newGap)
                        if (trackSample.trailingGap == 0 && trackSample.index < track.sampleCount - 1) {
                            trackSample.isAttached = true
                        }
                    } else if (trackSample.leadingGap >= 0 && trackSample.leadingGap + startShift > 0) {
                        val newLength: Int = trackSample.length - startShift
                        if (newLength < maxStep && trackSample.length >= maxStep) {
                            startShift = trackSample.length - maxStep
                        } else {
                            maxStep = newLength
                        }

                        trackSample.leadingGap = trackSample.leadingGap + startShift
                        trackSample.length = maxStep
                    }
                } else if (trackSample.isAttached) {
                    if (trackSample.trailingGap > 0 && trackSample.trailingGap - endShift < 0) {
                        val newGap: Int = trackSample.trailingGap
                        trackSample.trailingGap = 0
                        trackSample.adjustGap(newGap)
                        if (trackSample.leadingGap == 0 && trackSample.index < track.sampleCount - 1) {
                            trackSample.isAttached = true
                        }
                    } else if (trackSample.trailingGap >= 0 && trackSample.trailingGap - endShift > 0) {
                        // With maxStep 100, length 120 and endShift -40, newLength 80 is too
                        // short, so endShift becomes -20, the trailing gap grows by 20 and the
                        // length becomes 100.
                        val newLength: Int = trackSample.length + endShift

                        if (newLength < maxStep) {
                            endShift = maxStep - trackSample.length
                        } else {
                            maxStep = newLength
                        }

                        trackSample.trailingGap = trackSample.trailingGap - endShift
                        trackSample.length = maxStep
                    }
                }

                // Unlike the drag handler, each overlapping follower moves by its own overlap with
                // its predecessor, and the loop stops at the first gap.
                if (trackSample.isAttached && endAdj && samplePosition < track.sampleCount - 1 &&
                    trackSample.end > track.getSampleByPosition(samplePosition + 1).start
                ) {
                    for (sampleIndex2 in samplePosition + 1 until track.sampleCount) {
                        val nextSample: TrackSample = track.getSampleByPosition(sampleIndex2)
                        val previousSample: TrackSample =
                            track.getSampleByPosition(sampleIndex2 - 1)
                        if (previousSample.end <= nextSample.start) {
                            break
                        }

                        nextSample.setPosition(
                            nextSample.offset + (previousSample.end - nextSample.start),
                            previousSample.end
                        )
                    }
                }

                listener!!.onTracksChanged()
                parentActionListener!!.onTracksUpdated()
                trackView.refreshTrackView()
                return true
            }
        }
        trackView.setCutActionListener(cutActionListener)
        val trackView2: TrackCutView = trackView

        // Smooth-scrolls so the last sample's viewX or the first sample's start sits in the middle
        // of the screen.
        trackView2.onScrollCallback = { toLastSample: Boolean ->
            if (track != null) {
                val scrollX: Int = if (toLastSample) track.lastSample.viewX else track.firstSampleStart
                binding.scrollView.smoothScrollTo(
                    scrollX - screenWidth / 2,
                    0
                )
            }
        }

        trackView2.setPlayerListener(object : ValueListener {
            private val markerWidth =
                resources.getDimension(R.dimen.playback_marker_width).toInt()

            // Seeks the shared player when one exists, and moves the playhead on every row whether
            // or not a player exists.
            override fun onIndexChanged(millis: Int) {
                val player = editorViewModel.multiTrackPlayer
                player?.seekTo(millis, true)
                updatePlayhead(millis.toFloat())
            }

            // Shows millis in the duration panel and centres the indicator on its pixel position.
            // For example, lineX 300 and a 4 px marker place it at x = 298.
            override fun onVolumeChanged(millis: Float) {
                val valueText = TimeFormatter.formatMillis(millis.toInt(), false)
                binding.playbackDurationPanel.playbackMsValue.text = valueText

                val lineX = AudioMath.timeToPixelsF(millis.toDouble())
                binding.indicatorView.x = lineX - (markerWidth / 2f)
            }

            override fun onIndexRemoved(value: Int) {
                parentActionListener!!.onTrackSelected(value)
            }
        })
        // These callbacks run menu actions on selectedTrack or on the reported track. For example,
        // onTrackMuted moves the track down, onTrackSoloed moves it up, onTrackRemoved duplicates
        // it, onTrackPaused opens the merge dialog and onTrackRenamed toggles solo.
        trackView2.setTrackActionListener(object : TrackListener {
            override fun onStart() {
                selectedTrack = position
            }

            override fun onClear() {
                selectedTrack = position
                showToolButtons()
            }

            override fun onTrackPlayed(musicTrack: Track) {
                // The reported track must be in trackList, because indexOf returns -1 otherwise.
                lockTrack(trackList.indexOf(musicTrack))
            }

            override fun onTrackPaused(track: Track?) {
                showMergeDialog(selectedTrack)
            }

            override fun onTrackStopped(track: Track?) {
                editorToolsManager?.startMoveMode(selectedTrack)
            }

            override fun onTrackMuted(track: Track?) {
                if (canMoveDown(selectedTrack)) {
                    Analytics.getInstance(getContext())
                        .logEventWithEditorTool("event_mixer_move_down_click", null)
                    swapTracks(selectedTrack, selectedTrack + 1)
                } else {
                    Toast.makeText(getContext(), R.string.can_not_move_down, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onTrackSoloed(track: Track?) {
                if (canMoveUp(selectedTrack)) {
                    Analytics.getInstance(getContext())
                        .logEventWithEditorTool("event_mixer_move_up_click", null)
                    swapTracks(selectedTrack, selectedTrack - 1)
                } else {
                    Toast.makeText(getContext(), R.string.can_not_move_up, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onTrackRemoved(track: Track?) {
                editorToolsManager?.duplicateTrack(selectedTrack)
            }

            override fun onTrackAdded(track: Track?) {
                editorToolsManager?.selectTrack(trackList[selectedTrack])
            }

            override fun onTrackRenamed(musicTrack: Track) {
                unlockTrack(trackList.indexOf(musicTrack))
            }
        })
    }

    /**
     * Toggles mute, reports editor action -2, recomputes the allowed flags from the player's
     * current tracks and refreshes every row.
     */
    private fun lockTrack(position: Int) {
        trackList[position].toggleMute()
        metaListener!!.onEditorAction(-2)
        updateTrackStates()
        refreshAllTracks()
    }

    /**
     * Same sequence as lockTrack, but it toggles solo.
     */
    private fun unlockTrack(position: Int) {
        trackList[position].toggleSolo()
        metaListener!!.onEditorAction(-2)
        updateTrackStates()
        refreshAllTracks()
    }

    /**
     * The parameter shadows the field, so the indices are fixed when the dialog opens. The
     * positive button merges with the track below and the negative button with the track above,
     * mixing both into a new merged Track with new source and editing files and a random id.
     */
    private fun showMergeDialog(selectedTrack: Int) {
        val dialog: AlertDialog.Builder =
            AlertDialog.Builder(getContext()).setMessage(R.string.mix_two_track_message)

        dialog.setPositiveButton(R.string.mix_with_bottom, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                editorViewModel.showProgress(getContext().getString(R.string.merging))

                val track: Track = trackList.get(selectedTrack)
                val track2: Track = trackList.get(selectedTrack + 1)
                val newTrack: Track = Track.create(
                    FileUtils.createSourceFile(
                        editorProject!!.tracksDirectory
                    ),
                    FileUtils.createEditingFile(
                        editorProject!!.tracksDirectory
                    ), UUID.randomUUID().toString(),
                    -1
                )
                newTrack.setMerged(true)

                val mixTask: MixTask = MixTask()
                // Failure only hides the progress, so both source tracks stay in the lists.
                mixTask.setFailCallback(Runnable { editorViewModel.hideProgress() })

                mixTask.setCallback(object : Runnable {
                    override fun run() {
                        // The higher index is removed first so the lower one still points at the
                        // right item. For example, with selectedTrack 2, index 3 and then index 2
                        // are removed and the new track is inserted at 2.
                        trackList.removeAt(selectedTrack + 1)
                        trackList.removeAt(selectedTrack)
                        musicTrackWrappers.removeAt(selectedTrack + 1)
                        musicTrackWrappers.removeAt(selectedTrack)
                        trackList.add(selectedTrack, newTrack)
                        val trackPlayer: TrackPlayer =
                            TrackPlayer(newTrack)
                        musicTrackWrappers.add(selectedTrack, trackPlayer)
                        trackPlayer.markFinished()
                        metaListener!!.onEditorAction(12)
                        editorViewModel.hideProgress()
                        // The rows are rebuilt from the updated lists without animation, and the
                        // spacer is re-added.
                        rebuildTrackViews(false)
                        Analytics.getInstance(getContext())
                            .logEventWithEditorTool("event_mixer_merge_with_bottom", null)
                    }
                })
                mixTask.execute(track, track2, newTrack)
            }
        })
        dialog.setNegativeButton(R.string.mix_with_top, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                editorViewModel.showProgress(getContext().getString(R.string.merging))

                val track: Track = trackList.get(selectedTrack - 1)
                val track2: Track = trackList.get(selectedTrack)
                val newTrack: Track = Track.create(
                    FileUtils.createSourceFile(
                        editorProject!!.tracksDirectory
                    ),
                    FileUtils.createEditingFile(
                        editorProject!!.tracksDirectory
                    ), UUID.randomUUID().toString(),
                    -1
                )
                newTrack.setMerged(true)


                val mixTask: MixTask = MixTask()
                mixTask.setFailCallback(Runnable { editorViewModel.hideProgress() })
                mixTask.setCallback(object : Runnable {
                    override fun run() {
                        // Same order as the bottom merge: remove selectedTrack, then selectedTrack
                        // - 1, and insert at selectedTrack - 1.
                        trackList.removeAt(selectedTrack)
                        trackList.removeAt(selectedTrack - 1)
                        musicTrackWrappers.removeAt(selectedTrack)
                        musicTrackWrappers.removeAt(selectedTrack - 1)
                        trackList.add(selectedTrack - 1, newTrack)
                        val trackWrapper: TrackPlayer =
                            TrackPlayer(newTrack)
                        musicTrackWrappers.add(selectedTrack - 1, trackWrapper)
                        trackWrapper.markFinished()
                        metaListener!!.onEditorAction(12)
                        editorViewModel.hideProgress()
                        rebuildTrackViews(false)
                        Analytics.getInstance(getContext())
                            .logEventWithEditorTool("event_mixer_merge_with_top", null)
                    }
                })

                mixTask.execute(track, track2, newTrack)
            }
        })

        val alertDialog: AlertDialog = dialog.create()
        alertDialog.show()


        // The buttons are read after show(), because getButton returns null before the dialog is
        // shown. Each button is enabled only when its neighbour exists and has audio, so row 0 of
        // 3 cannot merge with the track above.
        val positiveButton: Button? = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton!!.setEnabled(
            selectedTrack < trackList.size - 1 &&
                !trackList.get(selectedTrack + 1).hasNoAudioFrames()
        )

        val negativeButton: Button? = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton!!.setEnabled(
            selectedTrack > 0 &&
                !trackList.get(selectedTrack - 1).hasNoAudioFrames()
        )
    }

    fun invalidateTracks() {
        val trackViews = this.trackViews
        if (trackViews != null) {
            for (trackViewHolder: TrackViewHolder? in trackViews) {
                trackViewHolder?.getTrackView()?.invalidateTrack()
            }
        }
    }

    /**
     * With relayout false, the caller must run layoutAllTracks so holder positions after i are
     * renumbered.
     */
    fun insertTrackView(i: Int, relayout: Boolean) {
        addTrackView(i, createTrackView(i))
        if (relayout) {
            layoutAllTracks()
        }
    }

    fun getTrackViewAt(position: Int): TrackCutView? {
        val holder: TrackViewHolder? = getTrackHolderAt(position)
        return if (holder != null) holder.getTrackView() else null
    }

    /**
     * Returns null for out-of-range indices instead of throwing.
     */
    fun getTrackHolderAt(i: Int): TrackViewHolder? {
        if (i < 0 || i >= this.trackViews!!.size) {
            return null
        }

        return this.trackViews!!.get(i)
    }

    /**
     * Must run before tracks are laid out. It sets openAs, the binding and view model, the screen
     * width and the vibrator, and builds the tool dialog.
     */
    fun bind(
        binding: EditorBinding, viewModel: EditorViewModel
    ) {
        this.openAs = viewModel.openAs
        this.binding = binding
        this.editorViewModel = viewModel

        this.screenWidth = getResources().getDisplayMetrics().widthPixels
        this.vibrator = getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        setupToolButtons()
    }

    fun refreshAllTracks() {
        for (trackViewHolder: TrackViewHolder? in this.trackViews!!) {
            trackViewHolder!!.getTrackView().refreshTrackView()
        }
    }

    fun refreshTrack(position: Int) {
        trackViews!!.get(position)!!.getTrackView().refreshTrackView()
    }

    fun redrawTrack(i: Int) {
        trackViews!!.get(i)!!.getTrackView().invalidateTrackView()
    }

    fun isLocked(): Boolean {
        return this.isLocked
    }

    /**
     * Inclusive test in this view's own coordinates.
     */
    fun isPointInView(x: Float, y: Float): Boolean {
        return x >= 0.0f && x <= getWidth().toFloat()
                && y >= 0.0f && y <= getHeight().toFloat()
    }

    /**
     * Narrows the layout to one row. The data lists are replaced by lists holding only item, then
     * the views above i are removed from the top down, then those below i. For example, with 4
     * rows and i = 1, rows 3, 2 and 0 go and the old row 1 ends at index 0. setTracks later
     * re-adds the others around it.
     */
    fun insertTrack(item: TrackPlayer, i: Int) {
        val existingWrappers: MutableList<TrackPlayer> = mutableListOf<TrackPlayer>(item)
        val trackCount: Int = this.musicTrackWrappers.size

        applyTrackData(mutableListOf<Track>(item.track), existingWrappers, false)

        this.removeTrackViews(trackCount - 1, i + 1)
        this.removeTrackViews(i - 1, 0)
        this.spacerView.setVisibility(GONE)
        this.requestLayout()

    }

    /**
     * Shifts every track in the move selection by i time units, clamped so the leftmost first
     * sample does not go below zero. Returns false only when nothing is selected.
     */
    fun applyTrackOffset(i: Int, snapToGrid: Boolean): Boolean {
        val movedTrackIndices: MutableList<Int>? =
            this.editorToolsManager!!.getMovedTrackIndices()
        if (movedTrackIndices!!.isNullOrEmpty()) {
            return false
        }
        var leftmost: Track = this.trackList.get(movedTrackIndices.get(0))

        for (index in 1 until movedTrackIndices.size) {
            val candidate: Track =
                this.trackList.get(movedTrackIndices.get(index))
            if (candidate.firstSampleStartTime < leftmost.firstSampleStartTime) {
                leftmost = candidate
            }
        }

        // With the leftmost start at 300 and i = -500 the shift becomes -300, and a leftmost track
        // already at zero gets a shift of 0.
        val shift = if (leftmost.firstSampleStartTime + i < 0) {
            if (leftmost.firstSampleStartTime > 0) {
                -leftmost.firstSampleStartTime
            } else {
                0
            }
        } else {
            i
        }

        val displacement: Int
        // With snapToGrid, any shift smaller than one pixel's worth of time moves nothing.
        // displacement only decides whether to move, and the tracks are shifted by shift.
        if (snapToGrid) {
            val snapStep: Int = AudioMath.pixelsToTime(1)
            if (shift < snapStep && shift > -snapStep) {
                displacement = 0
            } else {
                displacement = (shift / snapStep) * snapStep
            }
        } else {
            displacement = shift
        }

        if (displacement != 0) {
            for (trackIndex in movedTrackIndices) {
                this.trackList.get(trackIndex).shiftSamples(shift)
                refreshTrack(trackIndex)
            }

            // The content width is updated because the track extents changed, and the parent gets
            // the leftmost track and its new first sample start.
            this.uiInteractionsManager!!.updateContentWidth()

            this.parentActionListener!!.onTrackMoved(
                leftmost, leftmost.firstSampleStart
            )
            return true
        }

        // Reached when nothing moved, and it also returns true.
        return true
    }

    /**
     * Both data lists are swapped first. The container views are then moved using the
     * still-unswapped holders, and only afterwards are the holders swapped and every row laid out
     * again so positions and listeners match.
     */
    fun swapTracks(position: Int, positionToSwap: Int) {
        Collections.swap(
            this.musicTrackWrappers,
            position,
            positionToSwap
        )
        Collections.swap(this.trackList, position, positionToSwap)

        val container: LinearLayout = this.container
        // The higher index is removed first so the lower index stays valid, and the lower slot is
        // refilled first. For example, swapping 2 and 1 removes 2 then 1, adds holder 2's view at
        // 1 and then holder 1's view at 2.
        if (position > positionToSwap) {
            container.removeViewAt(position)
            container.removeViewAt(positionToSwap)
            container.addView(this.trackViews!!.get(position)!!.getTrackView(), positionToSwap)
            container.addView(this.trackViews!!.get(positionToSwap)!!.getTrackView(), position)
        } else {
            container.removeViewAt(positionToSwap)
            container.removeViewAt(position)
            container.addView(
                this.trackViews!!.get(positionToSwap)!!.getTrackView(), position
            )
            container.addView(this.trackViews!!.get(position)!!.getTrackView(), positionToSwap)
        }


        Collections.swap(this.trackViews, position, positionToSwap)
        layoutAllTracks()
        this.metaListener!!.onEditorAction(10) // the new order is a step of the history and is saved

    }

    /**
     * Returns whether a shown dialog was dismissed.
     */
    fun hideToolButtonsIfShown(): Boolean {
        if (this.toolButtonsDialog != null && this.toolButtonsDialog!!.isAdded) {
            hideToolButtons()
            return true
        }
        return false
    }

    fun resetTrackViews() {
        for (trackViewHolder: TrackViewHolder? in this.trackViews!!) {
            trackViewHolder!!.getTrackView().refreshTrackView()
        }
    }

    /**
     * Expects the row for activeTrackPosition to be the only one present, as insertTrack leaves
     * it. Rows before it are inserted ahead of it, rows after it are appended, and then positions
     * and listeners are refreshed.
     */
    fun setTracks(
        musicTrackWrappers: MutableList<TrackPlayer>,
        trackList: MutableList<Track>, activeTrackPosition: Int
    ) {
        applyTrackData(trackList, musicTrackWrappers, false)

        for (position in 0 until activeTrackPosition) {
            addTrackView(position, createTrackView(position))
        }

        for (position in activeTrackPosition + 1 until musicTrackWrappers.size) {
            addTrackView(position, createTrackView(position))
        }

        layoutAllTracks()
        this.spacerView.setVisibility(VISIBLE)
    }

    /**
     * Re-points the row at the current wrapper, for use after the wrapper list has been replaced,
     * then lays it out.
     */
    fun refreshTrackAt(position: Int) {
        val holder: TrackViewHolder? = this.trackViews!!.get(position)
        holder!!.getTrackView().setMusicTrackWrapper(this.musicTrackWrappers.get(position))
        layoutTrackAt(position)
    }

    /**
     * Indices are refreshed before any row is laid out, so each row reads its current position.
     */
    fun layoutAllTracks() {
        refreshTrackIndices()
        for (holder: TrackViewHolder? in this.trackViews!!) {
            layoutTrackView(holder)
        }
    }

    /**
     * With animate true, the layout transition is removed while rows are rebuilt and a new one is
     * installed afterwards, so the bulk change is not animated. removeAllViews also drops the
     * spacer, which is re-added last with the bottom padding height.
     */
    fun rebuildTrackViews(animate: Boolean) {
        if (animate) {
            this.container.setLayoutTransition(null)
        }

        this.container.removeAllViews()
        this.trackViews!!.clear()

        for (position in 0 until this.musicTrackWrappers.size) {
            insertTrackView(position, false)
        }

        layoutAllTracks()

        if (animate) {
            this.container.setLayoutTransition(LayoutTransition())
        }

        val bottomPadding: Int =
            getContext().getResources()
                .getDimensionPixelSize(R.dimen.tracks_last_item_padding_bottom)

        val params = ViewGroup.LayoutParams(0, bottomPadding)
        this.container.addView(this.spacerView, params)
    }

    /**
     * Lays out the row that now holds index, or the new last row when the last one was removed.
     * For example, removing 2 of 3 lays out 1, and removing the only track lays out nothing.
     */
    fun removeTrack(index: Int) {
        var newIndex: Int = index


        if (index == this.musicTrackWrappers.size - 1) {
            newIndex = index - 1
        }

        if (index < 0 || index >= this.musicTrackWrappers.size) {
            Toast.makeText(getContext(), "Can't remove track", Toast.LENGTH_SHORT).show()
            return
        }

        // The data lists shrink before removeTrackView, whose index refresh walks
        // musicTrackWrappers.
        this.musicTrackWrappers.removeAt(index)
        this.trackList.removeAt(index)
        removeTrackView(index)

        if (newIndex >= 0) {
            layoutTrackAt(newIndex)
        }

        this.metaListener!!.onEditorAction(6)


        this.requestLayout()
        // Visibility follows the view model's trackList, not this view's own list.
        this.binding.indicatorView.visibility =
            if (this.editorViewModel.trackList.isEmpty()) GONE else VISIBLE
    }

    fun getDragingSamplePosition(): Point {
        return this.dragingSamplePosition
    }

    fun setLocked(locked: Boolean, relayout: Boolean) {
        this.isLocked = locked
        if (relayout) {
            layoutAllTracks()
        }
    }

    fun setScrollEnabled(verticalScroll: Boolean) {
        this.setAllowScroll(verticalScroll)
    }

    /**
     * Walks musicTrackWrappers, so trackViews needs at least that many holders when this runs.
     */
    fun refreshTrackIndices() {
        for (i in this.musicTrackWrappers.indices) {
            this.trackViews!!.get(i)!!.setPosition(i)
        }
    }

    /**
     * With reload false, the rows keep their old wrappers until refreshTrackAt, setTracks or a
     * rebuild runs.
     */
    fun applyTrackData(
        tracks: MutableList<Track>,
        trackItemWrappers: MutableList<TrackPlayer>, reload: Boolean
    ) {
        this.musicTrackWrappers = trackItemWrappers
        this.trackList = tracks
        if (reload) {
            rebuildTrackViews(true)
        }
    }

    /**
     * Rows are tried in order and the first hit wins, while touchedTrackIndex keeps the rest of a
     * gesture on the same row.
     */
    fun onTouchTrack(event: MotionEvent): State {
        val trackViews = this.trackViews
        if (trackViews != null) {
            for (trackViewHolder: TrackViewHolder? in trackViews) {
                if (trackViewHolder == null) {
                    continue
                }
                val trackView: TrackCutView = trackViewHolder.getTrackView()
                val eventX: Float = event.getX() - this.parentScrollX
                // Converts the event Y into row-local coordinates. For example, a row at y 400,
                // scrollY 100, a timeline height of 60 and an event at y 450 give 450 - 300 - 60 =
                // 90.
                val eventY: Float =
                    event.getY() - (trackView.getY() - this.getScrollY()) -
                        this.binding.timeLine.height

                if ((trackView.isPointInsideView(event.getX(), eventY)
                            || this.touchedTrackIndex == trackViewHolder.getPosition())
                ) {
                    this.touchedTrackIndex = trackViewHolder.getPosition()

                    // On DOWN the row's overlay is offered the touch first, and it keeps the
                    // gesture if it returns HANDLING.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        val overlayState: State = trackView.handleOverlayTouch(eventX, eventY)
                        if (overlayState == State.HANDLING) {
                            return overlayState
                        }
                    }

                    val touchState: State = handleTouch(
                        trackViewHolder.getPosition(), event.getX(),
                        eventY, event.getEventTime(),
                        event.getDownTime(), event.getActionMasked()
                    )

                    if (touchState == State.HANDLING) {
                        return State.HANDLING
                    }

                    // When the move-mode logic does not handle the event, UP ends the sticky
                    // routing and the row dispatches the touch itself.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        this.touchedTrackIndex = -1
                    }

                    return trackView.dispatchTrackTouch(
                        event.getX(), eventY, event.getEventTime(),
                        event.getDownTime(), event.getActionMasked()
                    )
                }
            }
        }
        return State.DISABLED
    }

    /**
     * The line height is the first row's height times the row count plus the timeline height,
     * minus scrollY. For example, 3 rows of 200 with a 60 timeline and a scroll of 100 give 560.
     */
    fun updateIndicatorLines() {
        val trackViews = this.trackViews
        if (trackViews != null && trackViews.isNotEmpty()) {
            val trackHeight: Int = trackViews.get(0)?.getTrackView()?.height ?: 0

            val indicatorHeight: Float =
                trackHeight.toFloat() * trackViews.size +
                    getResources().getDimension(R.dimen.timeline_height)

            binding.indicatorView
                .setVerticalLineHeight(indicatorHeight - getScrollY())
            binding.contentDurationMarker
                .setVerticalLineHeight(indicatorHeight - getScrollY())

            val dragIndicatorParams: ViewGroup.LayoutParams =
                binding.dragIndicator.layoutParams
            dragIndicatorParams.height = indicatorHeight.toInt() - getScrollY()
            binding.dragIndicator.requestLayout()
        }
    }

    fun updatePlayhead(f: Float) {
        val trackViews = this.trackViews
        if (trackViews != null) {
            for (trackViewHolder: TrackViewHolder? in trackViews) {
                trackViewHolder?.getTrackView()?.setPlayedMillis(f.toInt())
            }
        }
    }

    /**
     * Indicator heights depend on scrollY, so they are recomputed on every scroll.
     */
    protected override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        updateIndicatorLines()
    }

    protected override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateIndicatorLines()
    }

    fun setCutActionListener(cutActionListener: PlayerListener?) {
        this.cutActionListener = cutActionListener
    }

    fun setEditingMode(editingMode: Boolean) {
        this.editingMode = editingMode
    }

    fun setEditorProject(editorProject: EditorProject?) {
        this.editorProject = editorProject
    }

    fun setEditorToolsManager(editorToolsManager: TrackEditorController?) {
        this.editorToolsManager = editorToolsManager
    }

    fun setListener(listener: TracksChangeListener?) {
        this.listener = listener
    }

    fun setLockUnlockParentScrollListener(lockListener: EditorActivity.OnToggleListener?) {
        this.lockListener = lockListener
    }

    fun setParentActionListener(parentActionListener: ParentActionListener?) {
        this.parentActionListener = parentActionListener
    }

    /**
     * Stores x for later layouts and for touch conversion, pushes it to every row, then refreshes
     * them.
     */
    fun setParentScrollX(x: Int) {
        this.parentScrollX = x
        for (trackHolder: TrackViewHolder? in this.trackViews!!) {
            trackHolder!!.getTrackView().setParentScrollX(x)
        }
        refreshAllTracks()
    }

    /**
     * Same as setParentScrollX, but calls setParentScrollXToContent on each row.
     */
    fun setParentScrollXToContent(x: Int) {
        this.parentScrollX = x
        for (trackHolder: TrackViewHolder? in this.trackViews!!) {
            trackHolder!!.getTrackView().setParentScrollXToContent(x)
        }
        refreshAllTracks()
    }

    fun setRec(recording: Boolean) {
        this.isRecording = recording
    }

    fun setToolMode(toolMode: Boolean) {
        this.toolMode = toolMode
    }

    fun setUiInteractionsManager(uiInteractionsManager: EditorUiController?) {
        this.uiInteractionsManager = uiInteractionsManager
    }

    fun setUpdateMetaAndAddActionListener(metaListener: EditorActivity.OnEditorActionListener?) {
        this.metaListener = metaListener
    }

    /**
     * Resizes the inner container, not this scroll view.
     */
    fun setWidth(width: Int) {
        val layoutParams: ViewGroup.LayoutParams? = this.container.layoutParams
        layoutParams!!.width = width
        this.container.requestLayout()
    }

    fun layoutTrackAt(position: Int) {
        if (position < 0 || position >= this.trackViews!!.size) {
            return
        }
        layoutTrackView(this.trackViews!!.get(position))
    }

    /**
     * Positions outside musicTrackWrappers are ignored. The rest pushes state into the row and
     * consumes one-shot wrapper flags, clearing each flag after its effect so it runs once.
     */
    private fun layoutTrackView(holder: TrackViewHolder?) {
        val trackCount: Int = this.musicTrackWrappers.size
        val position: Int = holder!!.getPosition()
        if (position < 0 || trackCount <= position) {
            return
        }
        val trackWrapper: TrackPlayer =
            this.musicTrackWrappers.get(holder.getPosition())
        val trackView: TrackCutView = holder.getTrackView()
        updateTrackView(holder, trackWrapper)
        trackView.setParentScrollX(parentScrollX)
        // The playhead comes from the player's offset, or 0 when there is no player.
        val multiTrackPlayer = this.editorViewModel.multiTrackPlayer
        trackView.setPlayedMillis(
            if (multiTrackPlayer != null) multiTrackPlayer.getOffset() else 0
        )

        val trackHeight: Int =
            getResources().getDimensionPixelSize(R.dimen.track_height)
        holder.getTrackView().setHeight(trackHeight)

        // repeat and silent are handled in that order, and only one of them per pass. repeat
        // starts cut playback and disables the cut-mode toggle. silent resets the playhead,
        // re-enables the toggle and calls releaseAndCollect.
        if (trackWrapper.isRepeat()) {
            trackView.startCutPlayback()
            trackView.setToggleCutModeButtonEnabled(false)
            trackWrapper.setRepeat(false)
        } else if (trackWrapper.isSilent()) {
            trackView.resetPlayhead()
            trackView.setToggleCutModeButtonEnabled(true)
            trackWrapper.releaseAndCollect()
            trackWrapper.setSilent(false)
        }


        if (trackWrapper.isFadingOut()) {
            trackView.refreshTrackView()
            trackWrapper.setFadingOut(false)
        }

        if (trackWrapper.isEnded()) {
            trackView.setRepeatMode(trackWrapper.isReversed())
            trackWrapper.setEnded(false)
        }

        // ready applies cut mode from the crossfade flag and ends any touch in progress on the
        // row.
        if (trackWrapper.isReady()) {
            trackView.setCutMode(trackWrapper.isCrossfade())
            trackView.finishTouch()
            trackWrapper.setReady(false)
        }

        trackView.updateButtons()


        if (this.parentActionListener != null) {
            this.parentActionListener!!.onTracksUpdated()
        }

        trackView.refreshTrackView()


        // Posted so the indicator lines use the row heights measured after this layout.
        trackView.post(object : Runnable {
            override fun run() {
                updateIndicatorLines()
            }
        })
    }

    /**
     * Rows wrap their content height. Only the new holder gets its index, so the caller must
     * renumber later holders.
     */
    private fun addTrackView(i: Int, trackView: TrackCutView) {
        this.container.addView(trackView, i, ViewGroup.LayoutParams(-1, -2))
        val holder: TrackViewHolder = TrackViewHolder(trackView)
        holder.setPosition(i)
        this.trackViews!!.add(i, holder)
    }

    /**
     * Removing by index requires the track rows to come before any other child, such as the
     * spacer.
     */
    private fun removeTrackView(i: Int) {
        this.container.removeViewAt(i)
        this.trackViews!!.removeAt(i)
        refreshTrackIndices()
    }

    /**
     * Counts downward so the indices still to be removed stay valid. It does nothing when
     * indexFrom < indexTo, as in insertTrack when i is 0.
     */
    private fun removeTrackViews(indexFrom: Int, indexTo: Int) {
        for (position in indexFrom downTo indexTo) {
            removeTrackView(position)
        }
    }

    /**
     * The context must be an AppCompatActivity for the cast and the fragment manager.
     */
    private fun showToolButtons() {
        this.toolButtonsDialog!!.show(
            (getContext() as AppCompatActivity).supportFragmentManager, "ToolButtonsMaskFragment"
        )
    }

    // Marks the wrappers whose tracks the player is currently playing.
    private fun updateTrackStates() {
        // All flags are cleared first, then set for wrappers whose track id matches a track the
        // player reports. multiTrackPlayer is force-unwrapped here.
        for (wrapper: TrackPlayer in this.musicTrackWrappers) {
            wrapper.setAllowed(false)
        }

        for (player in editorViewModel.multiTrackPlayer!!.currentTracks) {
            for (wrapper in musicTrackWrappers) {
                if (wrapper.track.id == player.id) {
                    wrapper.setAllowed(true)
                }
            }
        }
    }

    /**
     * Pairs a row with its cached index. The index is only updated by refreshTrackIndices and
     * addTrackView.
     */
    class TrackViewHolder(trackView: TrackCutView) {
        private val trackView: TrackCutView
        private var position: Int = 0

        init {
            this.trackView = trackView
        }

        fun getTrackView(): TrackCutView {
            return this.trackView
        }

        fun getPosition(): Int {
            return this.position
        }

        fun setPosition(viewPosition: Int) {
            this.position = viewPosition
        }
    }

    /**
     * onTrackMoved gets a track and its position during drags, and null with 0 when a gesture
     * ends.
     */
    interface ParentActionListener {
        fun onTrackMoved(track: Track?, i: Int)

        fun onTracksUpdated()

        fun onTrackSelected(position: Int)
    }

    /**
     * Fired after any change to track or sample data made from this layout.
     */
    interface TracksChangeListener {
        fun onTracksChanged()
    }
}
