/*
 * Runs the multitrack audio editor screen. On a fresh start it reads the project and tool choice
 * from the launching intent, then loads the project, migrating it first if needed. When the view
 * model signals that the project is loaded, initializeEditor connects a MultiTrackPlayer, the
 * tracks layout, undo/redo and one shared action listener. User input goes through the click
 * handlers and onClick into the view model's editor-tools, UI and recording controllers. Playback
 * progress comes back through the player callback, which scrolls the timeline and moves the
 * playhead indicator. Progress overlays and subscription dialogs are driven by LiveData from the
 * view model, and finishing returns a result intent describing the project.
 */
package com.solvafen.beatbox.pagesredesign.editor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.pixplicity.easyprefs.library.Prefs
import com.voxbox.drumpad.R
import com.solvafen.beatbox.ConsumablePair
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.shouldShowAd
import com.solvafen.beatbox.binding.EditorBinding
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.history.EditorStateSnapshot
import com.solvafen.beatbox.migration.ProjectMigrator
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity
import com.solvafen.beatbox.pagesredesign.main.ProjectType
import com.solvafen.beatbox.pagesredesign.subscription.SubscriptionActivity
import com.solvafen.beatbox.player.MultiTrackPlayer
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.render.TaskExecutor
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectCreator
import com.solvafen.beatbox.analytics.ProjectJsonStore
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.audio.ViewFader
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.view.custom.TracksLayout
import com.solvafen.beatbox.view.drawing.GridLineView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionRequest
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * Registers as the tracks layout's change listener so that track edits recalculate player lengths.
 * It is also the binding's click handler, so onClick receives the toolbar buttons.
 */
class EditorActivity : AppCompatActivity(), TracksLayout.TracksChangeListener,
        View.OnClickListener {
    companion object {
        /**
         * Returns the EditorViewModel scoped to the given activity, so this screen and anything
         * passing the same activity share one instance. The !! throws when activity is null.
         */
        fun provide(activity: FragmentActivity?): EditorViewModel = ViewModelProviders.of(activity!!).get(EditorViewModel::class.java)
    }

    /**
     * Display width in pixels, read in onCreate. It serves as the viewport width for zoom
     * pivoting, auto-scroll and marker placement.
     */
    var screenWidth = 0
        private set
    lateinit var binding: EditorBinding
    internal lateinit var viewModel: EditorViewModel
    lateinit var touchHandler: EditorTouchHandler
    lateinit var progressHelper: ProgressHelper
    /**
     * Stays null until initializeEditor runs after the project-loaded event. Handlers that use
     * tracksLayout!! assume that event has already fired.
     */
    internal var tracksLayout: TracksLayout? = null
    /**
     * Set by the show and hide progress observers. While true, onBackPressed ignores the back key.
     */
    private var progressVisible = false
    /**
     * Width of the playhead indicator. Half of it is subtracted wherever the indicator's x is set,
     * so the marker's centre sits on the time position.
     */
    private var playbackMarkerWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = provide(this)
        viewModel.initAdMobManager(this)
        // The orientation choice lives in the view model. It therefore survives the recreation
        // that the orientation button triggers, and is reapplied here on every create.
        requestedOrientation = if (viewModel.currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Gives AudioMath its base width before any time-to-pixel conversion runs in the
        // controllers or layout.
        AudioMath.initBaseWidth(this)
        binding = DataBindingUtil.setContentView(this, R.layout.editor_activity_new)
        binding.clickHandler = this
        touchHandler = EditorTouchHandler(this, binding, viewModel)

        playbackMarkerWidth = resources.getDimensionPixelSize(R.dimen.playback_marker_width)
        screenWidth = resources.displayMetrics.widthPixels

        // Extras are read only on a fresh start. On recreation the view model already holds the
        // project, openAs and nextAction, and rereading would overwrite them.
        if (savedInstanceState == null) {
            readIntentExtras()
        }

        // The three controllers are rebuilt on every create because they are constructed with this
        // activity and its new binding, while the view model that stores them outlives the
        // activity.
        viewModel.editorToolsManager = TrackEditorController(this, binding)
        viewModel.uiInteractionsManager = EditorUiController(this, binding)
        viewModel.recordingManager = EditorRecordingController(this, binding)
        // Restores the loop, move and cut tool modes from the saved instance state keys.
        if (savedInstanceState != null) {
            viewModel.editorToolsManager.setLoopMode(savedInstanceState.getBoolean("isLoopMode"))
            viewModel.editorToolsManager.setMoveMode(savedInstanceState.getBoolean("isMoveMode"))
            viewModel.editorToolsManager.setCutMode(savedInstanceState.getBoolean("cropEnabled"))
        }

        progressHelper = ProgressHelper(binding.progressMask)

        // Observers must be registered before loadProject or projectLoaded, so that the
        // project-loaded event reaches initializeEditor.
        observeLiveData()

        // A fresh start loads or migrates the project. A recreation only re-fires the loaded
        // event, which rebuilds the editor UI around the tracks the view model already holds.
        if (savedInstanceState == null) {
            loadProject()
        } else {
            viewModel.projectLoaded()
        }

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Adding a track is ignored while the mix is playing. With no player yet, it is allowed.
        binding.addTrackBtn.setOnClickListener {
            val player = viewModel.multiTrackPlayer
            if (player == null || !player.isPlaying) {
                viewModel.editorToolsManager.addTrack()
            }
        }

        // Recording is likewise blocked during playback and goes through the permission-checked
        // path.
        val recordClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                val player = viewModel.multiTrackPlayer
                if (player == null || !player.isPlaying) {
                    onRecClickedWithPermissionCheck()
                }
            }
        }

        // Flips between portrait and landscape after a 500 ms delay. Premium users run the change
        // directly; others get the subscription or reward dialog with the change as its pending
        // action.
        binding.orientationBtn.setOnClickListener {
            val change = Runnable {
                binding.root.postDelayed({
                    // Portrait becomes landscape, and any other stored value becomes portrait. The
                    // requested orientation is derived from the new value, as in onCreate.
                    viewModel.currentOrientation = if (viewModel.currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        Configuration.ORIENTATION_LANDSCAPE
                    } else {
                        Configuration.ORIENTATION_PORTRAIT
                    }
                    this.requestedOrientation = if (viewModel.currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    Analytics.getInstance(this).logEventWithEditorTool("event_mixer_orientation_change", viewModel.openAs)
                }, 500)
            }
            if (PremiumFlags.enabled) {
                change.run()
            } else {
                viewModel.showSubOrRewardDialog(change, PremiumDialogFragment.PremiumReason.MIXER_ORIENTATION)
            }
        }

        // In cut mode the track being cut is shown as the track view at index 0, so the
        // drag-together setting goes to that view.
        binding.cutBar.dragMarkersSwitch.setOnCheckedChangeListener { _, isChecked ->
            val cutView = tracksLayout!!.getTrackViewAt(0)
            Analytics.getInstance(this@EditorActivity).logEventWithEditorTool("event_cut_mode_switch_mask_drag_mode", viewModel.openAs)
            cutView?.setDragCutMarkersTogether(isChecked)
        }

        binding.recBtn.setOnClickListener(recordClickListener)

        // Without a player, nothing happens. Outside cut mode the button starts or stops the whole
        // mix. In cut mode it toggles the preview of the track being edited, but only while a
        // track is selected.
        binding.playStopBtn.setOnClickListener {
            val player = viewModel.multiTrackPlayer
            if (player != null) {
                if (canStartPlayback()) {
                    if (!viewModel.editorToolsManager.isCutMode()) {
                        if (!player.isPlaying) {
                            player.playWithCallback(ApplyDefaultsAction(viewModel.uiInteractionsManager))
                        } else {
                            player.stopPlayer()
                            viewModel.uiInteractionsManager.setPlaybackState(false, true)
                        }
                    } else if (viewModel.editorToolsManager.getSelectedTrackIndex() >= 0) {
                        // If the preview is stopping, its position is carried into the mix. The
                        // mix seeks to the track-local position plus the track's
                        // firstSampleStartTime: a position of 1200 with a first sample start of
                        // 3000 seeks to 4200. The selected track is then silenced and the marker
                        // buttons are shown. Otherwise the preview is set to repeat and the marker
                        // buttons are hidden.
                        val wrapper = viewModel.currentEditingMusicWrapper!!
                        if (wrapper.isStopping()) {
                            viewModel.currentEditingTrackPlaybackPosition = wrapper.player.position.toInt()
                            viewModel.multiTrackPlayer?.seekTo(wrapper.player.position.toInt() + wrapper.track.firstSampleStartTime, true)
                            viewModel.musicTrackWrapperList[viewModel.editorToolsManager.getSelectedTrackIndex()].setSilent(true)
                            tracksLayout!!.layoutTrackAt(0)
                            binding.playStopBtnImage.isActivated = false
                            viewModel.uiInteractionsManager.updateToolbarState(false, false)
                            showMarkerButtons()
                        } else {
                            wrapper.isRepeat = true
                            binding.playStopBtnImage.isActivated = true
                            tracksLayout!!.layoutTrackAt(0)
                            hideMarkerButtons()
                        }
                    }
                } else {
                    canStartPlayback()
                }
            }
        }
    }

    /**
     * Every touch on the overlay goes to EditorTouchHandler, and its return value decides whether
     * the event is consumed.
     */
    private fun setupTouchListener() {
        binding.touchOverlay.setOnTouchListener { _, event ->
            touchHandler.onTouchEvent(event)
        }
    }

    /**
     * With no project, a new one is created and no migration runs. Otherwise ProjectMigrator shows
     * progress at the start. Its completion uses runOnUiThread, so hiding the progress and loading
     * files happen on the main thread whichever thread the migrator ends on.
     */
    private fun loadProject() {
        if (viewModel.isProjectNull) {
            viewModel.loadNewProject(null)
        } else {
            ProjectMigrator.migrate(this, viewModel.editorProject, Runnable {
                viewModel.showProgress(getString(R.string.migrating_old_project))
            }, Runnable {
                runOnUiThread {
                    viewModel.hideProgress()
                    viewModel.loadFilesFromProject()
                }
            })
        }
    }

    /**
     * Rebuilds the live track state from an undo/redo snapshot. Old players are released first so
     * they stop before their wrappers are dropped. The wrapper list and the track list are rebuilt
     * in the same order, keeping matching indexes. Each snapshot track passes through Track.copy,
     * keeping the snapshot's own objects out of the live lists.
     */
    private fun restoreState(stateSnapshot: EditorStateSnapshot) {
        viewModel.releasePlayers()
        viewModel.musicTrackWrapperList.clear()
        viewModel.trackList.clear()
        for (i in 0 until stateSnapshot.tracks.size) {
            val copyTrack = Track.copy(stateSnapshot.tracks[i])
            val wrapper = TrackPlayer(copyTrack)
            viewModel.musicTrackWrapperList.add(wrapper)
            viewModel.trackList.add(copyTrack)
            // Tracks that have audio frames are marked finished at once.
            if (!copyTrack.hasNoAudioFrames()) {
                wrapper.markFinished()
            }
        }
        // Lengths are recalculated and the metadata saved before the layout is rebound to the new
        // lists.
        refreshPlayback()
        tracksLayout!!.applyTrackData(viewModel.trackList, viewModel.musicTrackWrapperList, true)
        viewModel.uiInteractionsManager.updateHistoryButtons()
    }

    /**
     * For free users, the ad container is shown only once an ad loads and is hidden if loading
     * fails. The timeline zoom is reapplied from the saved metadata because it is held by
     * AudioMath, not by this activity.
     */
    override fun onResume() {
        super.onResume()
        if (!PremiumFlags.enabled) {
            binding.adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    binding.adViewContainer.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    binding.adViewContainer.visibility = View.GONE
                }
            }
        }
        updateAdVisibility()
        if (viewModel.metaDataHelper != null) {
            AudioMath.setTimelineZoom(viewModel.metaDataHelper!!.timelineScale)
        }
    }

    /**
     * Playback stops whenever the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        val player = viewModel.multiTrackPlayer
        if (player != null && player.isPlaying) {
            player.stopPlayer()
        }
    }

    /**
     * Lengths are recalculated and the metadata saved while a player still exists. After that, the
     * players are released and the ad view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.multiTrackPlayer != null) {
            refreshPlayback()
        }
        viewModel.releasePlayers()
        binding.adView.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful audio chooser result that carries data is handled. Interstitial
            // ads are shown subject to shouldShowAd.
            if (requestCode == AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE.code && data != null) {
                val shouldRemoveSource = data.getBooleanExtra("removeSource", false)
                if (shouldShowAd()) {
                    viewModel.showInterstitialAd("ChooseAudio")
                }
                val pathExtra = data.getStringExtra("path")
                if (pathExtra != null) {
                    // A mono file needs confirmation, and AddTrackClickListener handles the yes
                    // button. For other files, an empty placeholder track goes in at index 0
                    // first, then the file is processed on a background dispatcher.
                    // importAudioFile later either fills the placeholder or removes it.
                    if (viewModel.checkIsMono(File(pathExtra))) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(resources.getString(R.string.mono_file_title)).setMessage(resources.getString(R.string.mono_file_message)).setCancelable(false)
                                .setPositiveButton(resources.getString(R.string.yes), AddTrackClickListener(this, pathExtra, shouldRemoveSource))
                                .setNegativeButton(resources.getString(R.string.no), DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
                        val dialog = builder.create()
                        dialog?.show()
                    } else {
                        addEmptyTrack()
                        viewModel.showProgress(getString(R.string.adding_track), true)
                        CoroutineScope(Dispatchers.Default).launch {
                            importAudioFile(pathExtra, shouldRemoveSource)
                        }
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        viewModel.uiInteractionsManager.showIndicator()
                    }
                }
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && requestCode == 103) {
            onRecClickedWithPermissionCheck()
        }
    }

    /**
     * Each step can consume the back press. An open progress overlay blocks it, then the UI
     * controller and then the tools controller get a chance. If recording is active, back toggles
     * the recording through the permission path; otherwise the editor finishes.
     */
    override fun onBackPressed() {
        if (progressVisible) {
            return
        }
        if (viewModel.uiInteractionsManager.onBackPressed()) {
            return
        }
        if (viewModel.editorToolsManager.confirmExit()) {
            return
        }
        if (viewModel.recordingManager.isRecording) {
            onRecClickedWithPermissionCheck()
        } else {
            finishEditing()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        RecordPermissionKt.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.hints_container -> viewModel.uiInteractionsManager.hideHints()
            // While a loop, move or tool edit is active, close and done act on that edit. Close
            // resets it and done applies or cancels it. Otherwise close behaves like back, and
            // done exports with mixing.
            R.id.close_btn -> if (viewModel.editorToolsManager.isEditingLoopOrMove() || viewModel.editorToolsManager.isToolMode()) {
                viewModel.editorToolsManager.confirmReset()
            } else {
                onBackPressed()
            }
            R.id.done_btn -> if (viewModel.editorToolsManager.isEditingLoopOrMove() || viewModel.editorToolsManager.isToolMode()) {
                viewModel.editorToolsManager.applyOrCancelEdit()
            } else {
                exportProject(true)
            }
            R.id.zoom_in_btn -> {
                val zoomDelta = AudioMath.getTimelineZoom().add(AudioMath.getZoomInStep())
                // Both zoom buttons pivot on half the screen width, so the time under the middle
                // of the viewport stays in place.
                applyZoom(zoomDelta, screenWidth / 2)
            }
            R.id.zoom_out_btn -> {
                val zoomDelta = AudioMath.getTimelineZoom().add(AudioMath.getZoomOutStep())
                applyZoom(zoomDelta, screenWidth / 2)
            }
            R.id.set_left_marker_btn -> {
                // Cut markers are set at the mix player's current offset, or 0 when there is no
                // player. The cut duration display is refreshed only when a track is selected.
                val offset = viewModel.multiTrackPlayer?.offset ?: 0
                val cutView = tracksLayout!!.getTrackViewAt(0)
                if (cutView != null) {
                    cutView.setLeftMarkerPosMS(offset)
                    val selectedIndex = viewModel.editorToolsManager.getSelectedTrackIndex()
                    if (selectedIndex >= 0) {
                        viewModel.uiInteractionsManager.showCutDuration(viewModel.musicTrackWrapperList[selectedIndex])
                    }
                }
            }
            R.id.set_right_marker_btn -> {
                val offset = viewModel.multiTrackPlayer?.offset ?: 0
                val cutView = tracksLayout!!.getTrackViewAt(0)
                if (cutView != null) {
                    cutView.setEndMarkerPosMS(offset)
                    val selectedIndex = viewModel.editorToolsManager.getSelectedTrackIndex()
                    if (selectedIndex >= 0) {
                        viewModel.uiInteractionsManager.showCutDuration(viewModel.musicTrackWrapperList[selectedIndex])
                    }
                }
            }
        }
    }

    fun doNothing() = Unit

    /**
     * All record toggling goes through RecordPermissionKt, which applies the recording permission
     * check before calling back.
     */
    fun onRecClickedWithPermissionCheck() = RecordPermissionKt.onRecClickedWithPermissionCheck(this)

    fun showMarkerButtons() {
        ViewFader.instance.setShown(binding.cutBar.setMarkerButtonsContainer, true)
    }

    private fun hideMarkerButtons() {
        ViewFader.instance.setShown(binding.cutBar.setMarkerButtonsContainer, false)
    }

    /**
     * The action warns first when headphones are connected and toggles recording once the user
     * confirms; otherwise it toggles at once. Stopping a recording always runs directly, because
     * the gate below applies only while not recording. For example, with three tracks a free user
     * starting a recording sees the dialog; with two tracks, recording starts directly.
     */
    fun startRecording() {
        val action = Runnable {
            if (DrumPadPrefs.isHeadphonesConnected(this)) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(resources.getString(R.string.info)).setMessage(resources.getString(R.string.rec_with_headphones_message)).setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.ok), object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, id: Int) {
                                viewModel.recordingManager.toggleRecording()
                                dialog.cancel()
                            }
                        })
                val alert = builder.create()
                alert?.show()
            } else {
                viewModel.recordingManager.toggleRecording()
            }
        }

        // free users past three tracks must subscribe or watch an ad, unless a recording is being stopped
        if (viewModel.tracksCount >= 3 && !PremiumFlags.enabled && !viewModel.recordingManager.isRecording) {
            viewModel.showSubOrRewardDialog(action, PremiumDialogFragment.PremiumReason.USE_MORE_TRACKS)
            return
        }

        action.run()
    }

    /**
     * Runs on each project-loaded event. It creates the player, gets the tracks layout from the UI
     * controller and hands it the tools controller, the project and the UI controller. The
     * metadata helper is created from the project's metadata file only once, then kept in the view
     * model across recreations.
     */
    private fun initializeEditor() {
        if (viewModel.isProjectNull) {
            viewModel.loadNewProject(null)
        }
        setupMultiTrackPlayer()
        val uiManager = viewModel.uiInteractionsManager
        val editorTools = viewModel.editorToolsManager
        val recordingManager = viewModel.recordingManager
        tracksLayout = uiManager.setupTracksLayout()
        tracksLayout!!.setEditorToolsManager(editorTools)
        tracksLayout!!.setEditorProject(viewModel.editorProject)
        tracksLayout!!.setUiInteractionsManager(uiManager)
        if (viewModel.metaDataHelper == null) {
            viewModel.metaDataHelper = ProjectJsonStore(viewModel.editorProject!!.metaDataFile)
        }
        viewModel.metaDataHelper!!.setTracks(viewModel.trackList)
        val timelineScale = viewModel.metaDataHelper!!.timelineScale
        AudioMath.setTimelineZoom(timelineScale)
        tracksLayout!!.applyTrackData(viewModel.trackList, viewModel.musicTrackWrapperList, true)
        uiManager.setupTimeline()
        // New projects start with track controls disabled.
        if (viewModel.isNewProject) {
            uiManager.setTrackControlsEnabled(false)
        }
        editorTools.setTracksLayout(tracksLayout)
        viewModel.recordingManager.tracksLayout = tracksLayout
        // Waits for the first layout with a nonzero width, then removes itself. The content width
        // is therefore computed once, against the real size.
        tracksLayout!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (tracksLayout!!.width > 0) {
                    tracksLayout!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    uiManager.updateContentWidth()
                }
            }
        })
        // Undo and redo restore a snapshot only when the history returns one. The history buttons
        // are refreshed in either case.
        editorTools.setUndoRedoListener(object : TrackEditorController.EditorListener {
            override fun onUndo() {
                val snapshot = viewModel.historyHelper!!.undo()
                if (snapshot != null) {
                    restoreState(snapshot)
                }
                uiManager.updateHistoryButtons()
            }

            override fun onRedo() {
                val snapshot = viewModel.historyHelper!!.redo()
                if (snapshot != null) {
                    restoreState(snapshot)
                }
                uiManager.updateHistoryButtons()
            }
        })
        // One listener is shared by the tools controller, the recording manager and the layout.
        // Action -2 only refreshes playback and saves lengths. Action -1 recalculates lengths and
        // the displayed duration without saving. Any other value is a history index to jump to,
        // followed by a refresh. Every path ends by updating the playing tracks.
        val listener = object : OnEditorActionListener {
            override fun onEditorAction(action: Int) {
                if (action == -2) {
                    refreshPlayback()
                } else if (action != -1) {
                    applyHistoryStep(action)
                    refreshPlayback()
                    uiManager.updateHistoryButtons()
                } else {
                    val player = viewModel.multiTrackPlayer
                    player?.recalculateLengths()
                    viewModel.uiInteractionsManager.updatePlaybackDuration()
                }
                viewModel.updatePlayingTracks()
            }
        }
        editorTools.setToolbarListener(listener)
        recordingManager.listener = listener
        tracksLayout!!.setUpdateMetaAndAddActionListener(listener)

        // Existing projects show the zoom hint while onboarding is pending and record that a
        // project has been opened.
        if (!viewModel.isNewProject) {
            if (DrumPadPrefs.isOnboardingPending()) {
                viewModel.uiInteractionsManager.showHint(EditorAction.ZOOM)
            }
            Prefs.putBoolean("drum.pad.first.project.open", true)
        }
    }

    private fun observeLiveData() {
        // The subscription screen opens only while the event reports it has not yet been handled.
        viewModel.openSubscriptionLiveData.observe(this, Observer { openSubscriptionEvent ->
            if (openSubscriptionEvent.isEventUnclaimed) {
                openSubscription()
            }
        })

        viewModel.openSubOrRewardedDialog.observe(this, Observer { openDialogEvent ->
            if (openDialogEvent.takeFirstAccess()) {
                val dialog = PremiumDialogFragment()
                dialog.setFreeButtonVisible(false)
                dialog.setListener(object : PremiumDialogFragment.PremiumDialogListener {
                    override fun onRewarded(rewarded: Runnable) {
                        viewModel.showRewarded(openDialogEvent.first, null, null, null,
                                openDialogEvent.second?.key, true)
                    }

                    override fun onFree(runnable: Runnable) {

                    }

                    override fun onSubscribe() {
                        openSubscription()
                    }

                    override fun onShowAd(runnable: Runnable) {

                    }

                    override fun onClose() {

                    }
                })

                dialog.setPendingAction(openDialogEvent.first)
                dialog.setDescription(this@EditorActivity.getString(openDialogEvent.second?.titleRes ?: 0))
                dialog.setCloseButtonText(getString(R.string.cancel))
                dialog.setReason(openDialogEvent.second)
                dialog.show(supportFragmentManager, "SubscribeOrRewardedBottomSheet")
            }
        })

        // The editor is set up only while the event is unhandled. It then resets the UI: the
        // indicator is shown only when tracks exist, the history moves to step 0 and the tools
        // reset. Drum-loop editing also shows the content duration marker.
        viewModel.getProjectLoadedLiveData().observe(this, object : Observer<Event<*>> {
            override fun onChanged(baseEvent: Event<*>) {
                if (baseEvent.isEventUnclaimed) {
                    initializeEditor()
                    setupTouchListener()
                    viewModel.uiInteractionsManager.updateHistoryButtons()
                    binding.indicatorView.visibility = if (viewModel.trackList.isEmpty()) View.GONE else View.VISIBLE
                    viewModel.uiInteractionsManager.centerIndicatorView()
                    viewModel.uiInteractionsManager.updatePlaybackMs(0)
                    applyHistoryStep(0)
                    binding.setTracksEmpty(viewModel.trackList.isEmpty())
                    viewModel.uiInteractionsManager.resetTools()
                    if (viewModel.openAs == EditorTool.DRUM_LOOP) viewModel.uiInteractionsManager.showContentDurationMarker()
                }
            }
        })

        // The show and hide observers do not check whether the event was handled. After
        // recreation, LiveData redelivers the latest value, and progressVisible follows whichever
        // one it was.
        viewModel.showProgressLiveData.observe(this, object : Observer<ConsumablePair<String, Boolean>> {
            override fun onChanged(progressEvent: ConsumablePair<String, Boolean>) {
                progressVisible = true
                progressHelper.show(progressEvent.first ?: "", progressEvent.second ?: false, null)
            }
        })

        viewModel.hideProgressLiveData.observe(this, object : Observer<Event<String>> {
            override fun onChanged(hideEvent: Event<String>) {
                progressVisible = false
                progressHelper.hideProgress()
            }
        })

        // Progress updates and the maximum are read through contentIfNotHandled, so each value is
        // applied at most once. A null content falls back to 0.
        viewModel.onProgressLiveData.observe(this, object : Observer<Event<Long>> {
            override fun onChanged(progressEvent: Event<Long>) {
                if (progressEvent.isEventUnclaimed) {
                    progressHelper.updateProgress(progressEvent.contentIfNotHandled ?: 0L)
                }
            }
        })

        viewModel.onProgressStartLiveData.observe(this, object : Observer<Event<Long>> {
            override fun onChanged(progressEvent: Event<Long>) {
                if (progressEvent.isEventUnclaimed) {
                    progressHelper.setMaxProgress(progressEvent.contentIfNotHandled ?: 0L)
                }
            }
        })
    }

    private fun openSubscription() {
        val subscription = Intent(this, SubscriptionActivity::class.java)
        startActivityForResult(subscription, 8001)
    }

    /**
     * Processes the chosen file through the view model. On error, the placeholder at index 0 is
     * removed from the layout and a dialog is shown. On success, the processed file fills that
     * placeholder.
     */
    internal fun importAudioFile(path: String, removeSource: Boolean) {
        viewModel.processAddingMusicFile(File(path), null, object : ResultCallback<File> {
            override fun onError(error: String) {
                viewModel.hideProgress()
                binding.tracksLayout.removeTrack(0)
                val builder = AlertDialog.Builder(this@EditorActivity)
                builder.setTitle(resources.getString(R.string.audio_not_added))
                        .setMessage(resources.getString(R.string.fail_to_add_track))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.ok), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                val dialog = builder.create()
                dialog?.show()
            }

            override fun onSuccess(result: File) {
                viewModel.hideProgress()
                addTrackFromFile(result, removeSource)
            }
        })
    }

    /**
     * The tool defaults to MIXER and the next action to NEXT_ACTION_EXPORT when the intent does
     * not carry them. The info text label follows the chosen tool.
     */
    private fun readIntentExtras() {
        val intent = this.intent
        if (intent != null) {
            if (intent.hasExtra("project")) {
                viewModel.editorProject = intent.getParcelableExtra<EditorProject>("project")
            }
            viewModel.openAs = intent.getSerializableExtra("editorOpenedFor") as EditorTool? ?: EditorTool.MIXER
            binding.infoText.setText(viewModel.openAs.getLabelResId())
            viewModel.nextAction = intent.getSerializableExtra("extra.next.action") as NextAction? ?: NextAction.NEXT_ACTION_EXPORT
        }
    }

    /**
     * Looping is enabled only for drum-loop editing. The callback below keeps the timeline in step
     * with playback.
     */
    private fun setupMultiTrackPlayer() {
        val multiTrackPlayer = MultiTrackPlayer()
        viewModel.multiTrackPlayer = multiTrackPlayer
        multiTrackPlayer.isLooping = viewModel.openAs == EditorTool.DRUM_LOOP
        multiTrackPlayer.tracks = viewModel.trackList
        viewModel.updatePlayingTracks()
        val uiManager = viewModel.uiInteractionsManager
        multiTrackPlayer.playbackCallback = object : MultiTrackPlayer.PlaybackCallback {
            override fun onProgress(endTime: Float, currentTime: Float, paused: Boolean) {
                // The current time is converted to the indicator's centre in pixels, then shifted
                // left by half the marker width.
                val indicatorCenter = AudioMath.timeToPixelsF(currentTime.toDouble()).toInt()
                AudioMath.timeToPixelsF(endTime.toDouble())
                val indicatorLeft = indicatorCenter - playbackMarkerWidth / 2
                // While paused, the view jumps so the indicator's centre becomes the scroll
                // position.
                if (paused) {
                    binding.scrollView.scrollTo(indicatorCenter, 0)
                } else {
                    // follow the playhead only while it is on screen and past the middle
                    val isFullyElsewhere = (binding.indicatorView.x < binding.scrollView.scrollX || binding.indicatorView.x > binding.scrollView.scrollX + screenWidth)
                    // For example, with a screen width of 1080, scrollX 0 and indicatorLeft 600,
                    // 600 ≥ 540, so the view scrolls by 60 and the indicator's left edge lands on
                    // the middle.
                    val isTooRightAndNeedScrollForward = indicatorLeft >= (screenWidth / 2 + binding.scrollView.scrollX)
                    if (!isFullyElsewhere && isTooRightAndNeedScrollForward) {
                        binding.scrollView.scrollBy(indicatorLeft - (binding.scrollView.scrollX + screenWidth / 2), 0)
                    }
                }
                viewModel.uiInteractionsManager.updatePlaybackMs(currentTime.toInt())
                tracksLayout?.updatePlayhead(currentTime)
                binding.indicatorView.x = indicatorLeft.toFloat()
            }

            // Completion is ignored while recording. Otherwise scrolling is re-enabled, the play
            // state is reset and the indicator is centred.
            override fun onComplete() {
                if (viewModel.recordingManager.isRecording) {
                    return
                }
                binding.scrollView.setAllowScroll(true)
                uiManager.setPlaybackState(false, false)
                uiManager.centerIndicatorView()
            }

            override fun stop() {
                binding.scrollView.setAllowScroll(true)
            }

            override fun onVolumeChange(left: Float) {
                binding.indicatorView.x = AudioMath.timeToPixelsF(left.toDouble()) - playbackMarkerWidth / 2
            }
        }
        multiTrackPlayer.start()
    }

    private fun addTrackInBackground(wrapper: TrackPlayer, rawFile: File, trimMargins: Boolean) {
        TaskExecutor.getInstance().executeBackground(TrackLoadTask(this, wrapper, trimMargins, rawFile))
    }

    /**
     * Recalculates lengths and the displayed duration after a layout change. In drum-loop loop
     * mode, the duration marker moves to the player position and every track's length is adjusted
     * by its gap to the longest. For example, with maxLength 8000 and a track's totalLength 6000,
     * that track gets adjustLength(2000).
     */
    override fun onTracksChanged() {
        val player = viewModel.multiTrackPlayer
        if (player != null) {
            player.recalculateLengths()
            viewModel.uiInteractionsManager.updatePlaybackDuration()
            binding.setTracksEmpty(viewModel.trackList.isEmpty())
            if (viewModel.openAs == EditorTool.DRUM_LOOP) {
                if (viewModel.editorToolsManager.isLoopMode()) {
                    binding.contentDurationMarker.x = player.position - playbackMarkerWidth / 2.0f
                    for (track in viewModel.trackList) {
                        track.adjustLength(player.maxLength - track.totalLength)
                    }
                    tracksLayout!!.invalidateTracks()
                }
            }
        }
    }

    /**
     * pivotTime is the time under centerX before zooming. The new zoom is truncated to five
     * decimals (1.234567 becomes 1.23456) and clamped to zoomMin and zoomMax.
     */
    fun applyZoom(timeZoom: BigDecimal, centerX: Int) {
        val pivotTime = AudioMath.pixelsToTime(binding.scrollView.scrollX + centerX)
        val oldZoom = BigDecimal(AudioMath.getTimelineZoomValue().toDouble())
        var newZoom = timeZoom.setScale(5, RoundingMode.DOWN)

        if (newZoom > AudioMath.INSTANCE.zoomMax) {
            newZoom = AudioMath.INSTANCE.zoomMax
        } else if (newZoom < AudioMath.INSTANCE.zoomMin) {
            newZoom = AudioMath.INSTANCE.zoomMin
        }

        if ((newZoom.subtract(oldZoom)).compareTo(oldZoom) == 0) {
            return
        }

        AudioMath.setTimelineZoom(newZoom)

        for (i in 0 until viewModel.musicTrackWrapperList.size) {
            tracksLayout!!.resetTrackViews()
        }

        viewModel.uiInteractionsManager.updateContentWidth()
        // Scrolling puts the pivot time back under centerX. If the pivot maps to 5000 px at the
        // new zoom and centerX is 540, the scroll goes to 4460.
        val newScroll = (AudioMath.timeToPixelsF(pivotTime.toDouble()).toInt() - centerX)
        binding.scrollView.scrollTo(newScroll, 0)
        if (viewModel.multiTrackPlayer != null) {
            binding.indicatorView.x = AudioMath.timeToPixelsF(viewModel.multiTrackPlayer!!.offset.toDouble()) - playbackMarkerWidth / 2
        }
        // The zoom is saved with the metadata, together with the current duration.
        viewModel.metaDataHelper!!.save(viewModel.durationMS)
    }

    /**
     * Free users get a new ad request; premium users have the ad container hidden.
     */
    private fun updateAdVisibility() {
        if (!PremiumFlags.enabled) {
            val request = AdRequest.Builder().build()
            binding.adView.loadAd(request)
        } else {
            binding.adViewContainer.visibility = View.GONE
        }
    }

    /**
     * Inserts a placeholder track at index 0 in both the wrapper list and the track list, keeping
     * their indexes aligned, and adds its view at the top. Importing and the error path both work
     * on index 0.
     */
    fun addEmptyTrack() {
        val sourceFile = viewModel.createSourceFileNameForEmptyTrack()
        val editingFile = viewModel.createEditingFileNameForEmptyTrack()

        val trackItemWrapper = TrackPlayer(
                Track.create(
                        sourceFile,
                        editingFile,
                        UUID.randomUUID().toString(),
                        -1
                )
        )
        viewModel.musicTrackWrapperList.add(0, trackItemWrapper)
        viewModel.trackList.add(0, trackItemWrapper.track)
        trackItemWrapper.markFinished()
        tracksLayout!!.insertTrackView(0, true)
        // isStarted is true unless the stored grid line mode equals the LINE_NONE code. The
        // default stored value is 0.
        trackItemWrapper.isStarted = Prefs.getInt("editorGridLineMode", 0) != GridLineView.LineMode.LINE_NONE.code
        binding.indicatorView.visibility = if (viewModel.trackList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The player reference is read before a missing player is created. A call that finds no player
     * therefore only creates one, and lengths are recalculated and the metadata saved only when a
     * player already existed on entry.
     */
    fun refreshPlayback() {
        val player = viewModel.multiTrackPlayer
        val meta = viewModel.metaDataHelper
        if (player == null) {
            setupMultiTrackPlayer()
        }
        if (player != null) {
            player.recalculateLengths()
            binding.setTracksEmpty(viewModel.trackList.isEmpty())
            viewModel.uiInteractionsManager.updatePlaybackDuration()
        }

        if (meta != null && player != null) {
            meta.save(player.maxLength)
        }
    }

    /**
     * Moves the history to the given index and refreshes the undo/redo buttons.
     */
    internal fun applyHistoryStep(index: Int) {
        viewModel.historyHelper!!.goTo(index)

        viewModel.uiInteractionsManager.updateHistoryButtons()
    }

    /**
     * Fills the placeholder at index 0. The processed file is copied to both its edited file and
     * its content file, then the track loads in the background.
     */
    private fun addTrackFromFile(result: File, removeSource: Boolean) {
        val wrapper = viewModel.musicTrackWrapperList[0]
        FileUtils.copyFile(result, wrapper.track.editedFile)
        FileUtils.copyFile(result, wrapper.track.contentFile)
        addTrackInBackground(wrapper, result, removeSource)
        binding.indicatorView.visibility = if (viewModel.trackList.isEmpty()) View.GONE else View.VISIBLE
        if (DrumPadPrefs.isOnboardingPending()) {
            viewModel.uiInteractionsManager.showHint(EditorAction.ZOOM)
        }
        Prefs.putBoolean("drum.pad.first.track.add", true)
    }

    /**
     * Runs only when canStartPlayback passes. When isCancelled is true, the current tracks are
     * mixed up to the player's maximum length into the single-track result file. onDeselected sets
     * the progress maximum and onSelected reports progress. When false, the callback succeeds
     * without mixing.
     */
    fun exportProject(isCancelled: Boolean) {
        if (canStartPlayback()) {
            viewModel.showProgress(getString(R.string.exporting), true)
            val callback = object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // When a follow-up action is set, the editor finishes and returns the
                        // result path. Otherwise the result is copied to a new tool file, and a
                        // copy failure shows the export-failed toast.
                        if (viewModel.nextAction != NextAction.NEXT_ACTION_EXPORT) {
                            finishEditing(true)
                        } else {
                            val saved = runCatching { ProjectStorage.getSingleTrackResultFile(application).copyTo(ProjectStorage.createToolFile(this@EditorActivity, viewModel.openAs.toolType, false, "_audio", ".wav")) }.isSuccess
                            Toast.makeText(this@EditorActivity, if (saved) R.string.record_saved_as_a_music else R.string.fail_to_export, Toast.LENGTH_SHORT).show()
                        }
                        viewModel.hideProgress()
                        if (shouldShowAd()) {
                            viewModel.showInterstitialAd("DoneEditing")
                        }
                    }
                }

                override fun onError(error: String?) {
                    viewModel.hideProgress()
                    Toast.makeText(this@EditorActivity, R.string.fail_to_export, Toast.LENGTH_SHORT).show()
                }

            }
            CoroutineScope(Dispatchers.Default).launch {
                if (isCancelled) {
                    AudioUtils.mixTracksToFileAsync(viewModel.multiTrackPlayer?.currentTracks, viewModel.multiTrackPlayer?.maxLength ?: 0, ProjectStorage.getSingleTrackResultFile(this@EditorActivity.application), object : SelectionListener<Long> {
                        override fun onSelected(time: Long) {
                            viewModel.setProgress(time)
                        }

                        override fun onDeselected(time: Long) {
                            viewModel.startProgressValue(time)
                        }
                    }, callback)
                } else {
                    callback.onSuccess(true)
                }
            }
        }
    }

    /**
     * Shows the rationale dialog so the user can continue or cancel the pending permission
     * request. A null request throws because of the !!.
     */
    fun showRecordPermissionRationale(request: PermissionRequest?) {
        val msg = getString(R.string.need_permission_title)
        val message = getString(R.string.need_record_permission_for_record_audio_message)
        UiHelper.showConfirmDialog(this, msg, message, request!!)
    }

    /**
     * Offers a jump to the app settings, using request code 102.
     */
    fun showRecordPermissionDialog() {
        val message = getString(R.string.need_record_permission_message_record_audio_settings)
        UiHelper.showGoToSettingsDialog(this, message, 102)
    }

    /**
     * Stops and releases the mix player and any track players, and stops an active recording,
     * before building the result. The result always carries the project name and the editor
     * project type.
     */
    fun finishEditing(shouldDoAction: Boolean = false) {
        val result = Intent()

        val multiTrackPlayer = viewModel.multiTrackPlayer
        if (multiTrackPlayer != null) {
            multiTrackPlayer.stopPlayer()
            multiTrackPlayer.stopAndRelease()
            viewModel.multiTrackPlayer = null
        }

        viewModel.releasePlayers()

        val recordingManager = viewModel.recordingManager
        if (recordingManager.isRecording) {
            onRecClickedWithPermissionCheck()
            recordingManager.cancelCallbacks()
        }

        // Uses the local reference taken before the view model's player was cleared. It is false
        // when there was no player.
        val allTracksFinished = multiTrackPlayer != null && multiTrackPlayer.allTracksFinished()

        if (allTracksFinished) {
            result.putExtra("extra.remove.project", true)
            FileUtils.deleteDir(viewModel.root, true)
        }

        result.putExtra("extra.project.id", viewModel.editorProject!!.name)
        result.putExtra("extra.project.type", ProjectType.EDITOR_PROJECT)
        viewModel.deleteUnusedFiles()

        // Drum-loop editing returns a DrumPadRecording built from the tracks, together with the
        // position passed in by the launching intent, and deletes the project root.
        if (viewModel.openAs == EditorTool.DRUM_LOOP) {
            val editingRecord = DrumPadRecording()
            ProjectCreator.populateDrumPadSamples(viewModel.trackList, editingRecord)
            result.putExtra("editingRecord", editingRecord)
            result.putExtra("editingRecordPosition", intent.getIntExtra("editingRecordPosition", -1))
            FileUtils.deleteDir(viewModel.root)
        } else {
            // A drum recording whose tracks are not all finished asks whether to save or remove
            // it. The early return leaves finishing to the dialog buttons; remove marks the
            // project for removal and deletes its root.
            if (viewModel.openAs == EditorTool.DRUM_REC && !allTracksFinished) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(resources.getString(R.string.save_question)).setCancelable(false).setPositiveButton(resources.getString(R.string.save), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        this@EditorActivity.setResult(Activity.RESULT_OK, result)
                        finish()
                        dialog.cancel()
                    }
                }).setNegativeButton(resources.getString(R.string.remove), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        result.putExtra("extra.remove.project", true)
                        FileUtils.deleteDir(viewModel.root, true)
                        this@EditorActivity.setResult(Activity.RESULT_OK, result)
                        finish()
                        dialog.cancel()
                    }
                })
                val alert = builder.create()
                alert?.show()
                return
            }

            // Temporary single-track projects have their root deleted. The result path is added
            // only when shouldDoAction is true.
            if (viewModel.editorProject?.projectType == ProjectType.SINGLE_TRACK_TEMP_EDITOR_PROJECT) {
                FileUtils.deleteDir(viewModel.root)
            }

            if (shouldDoAction) {
                result.putExtra("extra.return.path", ProjectStorage.getSingleTrackResultFile(this).absolutePath)
            }
        }

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Returns false without a message when there is no player. An empty track list shows its own
     * message. Primary tracks, if any exist, must include one with audio frames that is not muted.
     * When there are none, the active tracks are used instead. For example, two primary tracks
     * that are both muted give the solo-muted message; no primary and no active tracks give the
     * all-muted message.
     */
    private fun canStartPlayback(): Boolean {
        val mMM = viewModel.multiTrackPlayer ?: return false
        val errorMESSAGEId: Int

        if (viewModel.trackList.isEmpty()) {
            errorMESSAGEId = R.string.nothing_to_play_list_is_empty
        } else {
            var tracksToPlay: List<Track> = mMM.primaryTracks
            var allSilent = true
            for (track in tracksToPlay) {
                if (!track.hasNoAudioFrames() && !track.isMute) {
                    allSilent = false
                }
            }
            if (allSilent && tracksToPlay.isNotEmpty()) {
                errorMESSAGEId = R.string.nothing_to_play_all_solo_tracks_are_muted
            } else {
                if (tracksToPlay.isEmpty()) {
                    tracksToPlay = mMM.activeTracks
                }
                if (tracksToPlay.isNotEmpty()) {
                    return true
                }
                errorMESSAGEId = R.string.nothing_to_play_all_tracks_are_muted
            }
        }
        Toast.makeText(this, errorMESSAGEId, Toast.LENGTH_SHORT).show()
        return false
    }

    interface OnToggleListener {
        fun onToggle(checked: Boolean)
    }

    /**
     * The action code follows the listener in initializeEditor: -2 refreshes playback, -1
     * recalculates lengths only, and any other value is a history index.
     */
    interface OnEditorActionListener {
        fun onEditorAction(action: Int)
    }
}
