/*
 * Runs a simple audio recorder screen. It restores the saved format, channel mode and sample rate
 * from preferences, hosts a list fragment of the recordings in the recorder tool folder, and
 * starts, binds to and stops RecorderService. A persisted "is.recording" flag lets a recreated
 * activity rebind to a recording still in progress, and syncWithService then brings the bindings
 * and the live timer in line with the service. Start and stop pass through the
 * RecorderPermissionsKt check before toggleRecording runs. showSaveOrDeleteDialog names and saves,
 * or deletes, the service's output file, and the bottom panel background is recomputed whenever
 * the recording count or the recording state changes.
 */
package com.solvafen.beatbox.pagesredesign.recorder

import android.content.Intent
import com.pixplicity.easyprefs.library.Prefs
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.voxbox.drumpad.R
import com.solvafen.beatbox.BaseListChooser
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.AdFrequencyKt.shouldShowAd
import com.solvafen.beatbox.binding.MainContentBinding
import com.solvafen.beatbox.pagesredesign.adapters.ListItemAdapter
import com.solvafen.beatbox.pagesredesign.adapters.NamedItemAdapter
import com.solvafen.beatbox.pagesredesign.adapters.PopupItemAdapter
import com.solvafen.beatbox.pagesredesign.chooser.AudioListFragment
import com.solvafen.beatbox.pagesredesign.dialogs.ListChooserFragment
import com.solvafen.beatbox.pagesredesign.editor.ToolType
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio2.ChannelMode
import com.solvafen.beatbox.audio2.SampleRate
import com.solvafen.beatbox.audio.UiHelper

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input

import java.io.File

/**
 * Set as binding.clickHandler in onCreate, so the layout's click bindings reach onClick; the back
 * button and format chooser get their own listeners instead.
 */
class RecorderActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Inflated from R.layout.activity_recorder and cast to MainContentBinding; the cast throws if
     * the generated binding has another type.
     */
    internal lateinit var binding: MainContentBinding
    private lateinit var recorderViewModel: RecorderViewModel

    internal var recordsFragment: AudioListFragment? = null
    /**
     * Every use goes through ?. or let, so service calls are silently skipped while this is null.
     */
    internal var recorderService: RecorderService? = null
    private lateinit var progressHelper: ProgressHelper

    /**
     * onDestroy calls unbindService only while this is true; stopping a recording sets it back to
     * false.
     */
    internal var isBound = false
    /**
     * Mirrors the "is.recording" preference for this instance and adds one row to the list height
     * used by updateBottomPanel.
     */
    private var isRecording = false
    /**
     * Number of entries in the first tool folder, or 0 when listFiles returns null, as it does for
     * a missing folder or one that is not a directory.
     */
    private var fileCount = 0

    /**
     * These defaults hold only until loadPreferences replaces them in onCreate.
     */
    private var channelMode = ChannelMode.STEREO
    private var sampleRate = SampleRate.HZ_44100
    internal var format = AudioFormat.MP3

    /**
     * Created during construction on the main thread, so the no-argument Handler posts to the main
     * looper.
     */
    internal val handler = Handler()
    internal val serviceConnection = RecorderServiceConnection(this)
    /**
     * The same instance is always posted and removed, which lets removeCallbacks cancel a pending
     * timer tick.
     */
    internal val timerRunnable = RecordingTimeUpdater(this)    // reusable runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtained through ViewModelProviders, so the same view model outlives configuration
        // changes of this activity.
        recorderViewModel = obtainRecorderViewModel(this)
        recorderViewModel.initAdMobManager(this)

        // Inflate the layout through data binding
        val viewBinding: ViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_recorder)
        binding = viewBinding as MainContentBinding
        binding.clickHandler = this

        // Back Button
        binding.backButton.setOnClickListener { finish() }

        // The order matters: the chooser and text fields need binding, setupRecordsFragment sets
        // fileCount before updateBottomPanel reads it, and progressHelper needs
        // binding.transportBar.
        setupFormatChooser()
        loadPreferences()
        setupRecordsFragment()

        progressHelper = ProgressHelper(binding.transportBar)

        // Rebind to the service if a recording is in progress
        if (Prefs.getBoolean("is.recording", false)) {
            // The flag outlives the activity, so a recording started earlier is picked up again by
            // binding; isRecording is set before updateBottomPanel so the recording row is
            // counted.
            bindService(Intent(this, RecorderService::class.java), serviceConnection, BIND_AUTO_CREATE)
            isRecording = true
            recordsFragment?.setPlayEnabled(false)
        }
        updateBottomPanel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a new ad request is made each time the screen returns unless
        // premium is enabled.
        setupAdView()
    }

    override fun onStop() {
        super.onStop()
        // Playback in the list fragment is stopped whenever the activity leaves the screen.
        recordsFragment?.stopPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending timer ticks are removed so the runnable no longer runs on the handler after the
        // activity is gone.
        if (isBound) unbindService(serviceConnection)
        // Clean up handler to avoid leaks
        handler.removeCallbacks(timerRunnable)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        recordsFragment?.stopPlayback()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Forward the new intent to the running recorder service
        if (Prefs.getBoolean("is.recording", false)) {
            // The intent goes out only while the persisted flag says a recording is active; action
            // 7 is passed to the service unchanged.
            val stopIntent = Intent(this, RecorderService::class.java).apply {
                putExtra("extra.action", 7)
            }
            // From Android O on, startForegroundService is used, which obliges the service to call
            // startForeground shortly after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(stopIntent)
            } else {
                startService(stopIntent)
            }
        }
    }

    // --------------------------------------------------------------------
    // Permission callbacks
    // --------------------------------------------------------------------
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on to RecorderPermissionsKt, the same helper that guards start and
        // stop in onClick.
        RecorderPermissionsKt.handlePermissionResult(this, requestCode, grantResults)
    }

    // --------------------------------------------------------------------
    // UI Setup
    // --------------------------------------------------------------------
    private fun setupFormatChooser() {
        // The clicked position indexes AudioFormat.defaultFormats. The format is saved by its
        // toString for loadPreferences to parse back, and it is also copied into
        // binding.playbackState.
        binding.recordFormatChooser.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            format = AudioFormat.defaultFormats[position]
            binding.recordFormatChooser.setText(format.uppercaseName)
            binding.recordFormatChooser.setSelectedItem(format)
            Prefs.putString("extra.recorder.format", format.toString())
            binding.playbackState = format
            Analytics.getInstance(this@RecorderActivity).logEventWithBundle("event_recorder_choose_format", null)
        })

        binding.recordFormatChooser.setAdapter(
            PopupItemAdapter(
                this,
                listOf(AudioFormat.MP3, AudioFormat.WAV)
            )
        )
    }

    private fun loadPreferences() {
        // Each value is parsed from its stored string with fromName, then shown in its chooser
        // text.
        format = AudioFormat.fromName(
            Prefs.getString("extra.recorder.format", "")
        )
        channelMode = ChannelMode.companion.fromName(
            Prefs.getString("extra.recorder.channel", "")
        )
        sampleRate = SampleRate.companion.fromName(
            Prefs.getString("extra.recorder.sample.rate", "")
        )

        binding.recordFormatChooser.setText(format.uppercaseName)
        binding.chooseRecorderSampleRateSpinner.setText(sampleRate.label)
        binding.chooseChannelCountSpinner.setText(channelMode.label)
        binding.playbackState = format
    }

    private fun setupRecordsFragment() {
        // After recreation the fragment manager may already hold the fragment under "tag", so it
        // is reused rather than a second one being added.
        val listFragment = (supportFragmentManager.findFragmentByTag("tag") as? AudioListFragment
            ?: AudioListFragment()).also { recordsFragment = it }
        val bundle = Bundle()
        val pathList = ProjectStorage.getToolPaths(this, ToolType.SIMPLE_RECORDER)
        // Only the first tool path is counted; indexing throws if getToolPaths returns an empty
        // list.
        val file = File(pathList[0])

        fileCount = file.listFiles()?.size ?: 0
        bundle.putStringArrayList("source.folder.paths", pathList)
        bundle.putBoolean("is.chooser", false)
        bundle.putBoolean("source.sort.by.date", true)
        bundle.putInt(
            "last.item.bottom.margin",
            resources.getDimensionPixelSize(R.dimen.recorded_audios_list_last_item_bottom_margin)
        )
        bundle.putInt("background.res.id", R.drawable.background_gradient_3)
        listFragment.arguments = bundle

        // Passes false because the list fragment has already removed the item, so only the count
        // and the panel are refreshed, without calling loadAudios again.
        listFragment.onItemRemoved = {
            reloadRecordings(false)
        }

        // Guards the commit so a reused fragment is not added twice to the same container.
        if (!listFragment.isAdded) {
            supportFragmentManager.commit {
                add(R.id.records_fragment_container, listFragment, "tag")
            }
        }
    }

    private fun setupAdView() {
        val adListener = object : AdListener() {
            // Failure hides the ad view and a successful load shows it, so no empty ad space stays
            // on screen.
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                binding.adView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.adView.visibility = View.VISIBLE
            }
        }
        binding.adView.setAdListener(adListener)

        // With premium enabled no request is made and the view stays hidden.
        if (!PremiumFlags.enabled) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else
            binding.adView.visibility = View.GONE
    }

    // --------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------
    private fun <T> showChooserSheet(
        adapter: BaseListChooser<T>,
        onSelected: (Int) -> Unit
    ) {
        val sheet = ListChooserFragment<T>()
        // The selection callback is attached to the adapter before the sheet receives it, so a
        // pick on the sheet reaches onSelected with the item's position.
        adapter.setOnSelected(onSelected)
        sheet.setAdapter(adapter)
        sheet.show(supportFragmentManager, "BottomSheetListChooserFragment")
    }

    /**
     * By default the fragment reloads its audio list first; in every case the file count and the
     * panel background are recomputed.
     */
    private fun reloadRecordings(refresh: Boolean = true) {
        if (refresh) recordsFragment?.loadAudios()
        val pathList = ProjectStorage.getToolPaths(this, ToolType.SIMPLE_RECORDER)
        val file = File(pathList[0])

        fileCount = file.listFiles()?.size ?: 0
        updateBottomPanel()
    }

    private fun updateBottomPanel() {
        // Posted to the view so it runs after layout, when bottomPartBackgound.height has been
        // measured rather than still being 0.
        binding.bottomPartBackgound.post {
            val toolbarHeight = resources.getDimensionPixelSize(R.dimen.tool_bar_height)
            val itemHeight = resources.getDimensionPixelSize(R.dimen.audio_chooser_item_height) +
                    resources.getDimensionPixelSize(R.dimen.audio_list_item_margin_top) +
                    resources.getDimensionPixelSize(R.dimen.audio_list_item_margin_bottom)

            val recordingItem = if (isRecording) 1 else 0
            // For example, with item height 60 plus margins 4 and 4 the row height is 68, so 5
            // files while recording give 6 × 68 = 408 pixels.
            val listHeight = (fileCount + recordingItem) * itemHeight

            val screenHeight = resources.displayMetrics.heightPixels
            val layoutHeight = binding.bottomPartBackgound.height

            // Check if content exceeds screen
            val bg = when {
                // The panel gets a filled background once the list plus toolbar would reach under
                // it. With screen 1920, panel 300 and toolbar 56, a 408 list gives 464 against
                // 1620, so it stays transparent: the recording variant while recording, otherwise
                // the plain one.
                listHeight + toolbarHeight > screenHeight - layoutHeight ->
                    R.drawable.recorder_actions_panel_fill_container
                isRecording ->
                    R.drawable.recorder_actions_panel_transparent_container
                else ->
                    R.drawable.bg_transparent
            }
            binding.bottomPartBackgound.background = ContextCompat.getDrawable(this, bg)
        }
    }

    fun obtainRecorderViewModel(activity: FragmentActivity): RecorderViewModel {
        return ViewModelProviders.of(activity).get(RecorderViewModel::class.java)
    }

    // --------------------------------------------------------------------
    // Click Handler
    // --------------------------------------------------------------------
    override fun onClick(v: View) {
        when (v.id) {
            // Start/Stop recording
            R.id.start_stop_record_btn -> RecorderPermissionsKt.startStopRecordWithPermissionCheck(this)
            R.id.pause_resume_record -> {
                togglePauseResume()
            }

            // Choose channel mode
            R.id.choose_channel_btn -> showChooserSheet(
                ListItemAdapter(this, ChannelMode.companion.all),
                onSelected = { position ->
                    channelMode = ChannelMode.companion.all[position]
                    binding.chooseChannelCountSpinner.setText(channelMode.label)
                    Prefs.putString("extra.recorder.channel", channelMode.toString())

                    Analytics.getInstance(this)
                        .logEventWithBundle("event_recorder_choose_channel", null)
                }
            )

            // Choose sample‑rate
            R.id.choose_recorder_sample_rate_btn ->
                showChooserSheet(
                    NamedItemAdapter(this, SampleRate.companion.all),
                    onSelected = { position ->
                        sampleRate = SampleRate.companion.all[position]
                        binding.chooseRecorderSampleRateSpinner.setText(sampleRate.label)
                        Prefs.putString("extra.recorder.sample.rate", sampleRate.toString())
                        Analytics.getInstance(this)
                            .logEventWithBundle("event_recorder_choose_sample_rate", null)
                    }
                )
            R.id.record_format_chooser -> binding.recordFormatChooser.showDropDown()
        }
    }

    private fun togglePauseResume() {
        // Does nothing without a service. Pausing stops the live timer; resuming restarts it after
        // 100 ms. isPaused is read back from the service after the toggle instead of being
        // assumed.
        recorderService?.let { svc ->
            if (!svc.isPaused()) {
                svc.pauseRecording()
                handler.removeCallbacks(timerRunnable)
            } else {
                svc.resumeRecording()
                handler.postDelayed(timerRunnable, 100L) // restart live timer
            }
            binding.isPaused = svc.isPaused()
        }
    }

    // --------------------------------------------------------------------
    // Recording Service and Logic
    // --------------------------------------------------------------------
    fun onRecordingIdle() {
    }

    /**
     * Starting writes the preference first, then starts the service with action 5 and binds to it,
     * starts the timer at once, and disables and stops list playback so the list cannot play while
     * recording.
     */
    fun toggleRecording() {
        if (!isRecording) {
            // Start recording
            Prefs.putBoolean("is.recording", true)
            isRecording = true
            Intent(this, RecorderService::class.java).also { intent ->
                intent.putExtra("extra.action", 5)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent)
                else startService(intent)
                bindService(intent, serviceConnection, BIND_AUTO_CREATE)
            }
            handler.post(timerRunnable)
            recordsFragment?.setPlayEnabled(false)
            recordsFragment?.stopPlayback()
        } else {
            // Stop recording
            Prefs.putBoolean("is.recording", false)
            isRecording = false
            // Stopping hands a StopRecordingTask holding the binding and this activity to the
            // service, then lets the list play again.
            isBound = false

            recorderService?.stopRecording(
                StopRecordingTask(binding, this)
            )
            recordsFragment?.setPlayEnabled(true)
        }
        // The binding and the panel are updated on both paths from the new isRecording value.
        binding.isRecording = isRecording
        updateBottomPanel()
    }

    // Brings the UI in line with the state of the bound recorder service
    fun syncWithService() {
        // A running recording restarts the timer; removing it before posting keeps two tick chains
        // from running at once. A paused recording only stops the timer, and an idle service
        // clears both binding flags.
        recorderService?.let { svc ->
            if (svc.isRecording() && !svc.isPaused()) {
                binding.isPaused = svc.isPaused()
                binding.isRecording = svc.isRecording()
                handler.removeCallbacks(timerRunnable)
                handler.post(timerRunnable)
            } else if (svc.isRecording() && svc.isPaused()) {
                binding.isPaused = svc.isPaused()
                binding.isRecording = svc.isRecording()
                handler.removeCallbacks(timerRunnable)
            } else if (!svc.isRecording()) {
                binding.isRecording = false
                binding.isPaused = false
            }
        }
        // The activity's current intent is marked as handled after every sync.
        intent.putExtra("extra.action.handled", true)
    }

    // --------------------------------------------------------------------
    // Save / dialogs etc.
    // --------------------------------------------------------------------
    internal fun showSaveOrDeleteDialog() {
        // The dialog cannot be cancelled and buttons do not close it on their own, so each path
        // dismisses it itself and an empty name leaves it open with a toast.
        val dialog = MaterialDialog(this).apply {
            cancelable(false)
            noAutoDismiss()
            negativeButton(R.string.delete, null) { d ->
                recorderService?.deleteOutputFile()
                d.dismiss()
            }
            positiveButton(R.string.save)
            title(R.string.save_or_delete)
            input(
                hintRes = R.string.set_name,
                prefill = recorderService?.generateFileName(),
                allowEmpty = true
            ) { dialog, text ->
                if (text.isEmpty()) {
                    Toast.makeText(this@RecorderActivity, R.string.name_is_empty, Toast.LENGTH_SHORT).show()
                    return@input
                }
                progressHelper.showMessage(getString(R.string.saving))
                // saveRecording gets a callback that hides the progress, may show an interstitial
                // when shouldShowAd allows it, and adds the saved path to the view model's device
                // audio cache; reloadRecordings runs right after the call, without waiting for
                // that callback.
                recorderService?.saveRecording(text.toString()) { file ->
                    progressHelper.hideProgress()
                    if (shouldShowAd())
                        recorderViewModel.showInterstitialAd("Recorder")
                    recorderViewModel.insertFileToDeviceAudioFilesCache(file.path)
                }
                reloadRecordings()
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * The PermissionRequest is handed to the confirm dialog, so the user's choice there decides
     * whether the request proceeds.
     */
    fun requestRecordPermission(request: permissions.dispatcher.PermissionRequest) {
        UiHelper.showConfirmDialog(
            this,
            getString(R.string.need_permission_title),
            getString(R.string.need_record_permission_for_record_audio_message),
            request
        )
    }

    /**
     * Used when recording permission can no longer be asked for in-app, pointing the user to the
     * system settings with request code 102.
     */
    fun showRecordPermissionSettings() {
        UiHelper.showGoToSettingsDialog(
            this,
            getString(R.string.need_record_permission_message_record_audio_settings),
            102
        )
    }
}
