/*
 * Runs the custom drum pad screen: it loads the project package passed in arguments, builds a loop
 * recorder and the native multi-track player, and connects button taps, edits and recording to the
 * shared view model. Control starts in onActivityCreated, which sets up the project, ads and
 * recorder, then waits for the first layout pass to build the buttons and audio streams. The pad
 * moves between play, edit and whole-pad record states. Button settings open as a child fragment
 * whose callbacks write the edited button back and persist the list. Back presses close the
 * innermost layer first and end by finishing the activity with a result that describes the project
 * and whether to remove it.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.app.Activity
import com.pixplicity.easyprefs.library.Prefs
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.voxbox.drumpad.R
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.AdFrequencyKt.shouldShowAd
import com.solvafen.beatbox.activityutils.openSubscriptionActivity
import com.solvafen.beatbox.binding.CustomDrumFragmentBinding
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer
import com.solvafen.beatbox.model.local.project.DrumCustomPackage
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer
import com.solvafen.beatbox.pagesredesign.dialogs.DoneRecordDialogFragment
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.editor.ToolType
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler
import com.solvafen.beatbox.pagesredesign.main.ProjectType
import com.solvafen.beatbox.render.HintInflater
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectCreator
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.UiHelper
import java.io.File

/**
 * Acts as its own click handler for the bound layout and as a back-press handler, so both taps and
 * back presses pass through the methods below.
 */
class DrumCustomFragment : Fragment(), BackPressHandler, View.OnClickListener {

    /**
     * Shared screen state that the methods below read and write: project, loop recorder, button
     * data, and flags such as hintsOpen and hasChanges. It is created lazily through
     * createViewModelLazy on first access.
     */
    protected val customDrumPadViewModel: CustomDrumViewModel by createViewModelLazy(
        CustomDrumViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )

    /**
     * Assigned in onCreateView; because it is lateinit, any access before that throws.
     */
    private lateinit var binding: CustomDrumFragmentBinding

    /**
     * True from onResume until the exit runnable in confirmExit runs. That runnable releases the
     * native player only while this is true, so the release happens at most once per resume.
     */
    private var isInForeground = false
    /**
     * The last settings panel opened by openButtonSettings. It is not cleared when the panel is
     * removed, so callers test isAdded rather than null.
     */
    private var buttonSettingsFragment: CustomDrumButtonSettingsFragment? = null

    /**
     * Created in onActivityCreated and null until then, which is why onExport uses safe calls.
     */
    protected var progressDialog: ProgressHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding this fragment as clickHandler lets the layout's views reach onClick below.
        binding = CustomDrumFragmentBinding.inflate(inflater, container, false)
        binding.clickHandler = this

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the native player that onActivityCreated initialised; the exit runnable in
        // confirmExit may already have released it.
        MultiTrackAudioPlayer.release()
    }

    /**
     * Handles back in layers, innermost first: an open settings panel, then hints, then edit mode.
     * Only after those does it stop everything and ask to exit. Every path returns true, so the
     * host never falls back to its default back action.
     */
    override fun isBackHandled(): Boolean {
        if (buttonSettingsFragment != null && buttonSettingsFragment!!.isAdded) {
            // The panel gets the first chance to handle back; if it does not consume the press, it
            // is removed here.
            if (!buttonSettingsFragment!!.isBackHandled()) {
                val fragmentManager = childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(buttonSettingsFragment!!)
                transaction.commit()

                return true
            }
        }

        // Reached as true only when the attached panel handled back itself; the panel stays open
        // and the press is still consumed.
        if (buttonSettingsFragment?.isAdded == true) {
            return true
        }

        if (customDrumPadViewModel.hintsOpen) {
            hideHints()
            return true
        }

        if (binding.drumButtonsContainer.isEditingMode()) {
            exitEditMode()
            return true
        }

        // stopAll=true saves loops or a pending recording before the exit prompt appears.
        stopPlayback(true)

        // Loops are stopped again here, because stopPlayback stops them only when isAnyLoopPlaying
        // reports true.
        if (customDrumPadViewModel.dpRecordManager != null) {
            customDrumPadViewModel.dpRecordManager?.stopAllLoops()
        }

        confirmExit()
        return true
    }

    override fun onResume() {
        super.onResume()

        // Reloads or hides the banner on every resume, following the current PremiumFlags.
        updateAds()
        isInForeground = true
    }

    override fun onPause() {
        super.onPause()
        // Loops are halted and the current button layout is persisted whenever the screen leaves
        // the foreground.
        if (customDrumPadViewModel.dpRecordManager != null) {
            customDrumPadViewModel.dpRecordManager?.stopAllLoops()
        }
        customDrumPadViewModel.saveButtonsCurrentState(binding.drumButtonsContainer.drumButtonsDataList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the settings panel while it is attached, before this
        // fragment checks its own request code.
        if (buttonSettingsFragment?.isAdded == true)
            buttonSettingsFragment?.onActivityResult(requestCode, resultCode, data)
        // 8001 is the request code that showSubscribeBottomSheet passes to
        // openSubscriptionActivity, so returning from the subscription screen rechecks premium
        // status.
        if (requestCode == 8001) {
            customDrumPadViewModel.checkForPremiumUser()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The same button toggles state: in edit mode it ends editing, otherwise
            // startRecordingFlow enters edit mode.
            R.id.edit_drum_btn -> {
                if (binding.drumButtonsContainer.isEditingMode()) {
                    exitEditMode()

                    Analytics.getInstance(context).logEvent("event_custom_dp_done_edit_mode")
                } else {
                    startRecordingFlow()
                }
            }
            R.id.stop_all_plays -> {
                // Stops taps and loops but leaves recording state alone and saves nothing
                // (stopAll=false).
                stopPlayback(false)
            }
            R.id.close_btn -> {
                // Goes through the activity's back press rather than finishing directly.
                activity?.onBackPressed()
            }
            R.id.hints_container -> {
                hideHints()
            }
        }
    }

    /**
     * Reverses startRecordingFlow: the editing flags go off on both the container and the binding,
     * the buttons are laid out again, and the record panel is shown.
     */
    private fun exitEditMode() {
        binding.drumButtonsContainer.setEditingMode(false)
        binding.editMode = false
        binding.drumButtonsContainer.layoutButtons()

        binding.drumRecordsPanel.root.visibility = View.VISIBLE
    }

    /**
     * Switches the pad into edit mode. A running or pending recording blocks this with a toast,
     * and without a recorder the method returns silently.
     */
    private fun startRecordingFlow() {
        val recordManager = customDrumPadViewModel.dpRecordManager ?: return

        if (recordManager.isRecording() || recordManager.isPendingRecording()) {
            Toast.makeText(activity, R.string.can_not_edit_at_record_time, Toast.LENGTH_LONG).show()
        } else {
            // stopAll=true, so loops or a pending recording are saved before editing starts.
            stopPlayback(true)

            binding.drumButtonsContainer.setEditingMode(true)
            binding.editMode = true
            binding.drumButtonsContainer.layoutButtons()

            binding.drumRecordsPanel.root.visibility = View.GONE
        }
    }


    /**
     * The banner loads only for non-premium users. Whether it is visible after loading or failing
     * is set by the listener installed in onActivityCreated.
     */
    private fun updateAds() {
        if (!PremiumFlags.enabled) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else {
            binding.adView.visibility = View.GONE
        }
    }

    /**
     * Setup order: the project from arguments is set first, then the project dirs and ad manager,
     * then the recorder, which is built from the view model's projectRootDir and drumButtonData.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadProjectFromArguments()

        customDrumPadViewModel.initProjectDirs()
        customDrumPadViewModel.initAdMobManager(requireActivity())
        progressDialog = ProgressHelper(binding.progressOverlay)
        // The recorder receives drumButtonData as it stands now; the layout callback below may
        // later replace the view model's list.
        setupRecordManager()

        binding.adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)

                binding.adView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                binding.adView.visibility = View.VISIBLE
            }
        }
        updateAds()
        // Each subscription change re-runs updateAds, so the banner follows the new PremiumFlags
        // state.
        customDrumPadViewModel.userSubscribedLiveData.observe(viewLifecycleOwner, Observer<Boolean> { subscribed: Boolean? ->
            updateAds()
        })
        // One button drives whole-pad recording: while recording it finishes the take and opens
        // the done dialog, otherwise stopRecording begins a new take. Taps are ignored while every
        // pad button is empty.
        binding.drumRecordsPanel.allRecordButton.setOnClickListener {
            if (!binding.drumButtonsContainer.areAllEmpty) {
                if (customDrumPadViewModel.dpRecordManager?.isRecording() == true) {
                    finishRecording()
                } else {
                    stopRecording()
                }
            }
        }
        // The native player is initialised here, before the layout callback sets up its audio
        // streams.
        MultiTrackAudioPlayer.init()

        // Waits for the first layout pass so the container is laid out before the buttons are
        // built.
        binding.drumButtonsContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener at once makes the setup below run only on the first
                // layout, not on every later relayout.
                binding.drumButtonsContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // The container's own list wins when it is non-empty; otherwise the view model's
                // list is used. Either way, the chosen list is stored back into the view model.
                val drumButtonData =
                    if (binding.drumButtonsContainer.drumButtonsDataList == null || binding.drumButtonsContainer.drumButtonsDataList.isEmpty())
                        customDrumPadViewModel.drumButtonData
                    else
                        binding.drumButtonsContainer.drumButtonsDataList

                customDrumPadViewModel.drumButtonData = drumButtonData

                setupDrumPad(drumButtonData)
                // Audio streams are set up only after rebuildButtons has created the samples.
                MultiTrackAudioPlayer.setupAudioStreamsNative()
            }
        })

        // The edit hints show on open only when the preference allows it.
        if (DrumPadPrefs.shouldShowOpenHint()) {
            showEditHints()
        }
    }

    /**
     * Reads the project package from arguments and stores its name as the last opened package;
     * setResultAndFinish clears that key on exit. A missing argument leaves the project null.
     */
    private fun loadProjectFromArguments() {
        val projectPackage: DrumCustomPackage? = arguments?.getParcelable("extra.custom.drum.project")
        customDrumPadViewModel.project = projectPackage

        val lastProject = customDrumPadViewModel.project
        Prefs.putString("drum.pad.last.open.package.id", lastProject?.name)
    }

    /**
     * Installs the container's listeners before rebuildButtons, so buttons created by the rebuild
     * already report selection, sample creation, changes and premium prompts.
     */
    private fun setupDrumPad(list: List<DrumButtonData>) {
        binding.drumButtonsContainer.recordListener = customDrumPadViewModel.dpRecordListener
        binding.drumButtonsContainer.buttonListener = object : CustomDrumPadLayout.ButtonListener {
            override fun onButtonSelected(holder: CustomDrumPadLayout.ButtonHolder) {
                // Selecting a button opens its settings panel with that button's data.
                openButtonSettings(holder?.data)
            }

            override fun createSample(dpListItem: DrumButtonData): DrumPadPlayer {
                return customDrumPadViewModel.createDpSample(dpListItem)
            }

            // Both changes and swaps persist the whole list at once through
            // saveButtonsCurrentState.
            override fun onButtonsChanged() {
                customDrumPadViewModel.saveButtonsCurrentState(binding.drumButtonsContainer.drumButtonsDataList)
            }

            override fun onButtonsSwapped() {
                customDrumPadViewModel.saveButtonsCurrentState(binding.drumButtonsContainer.drumButtonsDataList)
            }

            // Adding buttons past the free limit shows the premium sheet with the show-ad option
            // on (needShowReward=true). rewardAction becomes the sheet's pending action and is
            // handed to showInterstitialAd through onShowAd.
            override fun onPremiumRequired(rewardAction: Runnable, action: PremiumDialogFragment.PremiumReason) {
                val description = getString(R.string.reason_add_more_drum_buttons)
                val closeButtonText = getString(R.string.cancel)
                showSubscribeBottomSheet(
                    rewardAction,
                    action,
                    false,
                    true,
                    description,
                    closeButtonText
                )
            }
        }
        binding.drumButtonsContainer.rebuildButtons(list)
    }

    /**
     * Builds the loop recorder, routes its sample events to the container and sends its ticks to
     * the two timer labels.
     */
    private fun setupRecordManager() {
        val listener: LoopRecorder.SampleListener = object : LoopRecorder.SampleListener {
            override fun onSampleStarted(sample: DPRecordSample) {
                binding.drumButtonsContainer.onSampleStopped(sample, customDrumPadViewModel.dpRecordManager)
            }

            override fun onSampleStopped(sample: DPRecordSample) {
                binding.drumButtonsContainer.onSampleStart(sample, customDrumPadViewModel.dpRecordManager)
            }

            override fun onSampleChanged(sample: DPRecordSample) {
                binding.drumButtonsContainer.onSampleEnd(sample, customDrumPadViewModel.dpRecordManager)
            }
        }
        customDrumPadViewModel.dpRecordManager = LoopRecorder(customDrumPadViewModel.projectRootDir, customDrumPadViewModel.drumButtonData, listener)
        customDrumPadViewModel.dpRecordManager?.setTickListener(object : LoopRecorder.TickListener {
            // The same elapsed text goes to the whole-pad timer while recording and to the loop
            // timer while a recording is pending; neither label updates otherwise.
            override fun onTick() {
                if (customDrumPadViewModel.dpRecordManager?.isRecording() == true) {
                    binding.allRecordTimer.text = customDrumPadViewModel.dpRecordManager?.elapsedText
                } else if (customDrumPadViewModel.dpRecordManager?.isPendingRecording() == true) {
                    binding.loopRecordTimer.text = customDrumPadViewModel.dpRecordManager?.elapsedText
                }
            }
        })
    }

    /**
     * Starts a whole-pad take: taps and loops stop without saving, then the recorder and every
     * button sample start recording.
     */
    private fun stopRecording() {
        stopPlayback(false)

        // One timestamp is shared by all samples so their recordings have the same start; with
        // eight buttons, all eight receive the same now.
        val now = System.currentTimeMillis()

        customDrumPadViewModel.dpRecordManager?.startRecording()
        for (holder in binding.drumButtonsContainer.buttons) {
            holder.sample.startRecording(now)
        }

        // Shows the recording UI; finishRecording hides it again.
        binding.showRecords = true
    }

    /**
     * Silences the pad: it stops loops, clears tap highlights, prepares each sample to stop at one
     * shared timestamp, and stops any preview. With stopAll it also ends or saves recordings. It
     * returns at once when no recorder exists.
     */
    private fun stopPlayback(stopAll: Boolean) {
        val recordManager = customDrumPadViewModel.dpRecordManager ?: return

        val now = System.currentTimeMillis()
        if (recordManager.isAnyLoopPlaying()) {
            recordManager.stopAllLoops()
        }

        for (holder in binding.drumButtonsContainer.buttons) {
            holder.button.setTap(false)
            holder.colorMask.visibility = View.GONE
        }

        for (sample in binding.drumButtonsContainer.dpSamples) {
            sample.prepareStop(now)
        }

        binding.drumButtonsContainer.scheduleMoveToNormal()

        if (recordManager.isPreviewPlaying()) {
            recordManager.stopPreview()
        }

        // With stopAll, a running recording is stopped and then loops are saved. A pending one is
        // saved through saveRecording and returns early, which skips saveLoops. With neither, only
        // loops are saved.
        if (stopAll) {
            if (recordManager.isRecording()) {
                recordManager.stopRecording()
            } else if (recordManager.isPendingRecording()) {
                recordManager.saveRecording(activity)
                return
            }

            recordManager.saveLoops()
        }
    }

    /**
     * Ends a whole-pad take: stopAll=true stops the recorder and saves loops, then every sample
     * stops recording at one timestamp before the done dialog opens.
     */
    private fun finishRecording() {
        stopPlayback(true)

        val now = System.currentTimeMillis()
        for (holder in binding.drumButtonsContainer.buttons) {
            holder.sample.stopRecording(now)
        }

        showRecordDoneDialog()

        binding.showRecords = false

        Analytics.getInstance(context).logEvent("event_custom_dp_all_record")
    }

    /**
     * Exits at once unless a non-premium user is leaving a new, changed project while three or
     * more packages are stored. In that case the premium sheet appears with the exit as its
     * pending action. With 3 packages, for example, the description receives 3 - 1 = 2.
     */
    private fun confirmExit() {
        val runnable = Runnable {
            if (isInForeground) {
                isInForeground = false
                MultiTrackAudioPlayer.release()
            }
            // Passing false means the project is removed only if every pad button is empty.
            setResultAndFinish(false)
        }

        val numberOfPackages = ProjectStorage.getPackageCount(requireActivity())

        if (!PremiumFlags.enabled && customDrumPadViewModel.hasChanges && numberOfPackages >= 3 && customDrumPadViewModel.isNewProject) {
            showSubscribeBottomSheet(
                runnable as Runnable,
                PremiumDialogFragment.PremiumReason.SAVED_LIMIT_REACHED,
                true,
                false,
                getString(R.string.reason_to_save_drum_pad, numberOfPackages - 1),
                getString(R.string.remove_package)
            )
        } else {
            runnable.run()
        }
    }

    /**
     * Reports the project id, path and type to the caller, then finishes the activity.
     * removeProject is true when the caller forces it; otherwise it is true when all pad buttons
     * are empty.
     */
    private fun setResultAndFinish(isNewProjectEmpty: Boolean) {
        // Clears the key set in loadProjectFromArguments.
        Prefs.remove("drum.pad.last.open.package.id")

        val intent = Intent()
        intent.putExtra("extra.project.id", customDrumPadViewModel.project?.name)
        intent.putExtra("extra.project.path", customDrumPadViewModel.project?.rootDirectoryPath)
        intent.putExtra("extra.project.type", ProjectType.CUSTOM_DRUM_PACKAGE)
        val removeProject = if (isNewProjectEmpty) true else binding.drumButtonsContainer.areAllEmpty
        intent.putExtra("extra.remove.project", removeProject)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Opens the settings panel for one button as a child fragment and wires its three callbacks.
     * Both closing callbacks remove the panel, persist the button list, log analytics and
     * increment the final-actions counter.
     */
    private fun openButtonSettings(buttonData: DrumButtonData?) {
        val buttonSettingsFragment = CustomDrumButtonSettingsFragment()
        this.buttonSettingsFragment = buttonSettingsFragment
        // Apply path: the returned item replaces the button at its positionOnPad, the panel is
        // removed and state is saved. Then either the drag hint or an interstitial is shown, never
        // both. Setting hasChanges makes confirmExit treat the project as edited.
        buttonSettingsFragment.onIntentCallback = { data: Intent ->
            val resultDrumItem =
                data.getParcelableExtra<DrumButtonData>("extra.drum.item")
            if (resultDrumItem != null) {
                binding.drumButtonsContainer.replaceButton(resultDrumItem.positionOnPad, resultDrumItem)
            }

            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(this.buttonSettingsFragment!!)
            transaction.commit()

            customDrumPadViewModel.saveButtonsCurrentState(binding.drumButtonsContainer.drumButtonsDataList)

            if (DrumPadPrefs.shouldShowDragDrumButtonHint()) {
                showButtonHints()
            } else if (shouldShowAd()) {
                customDrumPadViewModel.showInterstitialAd("CustomDrumButtonSettingDone")
            }

            customDrumPadViewModel.hasChanges = true
            Analytics.getInstance(context).logEvent("event_custom_dp_done_button_setting")

            if (DrumPadPrefs.isFinalActionsLimitReached()) {
                // This check runs before incrementFinalActionsCount below, so the limit test sees
                // the count from before this action.
                UiHelper.showRateUsIfNeeded(requireActivity(), childFragmentManager, false, true)
            }
            DrumPadPrefs.incrementFinalActionsCount()
        }
        // Lets the panel ask the view model whether a source name is available for a given drum
        // id.
        buttonSettingsFragment.canRenameSource = { name: String?, drumId: String ->
            customDrumPadViewModel.checkIsNameAvailable(
                name,
                drumId
            )
        }
        // Cancel or clear path: the panel is removed. On success with a non-negative index, the
        // passed button is reset to EMPTY, the old source file is deleted, and the button is put
        // back at that index.
        buttonSettingsFragment.onFinishedCallback = { success: Boolean, index: Int ->
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(this.buttonSettingsFragment!!)
            transaction.commit()

            if (success && index >= 0) {
                // The old data is read before replaceButton so its source file can still be
                // deleted afterwards.
                val oldData = binding.drumButtonsContainer.drumButtonsDataList[index]
                buttonData!!.buttonPlayingMode = PlayingMode.EMPTY
                File(oldData.sourcePath ?: "").delete()
                binding.drumButtonsContainer.replaceButton(index, buttonData)
            }

            customDrumPadViewModel.saveButtonsCurrentState(binding.drumButtonsContainer.drumButtonsDataList)
            Analytics.getInstance(context).logEvent("event_custom_dp_cancel_button_setting")

            if (DrumPadPrefs.isFinalActionsLimitReached()) {
                // Here the rate-us prompt and the interstitial exclude each other, unlike in the
                // apply callback.
                UiHelper.showRateUsIfNeeded(requireActivity(), childFragmentManager, false, true)
            } else if (shouldShowAd()) {
                customDrumPadViewModel.showInterstitialAd("CustomDrumButtonSettingDone")
            }
            DrumPadPrefs.incrementFinalActionsCount()
        }
        val transaction = childFragmentManager.beginTransaction()
        val arguments = Bundle()
        // The panel receives the button and the path of the package's sources directory.
        arguments.putParcelable("extra.drum.item", buttonData)
        arguments.putString(
            "extra.drum.custom.package.dir",
            customDrumPadViewModel.project?.sourcesDir?.path
        )
        buttonSettingsFragment.arguments = arguments
        transaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom)
        // replace swaps whatever is in the container, so only one panel is attached there at a
        // time.
        transaction.replace(R.id.buttons_settings_fragment_container, buttonSettingsFragment)
        // The analytics event distinguishes opening an empty button from editing a filled one.
        Analytics.getInstance(context).logEvent(if (buttonData?.isEmptySource == true) "event_custom_dp_open_button_setting" else "event_custom_dp_edit_button_setting")

        transaction.commit()
    }

    /**
     * Shows the post-recording dialog with three outcomes: open the take in the editor, discard
     * it, or export it as audio. Without a recorder it does nothing.
     */
    private fun showRecordDoneDialog() {
        if (customDrumPadViewModel.dpRecordManager == null) {
            return
        }

        val doneDialog = DoneRecordDialogFragment()
        doneDialog.setListener(object : DoneRecordDialogFragment.Callback {
            override fun onProjectSaved() {

                val activity = requireActivity()
                val drumPlayers = binding.drumButtonsContainer.dpSamples
                val loopRecording = customDrumPadViewModel.dpRecordManager?.getLiveRecording()
                val cacheDir = customDrumPadViewModel.projectRootDir
                // Builds an editor project from the pad's samples and the live recording. Once it
                // is ready, the live take is discarded and EditorActivity opens for drum
                // recording.
                ProjectCreator.createProjectFromDrumPad(activity, drumPlayers, loopRecording, false, cacheDir?.name, false) { project: EditorProject? ->
                        customDrumPadViewModel.dpRecordManager?.discardLiveRecording()

                        binding.drumButtonsContainer.stopAllSamples()

                        Analytics.getInstance(context).logEvent("event_custom_dp_export_project")

                        binding.drumButtonsContainer.updateTapStates()
                        val intent = Intent(getActivity(), EditorActivity::class.java)
                        intent.putExtra("project", project)
                        intent.putExtra("editorOpenedFor", EditorTool.DRUM_REC)
                        startActivity(intent)
                    }
            }

            override fun onDiscard() {
                binding.drumButtonsContainer.stopAllSamples()
                customDrumPadViewModel.dpRecordManager?.discardLiveRecording()

                Analytics.getInstance(context).logEvent("event_custom_dp_export_delete")
            }

            override fun onExport() {
                progressDialog?.showMessage(getString(R.string.saving))

                binding.drumButtonsContainer.stopAllSamples()
                // Samples are stopped before saving. The callback hides the progress overlay in
                // either case and shows a toast for success or failure.
                customDrumPadViewModel.saveRecordedAudio(binding.drumButtonsContainer.dpSamples, ToolType.CUSTOM_DRUM ) { success: Boolean ->
                    progressDialog?.hideProgress()

                    if (success) {
                        Toast.makeText(activity, R.string.record_saved_as_a_music, Toast.LENGTH_SHORT).show()
                        // Only on success is the rate-us check made, and it runs before the
                        // counter is incremented.
                        if (DrumPadPrefs.isFinalActionsLimitReached()) {
                            UiHelper.showRateUsIfNeeded(requireActivity(), childFragmentManager, false, true)
                        }
                        DrumPadPrefs.incrementFinalActionsCount()
                    } else {
                        Toast.makeText(activity, R.string.fail_to_export, Toast.LENGTH_SHORT).show()
                    }
                }

                Analytics.getInstance(context).logEvent("event_custom_dp_export_audio")
            }
        })
        doneDialog.show(childFragmentManager, "DoneDrumRecordDialog")
    }

    /**
     * Builds the premium sheet. The free button is always hidden; needShowFree sets the rewarded
     * button and needShowReward sets the show-ad option. onFinishRunnable becomes the sheet's
     * pending action.
     */
    private fun showSubscribeBottomSheet(
        onFinishRunnable: Runnable,
        action: PremiumDialogFragment.PremiumReason,
        needShowFree: Boolean,
        needShowReward: Boolean,
        description: String,
        closeButtonText: String
    ) {
        val fragment = PremiumDialogFragment()
        fragment.setFreeButtonVisible(false)
        fragment.setRewardedButtonVisible(needShowFree)
        fragment.setCloseIconVisible(true)
        fragment.setShowAdVisible(needShowReward)
        fragment.setListener(object : PremiumDialogFragment.PremiumDialogListener {
            override fun onSubscribe() {
                val activity = activity
                if (activity != null) {
                    // Request code 8001 is matched in onActivityResult to recheck premium status.
                    openSubscriptionActivity(activity, 8001)
                }
            }

            override fun onFree(onFinishRunnable: Runnable) {
                //nothing to do
            }

            override fun onRewarded(onFinishRunnable: Runnable) {
                //nothing to do
            }

            // The pending action is handed to showInterstitialAd together with the ad placement
            // name.
            override fun onShowAd(onFinishRunnable: Runnable) {
                customDrumPadViewModel.showInterstitialAd(
                    "ChooseBeatPremiumDialog",
                    onFinishRunnable
                )
            }

            // For the save-limit reason, closing the sheet leads to finishing with
            // extra.remove.project true. A pad with content first asks for confirmation, while an
            // empty pad finishes at once. Other reasons run only the default onClose.
            override fun onClose() {
                PremiumDialogFragment.PremiumDialogListener.DefaultImpls.onClose(this)
                if (action === PremiumDialogFragment.PremiumReason.SAVED_LIMIT_REACHED) {
                    // Confirm remove project
                    val builder = AlertDialog.Builder(context)
                    val isNewProjectEmpty = binding.drumButtonsContainer.areAllEmpty
                    if (!isNewProjectEmpty) {
                        builder.setTitle(resources.getString(R.string.close_question))
                            .setMessage(resources.getString(R.string.close_custom_drum_button_remove))
                            .setCancelable(false)
                            .setPositiveButton(
                                resources.getString(R.string.remove)
                            ) { dialog: DialogInterface, id: Int ->
                                setResultAndFinish(true)
                                dialog.cancel()
                            }
                            .setNegativeButton(resources.getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                                dialog.cancel()
                            }
                        val alert = builder.create()
                        alert?.show()
                    } else {
                        setResultAndFinish(true)
                    }
                }
            }
        })
        fragment.setPendingAction(onFinishRunnable)
        fragment.setDescription(description)
        fragment.setCloseButtonText(closeButtonText)
        fragment.setReason(action)
        fragment.show(childFragmentManager, "SubscribeOrRewardedBottomSheet")
    }

    /**
     * Called from the apply callback when the drag-hint preference allows it; it replaces any
     * hints already shown.
     */
    fun showButtonHints() {
        showHints()
        HintInflater.addImageHint(binding.hintsList,
            R.string.drum_button_tap_and_hold_hint_title,
            R.string.drum_button_tap_and_hold_hint_message,
            R.drawable.tap_and_hold_drum_button_hint,
            R.dimen.drum_tap_and_hold_drum_button_image_width)
        HintInflater.addImageHint(binding.hintsList,
            R.string.drum_tap_done_hint_title,
            R.string.drum_tap_done_hint_message,
            R.drawable.drum_tap_done_hint,
            R.dimen.drum_tap_done_image_width)
    }

    fun showEditHints() {
        showHints()
        HintInflater.addImageHint(binding.hintsList,
            R.string.drum_pad_edit_button_hint_title,
            R.string.drum_pad_edit_button_hint_message,
            R.drawable.drum_tap_edit_hint,
            R.dimen.drum_tap_edit_image_width)
        HintInflater.addImageHint(binding.hintsList,
            R.string.drum_pad_button_hint_title,
            R.string.drum_pad_button_hint_message,
            R.drawable.drum_button_tap_hint,
            R.dimen.drum_tap_button_image_width)
    }

    /**
     * Clears the earlier hints before each set is added, so repeated calls do not stack. hintsOpen
     * lets a back press or a tap on the container close them.
     */
    private fun showHints() {
        customDrumPadViewModel.hintsOpen = true
        binding.hintsContainer.visibility = View.VISIBLE
        binding.hintsList.removeAllViews()
    }

    /**
     * The list is not cleared here; showHints clears it on the next open.
     */
    fun hideHints() {
        customDrumPadViewModel.hintsOpen = false
        binding.hintsContainer.visibility = View.GONE
    }
}
