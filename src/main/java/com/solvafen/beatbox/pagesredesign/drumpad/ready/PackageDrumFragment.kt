/*
 * Hosts a ready-made drum pad: it reads the project root and button list from the host activity's
 * intent, builds a grid of pad buttons once the pad has a measured height, and sends touches, loop
 * recording and preview through the view model's LoopRecorder. Methods share the button holders,
 * the animated alpha level and the player flag, and two animators (pulse and dim) take turns
 * changing button alpha. onActivityCreated must create the record manager before the loop records
 * panel, because the panel setup is skipped without it. onResume starts the native player and
 * samples, and onPause or back release it. Loop edits go to EditorActivity under request code 3
 * and come back through onActivityResult.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.voxbox.drumpad.R
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.ConsumablePair
import com.solvafen.beatbox.activityutils.openSubscriptionActivity
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectCreator
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.binding.PackageDrumBinding
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer
import com.solvafen.beatbox.pagesredesign.dialogs.DoneRecordDialogFragment
import com.solvafen.beatbox.pagesredesign.dialogs.FirstOpenHintDialogFragment
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadHelper
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecPanel
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.editor.NextAction
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.view.custom.DrumPadButton
import java.io.File
import java.util.ArrayList

open class PackageDrumFragment : Fragment(), View.OnClickListener, BackPressHandler {
    /**
     * The null factory producer makes the lazy delegate use the default factory of the store that
     * the supplier provides.
     */
    internal val readyDrumPadViewModel: PackageDrumViewModel by createViewModelLazy(
        PackageDrumViewModel::class,
        ViewModelStoreSupplier(FragmentHolderSupplier(this)),
        null
    )

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    internal lateinit var binding: PackageDrumBinding
    private var dimAnimator: ValueAnimator? = null
    /**
     * Created in setupHighlightAnimator, restarted by pulseRunnable and cancelled when a dim
     * animation starts.
     */
    internal var highlightAnimator: ValueAnimator? = null
    internal var progressHelper: ProgressHelper? = null
    /**
     * Set in onResume and cleared before release, so MultiTrackAudioPlayer.release runs once per
     * init, whichever of onPause or a back press comes first.
     */
    private var playerInitialized = false

    internal var recordStartIndex: Int = 0
    internal var recordEndIndex: Int = 0

    internal var recordPendingIndex: Int = 0

    private lateinit var loopRecordsViewHelper: LoopRecPanel

    /**
     * Cleared at the start of every setupDrumPad, so a second layout pass does not duplicate
     * holders.
     */
    internal val buttonHolders: MutableList<DrumPadViewHolder> = ArrayList(0)

    /**
     * The alpha that both animators write and that newly tapped buttons adopt; it starts at 1 and
     * the animators keep it between 0.7 and 1.
     */
    internal var alphaLevel = 1f
    /**
     * Created without a Looper argument, so it posts to the thread that built the fragment;
     * stopRecording removes pending pulses from it.
     */
    internal val uiHandler = Handler()

    /**
     * Starts the highlight only while the fragment is attached and the animator is idle, so
     * repeated posts do not restart it partway through.
     */
    internal val pulseRunnable = Runnable {
        if (activity != null && highlightAnimator != null && !highlightAnimator!!.isRunning) {
            highlightAnimator?.start()
        }
    }

    /**
     * Does nothing while there is no record manager; the export callback receives both the manager
     * and this fragment.
     */
    private fun showDoneRecordDialog() {
        val recordManager = readyDrumPadViewModel.dpRecordManager ?: return
        val dialog = DoneRecordDialogFragment()
        dialog.setListener(ExportCallback(recordManager, this))
        dialog.show(childFragmentManager, "DoneDrumRecordDialog")
    }

    /**
     * Builds a project from every current track plus the given record, then starts EditorActivity
     * for result with request code 3, which onActivityResult matches and reads the position back
     * under the same extra key.
     */
    internal fun openEditor(record: DrumPadRecording?, position: Int) {
        ProjectCreator.createProjectFromDrumPad(
            requireActivity(),
            readyDrumPadViewModel.drumPadTrackHashMap.values.toList(),
            record, true, "", false
        ) { project ->
            Intent(activity, EditorActivity::class.java).apply {
                putExtra("editorOpenedFor", EditorTool.DRUM_LOOP)
                putExtra("editingRecordPosition", position)
                putExtra("extra.next.action", NextAction.NEXT_ACTION_RETURN_VALUE)
                putExtra("project", project)
            }.also { activity?.startActivityForResult(it, 3) }
        }
    }

    /**
     * Show messages appear once, because takeFirstAccess lets only the first observation through;
     * hiding runs only while the event reports it has not been handled.
     */
    private fun observeProgress() {
        readyDrumPadViewModel.showProgressLiveData.observe(viewLifecycleOwner, Observer<ConsumablePair<String, Boolean>> { pair ->
            if (pair.takeFirstAccess() && pair.first != null) {
                progressHelper?.showMessage(pair.first!!)
            }
        })

        readyDrumPadViewModel.hideProgressLiveData.observe(viewLifecycleOwner, Observer<Event<String>> { event ->
            if (!event.hasBeenHandled()) {
                progressHelper?.hideProgress()
            }
        })
    }

    private fun showFirstOpenHint() {
        FirstOpenHintDialogFragment().show(childFragmentManager, "drumPadFirstOpenHintDialog")
    }

    /**
     * One timestamp is shared by all tracks, so every track's recording starts from the same
     * instant.
     */
    internal fun startRecording() {
        val playedAt = System.currentTimeMillis()
        readyDrumPadViewModel.run {
            dpRecordManager?.startPendingRecording()
            drumPadTrackHashMap.values.forEach { it.startRecording(playedAt) }
        }

        binding.isPaused = true
        Analytics.getInstance(activity).logEvent("event_package_drum_loop_record")
    }

    /**
     * @param saveLoops true to also finish the current recording and save the loops
     */
    private fun stopRecording(saveLoops: Boolean) {
        readyDrumPadViewModel.dpRecordManager?.run {
            val stoppedAt = System.currentTimeMillis()
            if (isAnyLoopPlaying) {
                stopAllLoops()
            }

            buttonHolders.forEach {
                it.button.isTap = false
                it.colorMask.visibility = View.GONE
            }

            readyDrumPadViewModel.drumPadTrackHashMap.values.forEach { it.prepareStop(stoppedAt) }

            //if buttons still animates
            uiHandler.removeCallbacks(pulseRunnable)

            if (isPreviewPlaying) {
                stopPreview()
            }

            if (saveLoops) {
                if (isRecording) {
                    stopRecording()
                } else if (isPendingRecording) {
                    if (saveRecording(requireActivity()).not()) return@run
                    Analytics.getInstance(activity).logEvent("event_package_drum_loop_record")
                }

                this.saveLoops()
            }
        }
    }

    /**
     * stops recording and the held tracks that are not loops,
     * then refreshes the loop records panel
     */
    internal fun finishLoopRecord() {
        // Returns before any work when there is no manager. The loop records panel exists only if
        // a manager existed during setup, so this check also guards the refresh below.
        readyDrumPadViewModel.dpRecordManager ?: return
        val playedAt = System.currentTimeMillis()

        stopRecording(true)

        // The timestamp taken before stopRecording(true) is used here, so held one-shot tracks end
        // at the moment of the request. Loop tracks keep running.
        readyDrumPadViewModel.drumPadTrackHashMap.values.forEach {
            if (it.isHeld && it.isLoop.not()) {
                it.stopRecording(playedAt)
            }
        }

        loopRecordsViewHelper.refresh()

        binding.isPaused = false
    }

    /**
     * A button shows as tapped only if its track, looked up by positionOnPad, is a loop and
     * active. A missing track, or a loop that is not active, gives false.
     */
    internal fun updateTapStates() {
        val size = buttonHolders.size

        for (i in 0 until size) {
            val buttonHolder = buttonHolders[i]
            val track = readyDrumPadViewModel.drumPadTrackHashMap[buttonHolder.drumButtonData.positionOnPad]
            buttonHolder.button.isTap = track?.isLoop == true && track.isActive
        }
    }

    /**
     * Goes from 0.7 to 1 over 700 ms and only raises alpha. For example, a button at 0.9 stays at
     * 0.9 while the value is 0.8 and follows once the value passes 0.9.
     */
    private fun setupHighlightAnimator() {
        highlightAnimator = ValueAnimator.ofFloat(0.7f, 1f)
        highlightAnimator?.duration = 700
        highlightAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (activity == null) return

                val value = animation.animatedValue as Float
                alphaLevel = value
                for (i in 0 until buttonHolders.size) {
                    val button = buttonHolders[i]
                    if (alphaLevel >= button.button.alpha) {
                        button.button.alpha = alphaLevel
                    }
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun bindButtonTouch(data: DrumButtonData, holder: DrumPadViewHolder?) {
        readyDrumPadViewModel.apply {
            if (holder != null) {
                holder.button.setOnTouchListener(
                        DrumPadTouchListener(this, this@PackageDrumFragment, holder, data))
            }
        }
    }

    /**
     * Must run before setupLoopRecordsHelper, which returns early if dpRecordManager is still
     * null.
     */
    private fun setupRecordManager() {
        readyDrumPadViewModel.apply {
            dpRecordManager = LoopRecorder(
                projectRootDir, drumButtonData,
                DpRecordSampleListener(this, this@PackageDrumFragment)
            )
            dpRecordManager?.setTickListener(RecordTimerUpdater(this, this@PackageDrumFragment))
        }
    }

    private fun readProjectArgs() {
        readyDrumPadViewModel.projectRootDir =
            File(requireActivity().intent.getStringExtra("extra.drum.project.root.path") ?: "")
        // A missing button list becomes an empty list, so the pad is built with zero buttons.
        readyDrumPadViewModel.drumButtonData =
            activity?.intent?.getParcelableArrayListExtra("extra.drum.items") ?: ArrayList(0)
    }

    /**
     * Wires panel callbacks to the recorder and this fragment; edit requests go to openEditor with
     * the record and its list position.
     */
    private fun setupLoopRecordsHelper() {
        val recordManager = readyDrumPadViewModel.dpRecordManager ?: return

        loopRecordsViewHelper = LoopRecPanel(binding.drumRecordsPanel, recordManager)
            .apply {

                onRecAllClick = RecordToggleAction(recordManager, this@PackageDrumFragment)
                onRecLoopClick = LoopToggleAction(recordManager, this@PackageDrumFragment)
                onItemTouched = PlaybackTickHandler(recordManager, this@PackageDrumFragment)
                onRecordRemove = TrackChangeHandler(recordManager)
                onRecordEdit = { record, position ->
                    openEditor(record, position)
                }
                onLoopRecAction = ClearAllLoopsAction(recordManager, this@PackageDrumFragment)

            }
    }

    /**
     * Acts only on an OK result for request code 3. The result intent is assumed to be present.
     * Position -1, the default, skips the replace, but the loops are still saved. The premium flag
     * is refreshed after every result, including the subscription screen's request 8001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK
                && requestCode == 3) {

            val recordPosition = data!!
                .getIntExtra("editingRecordPosition", -1)

            val updatedDrumRecord =
                data.getParcelableExtra<DrumPadRecording>("editingRecord")

            updatedDrumRecord?.rebuildSampleMap()

            if (recordPosition >= 0) {
                readyDrumPadViewModel.dpRecordManager?.replaceLoop(recordPosition, updatedDrumRecord)
            }

            readyDrumPadViewModel.dpRecordManager?.saveLoops()
        }

        binding.isPremium = PremiumFlags.enabled
    }

    /**
     * True if any button is tapped or any track is an active loop.
     */
    internal fun hasActiveTrack(): Boolean {
        readyDrumPadViewModel.apply {
            return buttonHolders.any { it.button.isTap }
                    || drumPadTrackHashMap.values.any { it.isLoop && it.isActive }
        }
    }

    /**
     * The pad is rebuilt once the ad's visibility settles. On load, this waits for the next layout
     * pass so the pad height reflects the ad's space; on failure, the ad is hidden first. Premium
     * users get no request, so only the initial layout listener builds the pad.
     */
    fun setupAds() {
        binding.adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                binding.adView.visibility = View.GONE
                setupDrumPad(binding.drumPad)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.adView.visibility = View.VISIBLE

                binding.adView
                    .viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {

                            binding.adView.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)

                            setupDrumPad(binding.drumPad)
                        }
                    })
            }
        }

        if (PremiumFlags.enabled.not()) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else {
            binding.adView.visibility = View.GONE
        }
    }

    /**
     * A tapped button takes the current alphaLevel so it matches its neighbours mid-animation.
     * Untapping leaves alpha as it is.
     */
    fun setButtonTapState(holder: DrumPadViewHolder?, tap: Boolean) {
        if (tap) {
            holder?.button?.isTap = true
            holder?.button?.alpha = alphaLevel
            holder?.colorMask?.visibility = View.VISIBLE
        } else {
            holder?.button?.isTap = false
            holder?.colorMask?.visibility = View.GONE
        }
    }

    /**
     * Skips if a dim is already running and cancels any highlight. Over 150 ms it moves alpha from
     * the current level down to 0.7 on untapped buttons only, so tapped buttons stay bright.
     */
    fun startDimAnimation() {
        if (dimAnimator?.isRunning != true) {
            val buttonsCount = buttonHolders.size

            if (highlightAnimator?.isRunning == true) {
                highlightAnimator?.cancel()
            }
            dimAnimator = ValueAnimator.ofFloat(alphaLevel, 0.7f)
            dimAnimator?.duration = 150
            dimAnimator?.addUpdateListener { animation ->
                alphaLevel = animation.animatedValue as Float
                for (i in 0 until buttonsCount) {
                    val button = buttonHolders[i]
                    if (button.button.isTap.not()) {
                        button.button.alpha = alphaLevel
                    }
                }
            }
            dimAnimator?.start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Setting the handler lets click bindings in the layout call this fragment's onClick.
        binding = PackageDrumBinding.inflate(inflater, container, false)
        binding.handler = this
        return binding.root
    }

    /**
     * Starts the manager's recording and every track at one shared timestamp, then marks the
     * binding as recording.
     */
    open fun pauseRecording() {
        val playedAt = System.currentTimeMillis()
        readyDrumPadViewModel.dpRecordManager?.startRecording()
        readyDrumPadViewModel.drumPadTrackHashMap.values.forEach { it.startRecording(playedAt) }

        binding.isRecording = true
    }

    /**
     * Saves loops via stopRecording(true) first, then stops every track, held or not, before
     * showing the export dialog.
     */
    open fun recordAllTracks() {
        stopRecording(true)

        val stoppedAt = System.currentTimeMillis()
        readyDrumPadViewModel.drumPadTrackHashMap.values.forEach {
            it.stopRecording(stoppedAt)
        }

        showDoneRecordDialog()

        Analytics.getInstance(context).logEvent("event_package_drum_all_record")

        binding.isRecording = false
    }

    /**
     * Always returns false, so default back handling still runs after recording stops, loops stop
     * and the player is released.
     */
    override fun isBackHandled(): Boolean {
        stopRecording(true)

        readyDrumPadViewModel.run {
            if (dpRecordManager != null) {
                dpRecordManager?.stopAllLoops()
            }
        }

        if (playerInitialized) {
            playerInitialized = false
            MultiTrackAudioPlayer.release()
        }
        return false
    }

    /**
     * Re-initialises the player and samples on each resume and requests ads again, which rebuilds
     * the pad once the ad settles.
     */
    override fun onResume() {
        super.onResume()

        binding.isPremium = PremiumFlags.enabled
        MultiTrackAudioPlayer.init()
        playerInitialized = true
        readyDrumPadViewModel.initSamples()
        setupAds()
    }

    override fun onPause() {
        super.onPause()

        readyDrumPadViewModel.run {
            if (dpRecordManager != null) {
                dpRecordManager?.stopAllLoops()
            }
        }

        if (playerInitialized) {
            playerInitialized = false
            MultiTrackAudioPlayer.release()
        }
    }

    /**
     * All clicks are ignored while there is no record manager. The preview button's activated
     * state mirrors whether preview is playing.
     */
    override fun onClick(view: View?) {
        readyDrumPadViewModel.dpRecordManager?.let { recordManager ->
            when (view?.id) {
                R.id.play_stop_preview_btn -> {
                    if (recordManager.isPreviewPlaying) {
                        binding.playStopPreviewBtnImage.isActivated = false
                        recordManager.stopPreview()
                    } else {
                        binding.playStopPreviewBtnImage.isActivated = true
                        recordManager.playPreview()
                        Analytics.getInstance(requireActivity()).logEvent("event_package_drum_play_preview")
                    }
                }
                R.id.close_btn -> {
                    activity?.onBackPressed()
                }
                // Stops recording and all loops and refreshes the panel before opening the
                // subscription screen with request code 8001.
                R.id.open_subscription_button -> {
                    stopRecording(true)
                    if (readyDrumPadViewModel.dpRecordManager != null) {
                        readyDrumPadViewModel.dpRecordManager?.stopAllLoops()
                    }
                    loopRecordsViewHelper.refresh()

                    activity?.let { openSubscriptionActivity(it, 8001) }
                }
            }
        }
    }

    /**
     * Clears old holders and views so it can run again after an ad loads or fails. The grid comes
     * from the pad's measured height, which is why callers wait for a layout pass.
     */
    protected fun setupDrumPad(drumPad: LinearLayout) {
        val model = readyDrumPadViewModel
        buttonHolders.clear()
        drumPad.removeAllViews()
        val drumPadHeight = drumPad.height
        val count = model.drumButtonData.size
        val resources: Resources = this.resources

        DrumPadHelper.calculateGridLayout(
            drumPadHeight, count, resources,
            DrumPadLayoutBuilder(model, this, drumPad)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        resources.getDimensionPixelSize(R.dimen.drum_pad_buttons_min_size)
        resources.getDimensionPixelSize(R.dimen.loop_rec_items_margin)

        readProjectArgs()

        if (DrumPadPrefs.shouldShowDpHintDialog()) {
            showFirstOpenHint()
        }

        // The highlight animator and record manager are created here, before the pad, which sets
        // up button touches, is built on the first layout.
        setupHighlightAnimator()
        setupRecordManager()
        observeProgress()

        // Created after the observers are registered; they use safe calls, so a null helper is
        // tolerated.
        progressHelper = ProgressHelper(binding.progressOverlay)

        Analytics.getInstance(requireActivity()).logEventWithBundle("event_open_tool", Bundle().apply {
            putString("packageName", readyDrumPadViewModel.projectRootDir?.name)
            putString("from", "drumPad")
        })

        // Removes itself on first call, so this listener builds the pad once, from its first real
        // height.
        binding.drumPad.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.drumPad.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setupDrumPad(binding.drumPad)
            }
        })

        binding.playStopPreviewBtn.setOnClickListener(this)

        binding.drumPadPackageName.text = activity?.intent?.getStringExtra("extra.drum.package.name")
        setupLoopRecordsHelper()

        // The limit is checked before the count is incremented, so the rate prompt depends on
        // earlier opens only.
        if (DrumPadPrefs.isFinalActionsLimitReached()) {
            UiHelper.showRateUsIfNeeded(requireActivity(), childFragmentManager, false, true)
        }

        DrumPadPrefs.incrementFinalActionsCount()
    }

    /**
     * Finds the button and colour mask once per item view and keeps them with the data for that
     * pad position.
     */
    class DrumPadViewHolder(private val itemView: View, val drumButtonData: DrumButtonData) {

        val button: DrumPadButton = itemView.findViewById(R.id.button)
        val colorMask: View = itemView.findViewById(R.id.color_mask)
    }
}
