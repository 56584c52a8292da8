/*
 * Edits one custom drum-pad button: it loads the button's audio into a temporary working file,
 * previews it in the player, and lets the user cut, retempo or change its volume, replace or
 * delete it, pick a playing mode, color and loop delay, then saves. All edits go to sourceFile;
 * the button's stored file changes only in saveAndClose or through the delete dialog. Results come
 * back through onActivityResult keyed by request code: 1 cut, 2 tempo, 3 volume, 4 audio chooser.
 * Each result ends in sourceAdded, which reloads the player and track preview. The finished button
 * leaves through onIntentCallback, or through onFinishedCallback when a first pick is cancelled.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.voxbox.drumpad.R
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.AdFrequencyKt.shouldShowAd
import com.solvafen.beatbox.binding.DrumPadButtonSettingsBinding
import com.solvafen.beatbox.nativeclasses.SingleTrackAudioPlayer
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.editor.NextAction
import com.solvafen.beatbox.pagesredesign.editor.ToolButtonsFragment
import com.solvafen.beatbox.pagesredesign.editor.ToolButtonsFragment.ToolButtonAction
import com.solvafen.beatbox.pagesredesign.editor.ToolButtonsFragment.ToolSelectListener
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler
import com.solvafen.beatbox.render.HintInflater
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectCreator
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.trackview.TrackCutView

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the host's back-press handler and as the click listener that the layout binding sends
 * every button click to.
 */
class CustomDrumButtonSettingsFragment : Fragment(), BackPressHandler, View.OnClickListener {

    /**
     * The view model is scoped through the activity's store and factory providers, so its
     * hintsOpen flag, ad manager and allDurationMS are shared with the host activity.
     */
    internal val drumPadViewModel: CustomDrumViewModel by createViewModelLazy(
        CustomDrumViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )
    /**
     * Button being edited, read from the "extra.drum.item" argument. Mode, loop delay, color, name
     * and source path are changed on this same object, and the object is put into the result
     * intent.
     */
    internal var buttonData: DrumButtonData? = null
    /**
     * Folder where a newly saved button source is written as name.wav; empty when the argument is
     * missing.
     */
    private var customPackageDir: String = ""
    /**
     * Temporary working copy of the source. A length of zero means the button has no audio yet,
     * and several branches test exactly that.
     */
    internal var sourceFile: File = File("")
    lateinit var progressHelper: ProgressHelper

    /**
     * Receives the result intent carrying the edited button once saving succeeds.
     */
    var onIntentCallback: (Intent) -> Unit = { }
    /**
     * Called with whether the button ended up EMPTY and its pad position, or -1 when there is no
     * button data.
     */
    var onFinishedCallback: (Boolean, Int) -> Unit = { _, _ -> }
    /**
     * Asked with the new name and the button id whether the stored file may be renamed. The
     * default refuses.
     */
    var canRenameSource: (String?, String) -> Boolean = { _, _ -> false }
    internal var sourceLoaded = false
    /**
     * Duration in ms of sourceFile. It sets the shot stop time, the loop repeat period and the
     * preview width.
     */
    internal var loopLengthMs = 0
    /**
     * True while any preview is sounding. setPlayingMode checks it to stop playback before
     * switching modes.
     */
    internal var isPlaying = false
    /**
     * Loop-mode toggle state, flipped on each touch-down in loop mode.
     */
    private var isLoopPlaying = false

    private val colorAdapter = ColorPickerAdapter()
    internal var trackPreviewAdapter: TrackCutView? = null
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment. Every delayed playback callback goes through it.
     */
    internal val handler = Handler()
    private var toolsFragment: ToolButtonsFragment? = null

    /**
     * Posted after a shot touch and run loopLengthMs later to clear the playing flags once the
     * sample has finished.
     */
    private val stopPlaybackRunnable = Runnable {
        binding.playing = false
        isPlaying = false
    }
    /**
     * Repeats the sample with a gap: each run restarts playback and re-posts itself after
     * loopLengthMs plus loopDelay. For example, 1200 ms plus 50 gives a restart every 1250 ms
     * until callbacks are removed.
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            SingleTrackAudioPlayer.playFromStart(false)
            handler.postDelayed(this, loopLengthMs + (buttonData?.loopDelay ?: 0).toLong())
        }
    }

    internal lateinit var binding: DrumPadButtonSettingsBinding

    /**
     * Returns true for every event so the hint frame receives the whole gesture. Pad mode needs
     * that to see ACTION_UP and ACTION_CANCEL.
     */
    private val touchListener = View.OnTouchListener { _, event ->
        handleTouch(event)
        true
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = DrumPadButtonSettingsBinding.inflate(inflater, group, false)
        binding.clickListener = this
        return binding.root
    }

    /**
     * The banner ad is destroyed here, not in onDestroyView, because the binding is still
     * reachable.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.adView.destroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        drumPadViewModel.initAdMobManager(requireActivity())
        SingleTrackAudioPlayer.init()
        ProjectStorage.getDrumButtonSettingTempFile(requireActivity()).delete()
        progressHelper = ProgressHelper(binding.actionButtons)
        buttonData = arguments?.getParcelable("extra.drum.item")
        customPackageDir = arguments?.getString("extra.drum.custom.package.dir") ?: ""

        sourceFile = ProjectStorage.getDrumButtonSettingTempFile(requireActivity())
        // Only a source that already exists on disk is copied and loaded; otherwise the temp file
        // stays missing or empty.
        if (File(buttonData?.sourcePath ?: "").exists()) {
            FileUtils.copyFile(File(buttonData?.sourcePath ?: ""), sourceFile)
            sourceAdded()
        }

        AudioMath.initBaseWidth(requireActivity())

        binding.loopDelayCount.text = buttonData?.loopDelay?.toString()
        // enabled is true only while there is no audio.
        binding.enabled = sourceFile.length() == 0L
        val buttonPlayingMode = buttonData?.playingMode ?: PlayingMode.SHOT
        setPlayingMode(buttonPlayingMode)

        // A button saved as EMPTY still opens with SHOT selected, so the user starts from a
        // playable mode.
        if (buttonData?.playingMode == PlayingMode.EMPTY) {
            setPlayingMode(PlayingMode.SHOT)
        }

        loopLengthMs = AudioUtils.getDurationFromPath(context, sourceFile.path)
        binding.hintFrame.setOnTouchListener(touchListener)

        binding.adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)
                binding.adView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.adView.visibility = View.VISIBLE
            }
        }
        updateAdVisibility()
        // A new button with no audio opens the chooser at once. The bundle check stops it
        // reopening after the fragment is recreated.
        if (sourceFile.length() == 0L && bundle == null) {
            openAudioChooser()
        }

        setupEditorTools()
        setupColorPicker()
    }

    /**
     * Builds the bottom sheet of tools. Cut, tempo and volume open the editor with request codes
     * 1, 2 and 3, which onActivityResult uses to tell the results apart. Every selection dismisses
     * the sheet afterwards.
     */
    private fun setupEditorTools() {
        toolsFragment = ToolButtonsFragment().apply {
            setToolActions(arrayOf(ToolButtonAction.CUT, ToolButtonAction.VOLUME, ToolButtonAction.TEMPO))
            toolSelectListener = ToolSelectListener {
                when (it) {
                    ToolButtonAction.CUT -> {
                        openSourceEditor(
                            sourceFile.path,
                            EditorTool.CUTTER,
                            1,
                            "event_custom_dp_button_source_cut"
                        )
                    }
                    ToolButtonAction.TEMPO -> {
                        openSourceEditor(
                            sourceFile.path,
                            EditorTool.TEMPO_CHANGER,
                            2,
                            "event_custom_dp_button_source_tempo"
                        )
                    }
                    ToolButtonAction.VOLUME -> {
                        openSourceEditor(
                            sourceFile.path,
                            EditorTool.VOLUME_CHANGER,
                            3,
                            "event_custom_dp_button_source_volume"
                        )
                    }
                    ToolButtonAction.COMMON_ACTION_1 -> {
                        confirmDeleteSource()
                        Analytics.getInstance(this@CustomDrumButtonSettingsFragment.context)
                            .logEvent("event_custom_dp_button_source_remove")
                    }
                    ToolButtonAction.COMMON_ACTION_2 -> {
                        openAudioChooser()
                        Analytics.getInstance(this@CustomDrumButtonSettingsFragment.context)
                            .logEvent("event_custom_dp_button_change_source")
                    }
                    else -> Unit
                }
                dismissToolsFragment()
            }
            setActionBtn1TextRes(R.string.change_audio)
            setActionBtn2TextRes(R.string.reset_button)
        }
    }

    private fun setupColorPicker() {
        // Runs only when there is button data. The adapter receives an action bound to this button
        // and fragment and starts with the button's current drawable selected.
        buttonData?.also {
            colorAdapter.onColorSelected = ApplyDrawableResIdAction(it, this)
            colorAdapter.setSelectedColor(it.drawableResId)
            binding.colorsRecyclerView.layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            binding.colorsRecyclerView.adapter = colorAdapter
        }
    }

    /**
     * Does not wait for the track to load; it only starts AddTrackCoroutine on the main dispatcher
     * and returns.
     */
    suspend fun loadTrackAsync() {
        CoroutineScope(Dispatchers.Main).launch(block = AddTrackCoroutine(this))
    }

    /**
     * Stops both pending callbacks and the player before the view goes, so no delayed runnable
     * touches a binding whose view is gone.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(loopRunnable)
        handler.removeCallbacks(stopPlaybackRunnable)
        SingleTrackAudioPlayer.stop()
        isPlaying = false
        isLoopPlaying = false
        super.onDestroyView()
    }

    /**
     * Launched from the host activity rather than the fragment with request code 4; the chooser is
     * asked to show beats and recordings and open on page 2.
     */
    fun openAudioChooser() {
        val intent = Intent(context, AudioChooserActivity::class.java)
        intent.putExtra("extra_show_beats", true)
        intent.putExtra("extra_show_record", true)
        intent.putExtra("extra_default_page", 2)
        intent.putExtra(
            "extra_open_for",
            AudioChooserActivity.OpenForType.DRUM_BUTTON_SOURCE
        )
        requireActivity().startActivityForResult(intent, 4)
    }

    /**
     * On success, edits and chooser picks are handled separately. On cancel from the chooser with
     * no audio yet, the button is discarded. On any other non-edit result while audio exists, the
     * player is reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            // Editor output replaces the working copy. A successful edit may be followed by an
            // interstitial ad when shouldShowAd allows.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                when (requestCode) {
                    1 -> Analytics.getInstance(context).logEvent("event_custom_dp_button_source_cut")
                    2 -> Analytics.getInstance(context).logEvent("event_custom_dp_button_source_tempo")
                    3 -> Analytics.getInstance(context).logEvent("event_custom_dp_button_source_volume")
                }
                val outputPath = intent?.getStringExtra("extra.return.path")
                FileUtils.copyFile(File(outputPath), sourceFile)
                progressHelper.showMessage(getString(R.string.adding_track))
                sourceAdded()
                if (shouldShowAd()) {
                    drumPadViewModel.showInterstitialAd("DrumButtonSourceToolDone")
                }
            } else if (requestCode == 4) {
                // The picked file is converted off the main thread by ConvertToWavCoroutine.
                // Nothing happens when the chooser returns no path.
                val path = intent?.getStringExtra("path")
                if (path != null) {
                    progressHelper.showMessage(getString(R.string.adding_track))
                    CoroutineScope(Dispatchers.IO).launch(
                        block = ConvertToWavCoroutine(this, path, intent)
                    )
                }
            }
            if (DrumPadPrefs.shouldShowButtonSettingHint()) {
                showEditorHints()
            }
        } else if (requestCode == 4 && !sourceFile.exists()) {
            discardSource()
        } else if (requestCode != 1 && requestCode != 2 && requestCode != 3 && sourceFile.exists()) {
            sourceAdded()
        }
    }

    /**
     * Re-reads the duration, hides ads and disables the empty-state UI. After a 300 ms pause on
     * the IO dispatcher it loads the player and the preview. An OutOfMemoryError while loading
     * shows a dialog and offers to delete the source, then requests garbage collection.
     */
    internal fun sourceAdded() {
        loopLengthMs = AudioUtils.getDurationFromPath(context, sourceFile.path)
        binding.showAds = false
        binding.enabled = false
        CoroutineScope(Dispatchers.IO).launch {
            try {
                delay(300)
                loadTrackToPlayer()
                loadTrackAsync()
            } catch (e: OutOfMemoryError) {
                // not enough memory for the source: warn, drop it and free memory
                withContext(Dispatchers.Main) {
                    AlertDialog.Builder(requireActivity())
                        .setTitle(resources.getString(R.string.out_of_memory))
                        .setMessage(resources.getString(R.string.drum_out_of_memory_message))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.ok)) { _, _ -> }
                        .create().show()
                    confirmDeleteSource()
                    System.gc()
                }
            }
        }
    }

    /**
     * The back press is consumed only when it closes open hints; otherwise the host handles it.
     */
    override fun isBackHandled(): Boolean {
        if (drumPadViewModel.hintsOpen) {
            hideHints()
            return true
        }
        return false
    }

    /**
     * Premium users never get an ad request. For other users the listener shows the banner only
     * after it loads.
     */
    private fun updateAdVisibility() {
        if (!PremiumFlags.enabled) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else {
            binding.adView.visibility = View.GONE
        }
    }

    /**
     * Width is the track's pixel length, at least the screen width, plus 100 px. For example, an
     * 800 px track on a 1080 px screen gives 1180. Skipped when the fragment is detached, because
     * resources would be unavailable.
     */
    internal fun updateTrackWidth() {
        if (context != null) {
            val px = AudioMath.timeToPixelsF(loopLengthMs.toDouble())
                .coerceAtLeast(resources.displayMetrics.widthPixels.toFloat()) + 100
            binding.trackPreview.layoutParams.width = px.toInt()
            binding.trackPreview.requestLayout()
            binding.trackView.setMeasureWidth(px.toInt())
            binding.trackView.requestLayout()
            trackPreviewAdapter?.updateTrackWidth()
        }
    }

    override fun onResume() {
        super.onResume()
        updateAdVisibility()
        // Posted so the preview has been laid out before it is refreshed and resized.
        binding.trackPreview.post {
            trackPreviewAdapter?.refreshTrackView()
            updateTrackWidth()
        }
    }

    /**
     * Clears old hints so each call rebuilds the list from scratch.
     */
    private fun showHints() {
        drumPadViewModel.hintsOpen = true
        binding.hintsContainer.visibility = View.VISIBLE
        binding.hintsList.removeAllViews()
    }

    fun hideHints() {
        drumPadViewModel.hintsOpen = false
        binding.hintsContainer.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Needs setupEditorTools to have run first, because the sheet is force-unwrapped.
     */
    internal fun dismissToolsFragment() {
        toolsFragment!!.dismissAllowingStateLoss()
    }

    /**
     * Passes the bytes read from sourceFile with their length and a quarter of that length; for
     * example, 40,000 bytes gives 10,000.
     */
    internal fun loadTrackToPlayer() {
        val bytesFrom = FileUtils.readBytesFrom(sourceFile, 200)
        SingleTrackAudioPlayer.setTrack(bytesFrom, bytesFrom.size, bytesFrom.size / 4)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.settings_btn -> openToolsMask()
            R.id.hints_container -> hideHints()
            R.id.loop_mode_btn -> {
                setPlayingMode(PlayingMode.LOOP)
                Analytics.getInstance(requireActivity())
                    .logEvent("event_cdp_button_mode_loop")
            }
            R.id.pad_mode_btn ->{
                setPlayingMode(PlayingMode.PAD)
                Analytics.getInstance(requireActivity())
                    .logEvent("event_cdp_export_pad")
            }
            R.id.shot_mode_btn ->{
                setPlayingMode(PlayingMode.SHOT)
                Analytics.getInstance(requireActivity())
                    .logEvent("event_cdp_export_shot")
            }
            R.id.done_btn -> saveAndClose()
            R.id.close_btn -> {
                // Close first dismisses hints if open. Otherwise it removes this fragment from its
                // parent's child manager, and does nothing when there is no parent.
                if (!isBackHandled()) {
                    (parentFragment ?: return)
                        .childFragmentManager
                        ?.beginTransaction()
                        ?.remove(this)
                        ?.commit()
                }
            }
            // Loop delay moves in 25 ms steps.
            R.id.plus_loop_delay -> adjustLoopDelay(25)
            R.id.minus_loop_delay -> adjustLoopDelay(-25)
        }
    }

    fun showEditorHints() {
        showHints()
        HintInflater.addImageHint(
            binding.hintsList,
            R.string.drum_button_source_edit_hint_title,
            R.string.drum_button_source_edit_hint_message,
            R.drawable.ic_track_settings_white,
            R.dimen.drum_button_source_edit_image_width
        )
        HintInflater.addTextHint(
            binding.hintsList,
            R.string.loop_hint_title,
            R.string.loop_hint_message
        )
        HintInflater.addTextHint(
            binding.hintsList,
            R.string.pad_hint_title,
            R.string.pad_hint_message
        )
        HintInflater.addTextHint(
            binding.hintsList,
            R.string.shot_hint_title,
            R.string.shot_hint_message
        )
    }

    /**
     * Saving is refused while the mode is EMPTY but audio exists. With no audio the button is
     * reset to EMPTY and its stored file deleted. With audio the button gets a fresh name
     * "button_" plus the current millis, and the working copy is written over the target path.
     */
    internal fun saveAndClose() {
        if (buttonData?.playingMode == PlayingMode.EMPTY && sourceFile.length() > 0) {
            Toast.makeText(context, R.string.select_playing_mode, Toast.LENGTH_SHORT)
                .show()
            return
        }
        buttonData?.also {
            val intent = Intent()
            if (sourceFile.length() == 0L) {
                it.buttonPlayingMode = PlayingMode.EMPTY
                File(it.sourcePath ?: "").delete()
                it.sourcePath = ""
            } else {
                it.name = "button_" + System.currentTimeMillis()
                // A button with no path gets customPackageDir/name.wav. With an existing path,
                // that path is the copy target, and it is renamed into customPackageDir only when
                // canRenameSource agrees and the file is not already named name.wav.
                val oldSourceFile: File = if (it.sourcePath.isNullOrEmpty()) {
                    it.sourcePath = "$customPackageDir/${it.name}.wav"
                    File(it.sourcePath!!)
                } else {
                    val old = File(it.sourcePath ?: "")
                    val oldName = old.name
                    if (canRenameSource(it.name, it.id) && oldName != it.name + ".wav") {
                        old.renameTo(File("$customPackageDir/${it.name}.wav"))
                    }
                    old
                }
                oldSourceFile.delete()
                FileUtils.copyFile(sourceFile, oldSourceFile)
            }
            intent.putExtra("extra.drum.item", it)
            // Shot mode never repeats, so its delay is stored as 0.
            if (it.playingMode == PlayingMode.SHOT) {
                it.loopDelay = 0
            }
            // Both values come from AudioMath.msToBytes, so the thresholds compare byte amounts
            // for the whole pad and for this sample. Only when both are exceeded must the user
            // confirm before StartIntentOnClick sends the result.
            val durationMs = AudioMath.msToBytes(drumPadViewModel.allDurationMS)
            val sampleDurationMs = AudioMath.msToBytes(loopLengthMs)
            if (durationMs > 150000000 && sampleDurationMs > 5000000) {
                AlertDialog.Builder(requireActivity())
                    .setTitle(resources.getString(R.string.big_file_title))
                    .setMessage(resources.getString(R.string.drum_button_big_file_message))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.add), StartIntentOnClick(it, intent, this))
                    .setNegativeButton(resources.getString(R.string.cancel)) { _, _ -> }.create().show()
            } else {
                releasePlayer()
                onIntentCallback(intent)
            }
        }
    }

    internal fun releasePlayer() {
        SingleTrackAudioPlayer.release()
    }

    /**
     * A button of empty type only shows a toast. Other touches go to the handler for the current
     * playing mode; unknown modes are ignored.
     */
    internal fun handleTouch(event: MotionEvent?) {
        when {
            buttonData?.isEmptyType == true -> {
                Toast.makeText(requireActivity(), R.string.choose_playing_mode, Toast.LENGTH_SHORT)
                    .show()
            }
            else -> when (buttonData?.playingMode) {
                PlayingMode.LOOP -> handleLoopTouch(event)
                PlayingMode.PAD -> handlePadTouch(event)
                PlayingMode.SHOT -> handleShotTouch(event)
                else -> Unit
            }
        }
    }

    /**
     * Confirming deletion empties the working copy and marks the button EMPTY, then saves.
     * saveAndClose therefore takes its no-audio branch, deletes the stored file and returns the
     * emptied button.
     */
    internal fun confirmDeleteSource() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(resources.getString(R.string.delete_source_question))
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.delete)) { dialog, _ ->
            binding.enabled = true
            buttonData?.buttonPlayingMode = PlayingMode.EMPTY
            binding.playingMode = PlayingMode.EMPTY
            sourceFile.delete()
            releasePlayer()
            saveAndClose()
            dialog.cancel()
        }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { _, _ -> }
        builder.create().show()
    }

    /**
     * Used when the first pick is cancelled. The button becomes EMPTY only if its stored source is
     * missing or empty, so an existing sound is kept.
     */
    private fun discardSource() {
        releasePlayer()
        sourceFile.delete()
        if (File(buttonData?.sourcePath ?: "").length() == 0L) {
            buttonData?.buttonPlayingMode = PlayingMode.EMPTY
        }
        onFinishedCallback(buttonData?.playingMode == PlayingMode.EMPTY, buttonData?.positionOnPad ?: -1)
    }

    /**
     * Any running preview is stopped before switching, so a loop from the old mode cannot keep
     * posting.
     */
    private fun setPlayingMode(mode: PlayingMode) {
        if (isPlaying) {
            SingleTrackAudioPlayer.stop()
            binding.playing = false
            isPlaying = false
            handler.removeCallbacks(loopRunnable)
        }
        buttonData?.buttonPlayingMode = mode
        binding.playingMode = mode
        updateButtonBackground()
    }

    /**
     * Only the card for the active mode shows the button's color; the other two cards get a
     * transparent background.
     */
    internal fun updateButtonBackground() {
        buttonData?.also {
            binding.labelCard.setBackgroundResource(if (it.playingMode == PlayingMode.LOOP) it.drawableResId else R.drawable.bg_transparent)
            binding.colorCard.setBackgroundResource(if (it.playingMode == PlayingMode.PAD) it.drawableResId else R.drawable.bg_transparent)
            binding.footerCard.setBackgroundResource(if (it.playingMode == PlayingMode.SHOT) it.drawableResId else R.drawable.bg_transparent)
            colorAdapter.setSelectedColor(it.drawableResId)
            colorAdapter.notifyDataSetChanged()
        }
    }

    internal fun openToolsMask() {
        // Assumes the context is an AppCompatActivity and that the sheet has been built.
        toolsFragment!!.show((context as AppCompatActivity).supportFragmentManager, "ToolButtonsMaskFragment")
    }

    /**
     * Builds a temporary editor project off the given file and, on success, starts the editor from
     * this fragment so the result returns under requestCode. The progress message is hidden
     * whether or not opening fails.
     */
    internal fun openSourceEditor(inputPath: String, tool: EditorTool, requestCode: Int, event: String) {
        progressHelper.showMessage(getString(R.string.opening))
        ProjectCreator.createTempEditorProjectFromAudio(requireActivity(), File(inputPath), null) { editorProject ->
            if (editorProject == null) {
                Toast.makeText(context, R.string.fail_to_open, Toast.LENGTH_LONG).show()
            } else {
                Analytics.getInstance(context).logOpenTool(event)
                val intent = Intent(context, EditorActivity::class.java)
                intent.putExtra("project", editorProject)
                intent.putExtra("editorOpenedFor", tool)
                intent.putExtra("extra.next.action", NextAction.NEXT_ACTION_RETURN_VALUE)
                startActivityForResult(intent, requestCode)
            }
            progressHelper.hideProgress()
        }
    }

    /* SHOT PLAY_MODE*/
    private fun handleShotTouch(event: MotionEvent?) {
        // Plays once on touch-down and schedules the flag reset for when the sample ends. Release
        // is ignored.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            SingleTrackAudioPlayer.playFromStart(false)
            handler.postDelayed(stopPlaybackRunnable, loopLengthMs.toLong())
            binding.playing = false
            isPlaying = true
        }
    }

    /* LOOP PLAY_MODE */
    private fun handleLoopTouch(event: MotionEvent?) {
        // Each touch-down toggles the loop. With a delay of 0 the player is started with true and
        // no runnable is posted; with a delay, loopRunnable restarts the sample after each gap.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            if (isLoopPlaying) {
                SingleTrackAudioPlayer.stop()
                binding.playing = false
                isPlaying = false
                handler.removeCallbacks(loopRunnable)
            } else {
                SingleTrackAudioPlayer.playFromStart(buttonData != null && buttonData!!.loopDelay == 0)
                binding.playing = true
                isPlaying = true
                if (buttonData?.loopDelay != 0)
                    handler.postDelayed(
                        loopRunnable,
                        loopLengthMs + (buttonData?.loopDelay ?: 0).toLong()
                    )
            }
            isLoopPlaying = !isLoopPlaying
        }
    }

    /* PAD PLAY_MODE */
    private fun handlePadTouch(event: MotionEvent?) {
        // Sounds only while held: down starts as in loop mode, and up or cancel stops playback and
        // the repeat callback.
        if (event == null) return
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            SingleTrackAudioPlayer.playFromStart(buttonData != null && buttonData!!.loopDelay == 0)
            binding.playing = true
            isPlaying = true
            if (buttonData?.loopDelay != 0)
                handler.postDelayed(
                    loopRunnable,
                    loopLengthMs + (buttonData?.loopDelay ?: 0).toLong()
                )
        } else if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            SingleTrackAudioPlayer.stop()
            binding.playing = false
            isPlaying = false
            handler.removeCallbacks(loopRunnable)
        }
    }

    /**
     * The delay never goes below 0: 0 minus 25 gives -25, which is set back to 0 before being
     * shown.
     */
    private fun adjustLoopDelay(increase: Int) {
        buttonData?.loopDelay = (buttonData?.loopDelay ?: 0) + increase
        if ((buttonData?.loopDelay ?: 0) < 0) buttonData?.loopDelay = 0
        binding.loopDelayCount.text = buttonData?.loopDelay?.toString()
    }
}
