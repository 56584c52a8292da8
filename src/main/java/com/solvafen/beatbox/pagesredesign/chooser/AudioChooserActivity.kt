/*
 * Lets the user pick an audio file from the device storage, app exports, beats or loops pages, or
 * record one with the microphone. It then routes the chosen path according to the OpenForType read
 * from the launching intent. onCreate reads the intent extras, wires listeners and progress
 * observers, and loads the pages only once storage permission is held; the device list is
 * collected on an IO coroutine and the ViewPager is built on the main thread afterward. Every
 * pick, whether tapped in a page or produced by a recording, ends in handleAudioChosen, which logs
 * the source and then opens an editor tool, the converter or the video exporter, or returns the
 * path to the caller as the activity result. The recording flag is shared state: while it is set,
 * picks and the back button are ignored and page playback is disabled.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.pixplicity.easyprefs.library.Prefs
import com.voxbox.drumpad.R
import com.solvafen.beatbox.activityutils.ensureStoragePermission
import com.solvafen.beatbox.activityutils.hideKeyboard
import com.solvafen.beatbox.activityutils.openConverter
import com.solvafen.beatbox.activityutils.openQuickVideoExporter
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.binding.MainBinding
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.adapters.AudioChooserAdapter
import com.solvafen.beatbox.pagesredesign.chooser.beats.BeatsFragment
import com.solvafen.beatbox.pagesredesign.chooser.loops.LoopsFragment
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler as BackPressFragment
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.audio2.AudioSource
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.audio2.ChannelMode
import com.solvafen.beatbox.audio2.SampleRate
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.TimeFormatter
import com.solvafen.beatbox.audio.UiHelper.Companion as ViewUtils
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectStorage as FileContentHelper
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserPermissionsKt as UiHelper
import com.solvafen.beatbox.analytics.ProjectCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import omrecorder.OmRecorder
import omrecorder.PullTransport
import omrecorder.Recorder
import permissions.dispatcher.PermissionUtils
import java.io.File

class AudioChooserActivity : AppCompatActivity() {

    /**
     * The list fragment that receives search queries. The pager listener sets it to whichever of
     * the first two pages was last shown, and handleAudioChosen compares it with the device list
     * to label the source.
     */
    var searchFragment: AudioListFragment? = null

    /**
     * Each value's code doubles as the request code when the editor is started for a result, and
     * its tag is sent with analytics events and handed to the beats and loops pages.
     */
    enum class OpenForType(val code: Int, val tag: String) {
        MIXER_TRACK_SOURCE(215, "editor_track"),
        DRUM_BUTTON_SOURCE(216, "drum_button"),
        CUT(210, "tool_cutter"),
        TEMPO(211, "tool_tempo"),
        VOLUME(212, "tool_volume"),
        MUSIC_ON_PHOTO(214, "tool_music_on_image"),
        CONVERTER(213, "tool_converter"),
        CHANGE_SLIDE_MUSIC(217, "event_slide_show_change_source_music"),
        UNKNOWN(0, "")
    }

    private lateinit var binding: MainBinding
    /**
     * Read once in onCreate from the "extra_open_for" extra; a missing extra leaves UNKNOWN, which
     * returns the chosen path to the caller.
     */
    var openFor = OpenForType.UNKNOWN
        private set

    private var backPressFragment: BackPressFragment? = null

    private lateinit var fragmentPagerAdapter: ChooserPagerAdapter
    /**
     * Page the pager starts on, from "extra_default_page"; it is also used to place the tab
     * indicator for that page after layout.
     */
    var currentPage: Int = 0
        private set

    private var recorder: Recorder? = null

    /**
     * Replaced by a fresh temp file in beginRecording; stopRecording passes its path on as the
     * chosen audio.
     */
    private var recordSourceFile: File = File("")
    private var recordStartTime: Long = 0
    lateinit var progressHelper: ProgressHelper

    /**
     * Chooses how the device list is collected: INDEXED queries media paths, while FOLDERS walks
     * external storage. It is persisted under "search.algorithm".
     */
    private var searchAlgorithm = SearchAlgorithm.INDEXED

    private var showBeats: Boolean = true
    private var showLoops: Boolean = true
    /**
     * Extras from the launching intent. showBeats and showLoops decide the page count, and
     * showRecord adds a bottom margin to the lists and pages.
     */
    private var showRecord: Boolean = false

    /**
     * These four instances live as long as the activity, so the pager adapter returns the same
     * objects and the activity can stop their playback directly.
     */
    private val deviceAudiosFragment = AudioListFragment()
    private val exportsFragment = AudioListFragment()
    private val beatsFragment = BeatsFragment()
    private val loopsFragment = LoopsFragment()

    val handler = Handler()

    private val viewModel: AudioChooserViewModel by ViewModelLazy(
            AudioChooserViewModel::class,
            ViewModelStoreProvider(this),
            ViewModelFactoryProvider(this)
    )

    // Text of the last query of the activity, or empty string
    var queryText: String = ""

    // Last query applied to the device list, used to skip repeated search operations
    var previousQuery = ""

    /**
     * True between beginRecording and stopRecording or onDestroy; the page pick callbacks and
     * onBackPressed check it.
     */
    private var recording: Boolean = false

    // Applies the current query to the device audio list; search is only available on the first page
    val resetSearchAction: () -> Unit = {
        if (binding.pager.currentItem == 0) {
            // Skips calling the fragment when the same text is applied twice, for example two
            // submits of "drum" in a row.
            if (queryText != previousQuery) {
                searchFragment?.setQuery(queryText)
                previousQuery = queryText
            }
        } else {
            Toast.makeText(this, R.string.search_only_for_device_audios, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reposts itself through postDurationUpdate, so the elapsed time label refreshes about every
     * 50 ms until removeDurationUpdates cancels the pending post.
     */
    private val updateDurationRunnable = Runnable {
        binding.currentRecordDuration.text = TimeFormatter.formatRecordTime(recordStartTime, System.currentTimeMillis())
        postDurationUpdate()
    }

    private fun postDurationUpdate() {
        binding.recordPanel.postDelayed(updateDurationRunnable, 50)
    }

    private fun removeDurationUpdates() {
        binding.recordPanel.handler.removeCallbacks(updateDurationRunnable)
    }

    /**
     * Acts only when RECORD_AUDIO is granted. It undoes each switch made in beginRecording and
     * resets the label to zero elapsed time by passing the same instant twice. It then treats the
     * recorded file as the chosen audio.
     */
    private fun stopRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            recorder?.stopRecording()
            removeDurationUpdates()

            recording = false
            beatsFragment.soundsEnabled = true
            loopsFragment.adsEnabled = true

            binding.currentRecordDuration.text = TimeFormatter.formatRecordTime(System.currentTimeMillis(), System.currentTimeMillis())

            binding.isPlaying = false
            deviceAudiosFragment.setPlayEnabled(true)
            exportsFragment.setPlayEnabled(true)

            val file = recordSourceFile.path
            // fromRecord makes the analytics source "record" and sets the "removeSource" extra to
            // true for callers that get the path back.
            handleAudioChosen(file, fromExports = false, fromBeats = false, fromRecord = true)
        }
    }

    /**
     * Stops every page's playback first so that no previews play during capture; without
     * RECORD_AUDIO nothing else happens. The recorder writes a WAV file from the microphone in
     * stereo at 44100 Hz, and the start time feeds the duration label. Page sounds, loop ads and
     * list playback stay off until stopRecording.
     */
    fun beginRecording() {
        stopFragments()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            recordSourceFile = FileContentHelper.getAudioChooserTempFile(this)
            recorder = OmRecorder.wav(
                    PullTransport.Default(AudioUtils.createEncoderSettings(AudioSource.MIC, ChannelMode.STEREO, SampleRate.HZ_44100)),
                    recordSourceFile
            )
            recorder?.startRecording()
            recordStartTime = System.currentTimeMillis()
            binding.isPlaying = true
            beatsFragment.soundsEnabled = false
            loopsFragment.adsEnabled = false
            deviceAudiosFragment.setPlayEnabled(false)
            exportsFragment.setPlayEnabled(false)
            recording = true
            postDurationUpdate()
        }
    }

    fun startRecording() {
        beginRecording()
    }

    /**
     * Hides any progress, logs where the pick came from and why the chooser was opened, then
     * branches on openFor. For the source label, fromBeats takes precedence over fromRecord;
     * otherwise the label is "all" when the device list is the current search fragment and
     * "exported" for anything else. Loop picks also pass fromBeats, so they are logged as "beats".
     */
    private fun handleAudioChosen(path: String = "", fromExports: Boolean = false, fromBeats: Boolean = false, fromRecord: Boolean = false) {
        viewModel.hideProgress()

        val chosenFrom = when {
            fromBeats -> "beats"
            fromRecord -> "record"
            searchFragment == deviceAudiosFragment -> "all"
            else -> "exported"
        }

        // log open from
        val bundle = Bundle()
        bundle.putString("open_from", this.openFor.tag)
        bundle.putString("chosen_source", chosenFrom)
        Analytics.getInstance(this).logEventWithBundle("choose_audio_event", bundle)

        when (openFor) {
            // The cutter, tempo and volume tools go through the mono check and then build an
            // editor project.
            OpenForType.CUT -> showMonoWarningThenOpen(path, EditorTool.CUTTER)
            OpenForType.TEMPO -> showMonoWarningThenOpen(path, EditorTool.TEMPO_CHANGER)
            OpenForType.VOLUME -> showMonoWarningThenOpen(path, EditorTool.VOLUME_CHANGER)
            OpenForType.CONVERTER -> {
                viewModel.showProgress(getString(R.string.opening), true)
                // Converts the pick to WAV in the single-track result file and opens the converter
                // on it only after the conversion succeeds.
                viewModel.convertToWav(File(path),
                        FileContentHelper.getSingleTrackResultFile(this),
                        object : ResultCallback<Boolean> {
                            override fun onSuccess(result: Boolean) {
                                // The activity may be closing by the time conversion finishes;
                                // returning here keeps it from launching the converter.
                                if (isFinishing)
                                    return
                                viewModel.hideProgress()
                                val nameWithExt = File(path).name
                                // The display name is the text before the first dot, so
                                // "my.song.mp3" gives "my".
                                val withoutExtension = nameWithExt.substring(0, nameWithExt.indexOf("."))
                                openConverter(this@AudioChooserActivity, FileContentHelper.getSingleTrackResultFile(this@AudioChooserActivity).path, withoutExtension, "tool_converter")
                            }
                        }
                )
            }
            OpenForType.MUSIC_ON_PHOTO -> {
                viewModel.showProgress(getString(R.string.opening), false)
                // The extension keeps its dot, so "/music/song.mp3" yields ".mp3" for the copy's
                // file name.
                val start = path.lastIndexOf(".")
                val ext = path.substring(start, path.length)
                // The copy runs on an IO coroutine, and the exporter opens on the main thread once
                // the copy returns.
                CoroutineScope(Dispatchers.IO).launch {
                    val file = FileContentHelper.getCopyChosenAudioFile(this@AudioChooserActivity, ext); FileUtils.copyFile(File(path), file)
                    launch(Dispatchers.Main) { openQuickVideoExporter(this@AudioChooserActivity, file.path, "tool_music_on_image"); progressHelper.hideProgress() }
                }
            }
            OpenForType.MIXER_TRACK_SOURCE,
            OpenForType.DRUM_BUTTON_SOURCE,
            OpenForType.CHANGE_SLIDE_MUSIC,
            OpenForType.UNKNOWN -> {
                // For track, drum button, slide music and unknown callers, the path goes back as
                // the result and the chooser closes.
                val intent = Intent()
                intent.putExtra("path", path)
                intent.putExtra("removeSource", fromRecord)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    // When hardRefresh is true the cached list is kept and only reloaded if it is empty
    private fun refreshDeviceAudioFiles(hardRefresh: Boolean) {
        // The work runs on an IO coroutine; only the final list update and the adapter notify
        // switch to the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            if (searchAlgorithm == SearchAlgorithm.FOLDERS)
                viewModel.showProgress(getString(R.string.searching_for_files))

            if (!hardRefresh) {
                val audioFiles = if (searchAlgorithm == SearchAlgorithm.INDEXED) {
                    FileContentHelper.getMediaAudioPaths(this@AudioChooserActivity)
                } else {
                    FileContentHelper.collectAudioPaths(this@AudioChooserActivity, Environment.getExternalStorageDirectory().path)
                }
                viewModel.updateDeviceAudioFilesCache(audioFiles)
            }
            // Marks that a cached list exists, so later calls to loadDeviceAudioList read the view
            // model cache instead of scanning.
            Prefs.putBoolean("showAudioFilesFromCache", true)
            Analytics.getInstance(this@AudioChooserActivity).logEvent("event_refresh_audio_list")
            viewModel.hideProgress()

            var audioFiles = viewModel.getAudioFileNames()
            // Whatever the flag says, an empty or null cache is filled by a scan with the current
            // algorithm.
            if (audioFiles.isNullOrEmpty()) {
                audioFiles = if (searchAlgorithm == SearchAlgorithm.INDEXED) {
                    FileContentHelper.getMediaAudioPaths(this@AudioChooserActivity)
                } else {
                    FileContentHelper.collectAudioPaths(this@AudioChooserActivity, Environment.getExternalStorageDirectory().path)
                }
                viewModel.updateDeviceAudioFilesCache(audioFiles)
            }

            launch(Dispatchers.Main) {
                deviceAudiosFragment.setAudioFiles(audioFiles)
                // The adapter exists only after setupViewPager; before that, the new list reaches
                // the fragment through setAudioFiles alone. getItemPosition returns POSITION_NONE,
                // so the notify makes the pager re-query its pages.
                if (::fragmentPagerAdapter.isInitialized)
                    fragmentPagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_chooser)
        // The extra is stored as a Serializable enum; a missing or null value falls back to
        // UNKNOWN.
        openFor = intent.getSerializableExtra("extra_open_for") as OpenForType?
                ?: OpenForType.UNKNOWN
        showBeats = intent.getBooleanExtra("extra_show_beats", true)
        showLoops = intent.getBooleanExtra("extra_show_loops", true)
        showRecord = intent.getBooleanExtra("extra_show_record", false)
        currentPage = intent.getIntExtra("extra_default_page", 0)

        binding.isLoading = showRecord

        // setupClickListeners must run first because it creates progressHelper and the progress
        // observers that later callbacks rely on.
        setupClickListeners()
        setupSearchView()
        // Pages load only when storage permission is granted; otherwise a request is made and
        // onActivityResult resumes loading.
        loadFragments()

        hideKeyboard(this)

        // Init the search algorithm by reading the latest it was used
        val key = Prefs.getString("search.algorithm", "INDEXED")
        // An unknown or stale stored name parses to INDEXED.
        searchAlgorithm = SearchAlgorithm.parse(key)

        setupSearchAlgorithmChooser()
    }

    private fun setupSearchAlgorithmChooser() {
        val spinnerItemSelectedListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the same list given to the adapter below, so the item order
                // and the enum order stay aligned.
                searchAlgorithm = SearchAlgorithm.getAll()[position]
                binding.searchAlgorithmChooser.text = getString(searchAlgorithm.labelRes)
                binding.searchAlgorithmChooser.setSelectedItem(searchAlgorithm)
                Prefs.putString("search.algorithm", searchAlgorithm.toString())
                Analytics.getInstance(this@AudioChooserActivity).logEventWithBundle("event_search_algorithm_choose", null)
                // Passing false forces a fresh scan with the newly picked algorithm and replaces
                // the cache.
                refreshDeviceAudioFiles(false)
            }
        }

        binding.searchAlgorithmChooser.text = getString(searchAlgorithm.labelRes)
        binding.searchAlgorithmChooser.setSelectedItem(searchAlgorithm)
        binding.searchAlgorithmChooser.setOnItemClickListener(spinnerItemSelectedListener)
        binding.searchAlgorithmChooser.setAdapter(AudioChooserAdapter(this, SearchAlgorithm.getAll()))
    }

    private fun loadFragments() {
        // With READ_EXTERNAL_STORAGE held, the exports, beats and loops pages are configured
        // synchronously. The device list loads in the background, and the pager is built when it
        // completes.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            setupExportsFragment()
            setupBeatsFragment()
            setupLoopsFragment()
            loadDeviceAudioListAsync()
        } else
            ensureStoragePermission(this)
    }

    private fun loadDeviceAudioListAsync() {
        // in the background, collect audio paths on the storage
        CoroutineScope(Dispatchers.IO).launch {
            // Folder search without a cached list takes a while, so indicate searching in progress
            if (searchAlgorithm == SearchAlgorithm.FOLDERS && !Prefs.getBoolean("showAudioFilesFromCache", false)) {
                // Only folder scans without a cached list show progress; indexed queries and
                // cached loads do not.
                viewModel.showProgress(getString(R.string.searching_for_files))
            }

            loadDeviceAudioList()

            // Get back on the main thread and update UI
            launch(Dispatchers.Main) {
                viewModel.hideProgress()
                // The pager is built after the device list arguments are set, so the first page is
                // created with its paths.
                setupViewPager()
            }
        }
    }

    private suspend fun loadDeviceAudioList() {
        // Device picks pass fromExports, but their label comes from the searchFragment check in
        // handleAudioChosen, not from that flag.
        deviceAudiosFragment.onFileClick = { path -> if (!recording) handleAudioChosen(path!!, fromExports = true) }
        val args = Bundle()
        val audioFiles: ArrayList<String>?
        if (Prefs.getBoolean("showAudioFilesFromCache", false)) {
            // After the first successful scan, loads reuse the view model cache; the refresh
            // button and the algorithm chooser trigger rescans.
            audioFiles = viewModel.getAudioFileNames()
        } else {
            audioFiles = if (searchAlgorithm == SearchAlgorithm.INDEXED) {
                FileContentHelper.getMediaAudioPaths(this)
            } else {
                FileContentHelper.collectAudioPaths(this, Environment.getExternalStorageDirectory().path)
            }
            viewModel.updateDeviceAudioFilesCache(audioFiles)
            Prefs.putBoolean("showAudioFilesFromCache", true)
        }
        args.putStringArrayList("incoming.source.paths", audioFiles)
        if (this.showRecord)
            args.putInt("last.item.bottom.margin", resources.getDimensionPixelSize(R.dimen.audio_chooser_list_bottom_margin))
        args.putBoolean("is.chooser", true)
        // When the fragment already has a Bundle, the new keys are merged into it rather than
        // replacing it, so "incoming.source.paths" is overwritten each time.
        if (deviceAudiosFragment.arguments == null) {
            deviceAudiosFragment.arguments = args
        } else {
            deviceAudiosFragment.arguments?.putAll(args)
        }
    }

    private fun setupExportsFragment() {
        exportsFragment.onFileClick = { path ->
            if (!recording)
                handleAudioChosen(path!!, true)
        }
        val args = Bundle()
        // The exports page is given folder paths from getExistingToolPaths rather than file paths.
        args.putStringArrayList("source.folder.paths", FileContentHelper.getExistingToolPaths(this))
        args.putBoolean("is.chooser", true)
        if (this.showRecord)
            args.putInt("last.item.bottom.margin", resources.getDimensionPixelSize(R.dimen.audio_chooser_list_bottom_margin))
        exportsFragment.arguments = args
    }

    private fun setupBeatsFragment() {
        beatsFragment.openFrom = openFor.tag
        // Both callbacks only show a "fetching" progress; handleAudioChosen hides it when a pick
        // arrives.
        beatsFragment.stopCallback = { viewModel.showProgress(getString(R.string.fetching)) }
        beatsFragment.beatSelectedCallback = { path -> if (!recording) handleAudioChosen(path!!, fromBeats = true) }
        if (showRecord)
            beatsFragment.bottomSpacing = resources.getDimensionPixelSize(R.dimen.audio_chooser_list_bottom_margin)
    }

    private fun setupLoopsFragment() {
        loopsFragment.setOpenFrom(openFor.tag)
        // Same wiring as the beats page, with the loop pick reported through the beats flag.
        loopsFragment.onAdFinished = { viewModel.showProgress(getString(R.string.fetching)) }
        loopsFragment.onLoopSelected = { path -> if (!recording) handleAudioChosen(path!!, fromBeats = true) }
        if (showRecord)
            loopsFragment.bottomSpacing = resources.getDimensionPixelSize(R.dimen.audio_chooser_list_bottom_margin)
    }

    private fun setupClickListeners() {
        binding.menuButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        binding.refreshBtn.setOnClickListener { refreshDeviceAudioFiles(false) }

        // The footer toggles recording: when idle it asks for microphone permission, and when
        // recording it stops and hands the file to handleAudioChosen.
        binding.footerContainer.setOnClickListener {
            if (!recording)
                UiHelper.requestRecordPermission(this)
            else
                stopRecording()
        }

        binding.searchAlgorithmChooser.setOnClickListener { binding.searchAlgorithmChooser.showDropDown() }

        // Progress from the view model reaches the UI only through these observers. A show event
        // carries a text and a flag, and null parts fall back to empty text and false.
        progressHelper = ProgressHelper(binding.navigationBinding)
        viewModel.showProgressLiveData.observe(this, Observer { showProgressEvent ->
            progressHelper.show(showProgressEvent.first ?: "", showProgressEvent.second ?: false, null)
        })
        viewModel.hideProgressLiveData.observe(this, Observer { progressHelper.hideProgress() })

        // Progress values and the maximum arrive as events and are applied only when hasContent is
        // true; null content counts as 0.
        viewModel.onProgressLiveData.observe(this, Observer { event ->
            if (event.hasContent()) {
                progressHelper.updateProgress(event.getContent() ?: 0L)
            }
        })

        viewModel.onProgressStartLiveData.observe(this, Observer { event ->
            if (event.hasContent()) {
                progressHelper.setMaxProgress(event.getContent() ?: 0L)
            }
        })
    }

    /**
     * Mono files trigger a yes or no dialog that cannot be dismissed by tapping outside it; yes
     * opens the editor, and no just closes the dialog. Any file that is not mono opens the editor
     * immediately.
     */
    private fun showMonoWarningThenOpen(f: String, tool: EditorTool) {
        if (isMonoFile(File(f))) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.mono_file_title))
                    .setMessage(resources.getString(R.string.mono_file_message))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.yes)) { dialog,
                                                                            _ ->
                        openEditor(f, tool)
                        dialog.cancel()
                    }
                    .setNegativeButton(resources.getString(R.string.no)) { dialog, _ -> dialog.cancel() }

            val dialog: AlertDialog? = builder.create()
            // Display the alert dialog on interface
            dialog?.show()
        } else
            openEditor(f, tool)
    }

    /**
     * Builds a temp editor project from the file while reporting progress: onDeselected sets the
     * starting value and onSelected the current one. A null project shows a failure toast.
     * Otherwise the editor starts with openFor.code as its request code, so onActivityResult can
     * recognise the return. Progress is hidden in both cases.
     */
    private fun openEditor(path: String, tool: EditorTool) {
        viewModel.showProgress(getString(R.string.opening), true)
        ProjectCreator.createTempEditorProjectFromAudio(this,
                File(path),
                object : SelectionListener<Long> {
                    override fun onSelected(p: Long?) {
                        viewModel.setProgress(p)
                    }

                    override fun onDeselected(p: Long?) {
                        viewModel.startProgressValue(p)
                    }
                }
        ) { result: EditorProject? ->
            if (result == null) {
                Toast.makeText(this, R.string.fail_to_open, Toast.LENGTH_LONG).show()
            } else {
                Analytics.getInstance(this).logOpenTool(openFor.tag)
                val editor = Intent(this, EditorActivity::class.java)
                editor.putExtra("project", result)
                editor.putExtra("editorOpenedFor", tool)
                startActivityForResult(editor, openFor.code)
            }
            viewModel.hideProgress()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        UiHelper.handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled storage request (5001) closes the chooser, since no page can load without it.
        if (resultCode == RESULT_OK) {
            // 5001 is the storage permission request; on success load the pages
            if (requestCode == 5001) {
                loadFragments()
                return
            }
            // The editor finished its work for one of the tools
            if (requestCode == OpenForType.CUT.code || requestCode == OpenForType.VOLUME.code || requestCode == OpenForType.TEMPO.code)
                // An OK result from the editor for the cutter, volume or tempo tool closes the
                // chooser too; other request codes are ignored here.
                finish()
        } else if (requestCode == 5001) finish()
    }

    /**
     * A recording still running at destroy is stopped and its duration updates are removed, but
     * nothing is chosen from it.
     */
    override fun onDestroy() {
        if (recording) {
            recorder?.stopRecording()
            binding.recordPanel.removeCallbacks(updateDurationRunnable)
            recording = false
        }
        super.onDestroy()
        binding.adView.destroy()
    }

    override fun onStop() {
        super.onStop()
        stopFragments()
    }

    override fun onResume() {
        super.onResume()
        if (!PremiumFlags.enabled) {
            // The listener shows the banner container only once an ad loads and hides it when
            // loading fails; premium users get no listener, and loadAd hides the container.
            binding.adView.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)

                    // Hide banner on failed load.
                    binding.adViewContainer.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    binding.adViewContainer.visibility = View.VISIBLE
                }
            })
        }
        // Load an ad (if enabled):
        loadAd()
    }

    private fun loadAd() {
        if (!PremiumFlags.enabled) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else binding.adViewContainer.visibility = View.GONE
    }

    /**
     * stop music from each fragment
     */
    private fun stopFragments() {
        // Called before recording starts and from onStop, so nothing keeps playing when the
        // activity leaves the screen.
        deviceAudiosFragment.stopPlayback()
        exportsFragment.stopPlayback()
        beatsFragment.stopSounds()
        loopsFragment.clearSoundSelection()
    }

    /***
     * Should we show beats tab in the activity UI?
     * return boolean TRUE if yes, else FALSE.
     */
    fun isShowBeats(): Boolean {
        return showBeats;
    }

    /***
     * Should we show loops tab in the activity UI?
     * @return boolean TRUE if yes, else FALSE.
     */
    fun isShowLoops(): Boolean {
        return showLoops;
    }

    /**
     * Builds the pager and links the tab layout, then installs the page listener and a one-shot
     * layout listener for the indicator width before selecting currentPage. The indicator for the
     * start page is placed 500 ms later, after layout has set its width.
     */
    private fun setupViewPager() {
        fragmentPagerAdapter = ChooserPagerAdapter(supportFragmentManager)
        binding.pager.adapter = fragmentPagerAdapter
        binding.tabLayout.setupWithViewPager(binding.pager)

        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Check if the search fragment was set before invoking dependent methods.
                // Do nothing if the search fragment is not available yet.
                if (searchFragment == null && position < 2) {
                    // Positions 0 and 1 always map to the two AudioListFragment instances, so the
                    // cast holds there.
                    searchFragment = fragmentPagerAdapter.fragmentAt(position) as AudioListFragment
                }

                // We use one tab indicator with custom width. The indicator is basically
                // moving at equal speed for all tabs (smooth :D).
                binding.selectedTabIndicator.apply {
                    val params = layoutParams as FrameLayout.LayoutParams

                    // Horizontal spacing used for all margins
                    val tabTextSpacing = this@AudioChooserActivity.resources.getDimensionPixelSize(R.dimen.choose_audio_selected_tab_indicator_margin)

                    // Here we use tab spacing and the width of the indicator to compute the layout margin
                    params.leftMargin = ((params.width * (position + positionOffset)) +
                            (tabTextSpacing * (position + 1)) +
                            (tabTextSpacing * position)).toInt()

                    // The indicator slides with the scroll: each tab before it adds its width plus
                    // two spacings, plus one leading spacing. With width 200, spacing 10, position
                    // 1 and offset 0.5: 300 + 20 + 10 = 330.
                    binding.selectedTabIndicator.layoutParams = params
                }

                if (positionOffset == 0f)
                    // Once the scroll settles, search is disabled on the third page and enabled on
                    // every other page.
                    binding.searchAudio.isEnabled = position != 2
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // Every page fragment must implement the back handler type, because each selected
                // page is cast to it below.
                ViewUtils.hideKeyboard(binding.searchAudio)

                // Reset (clear) the audio search when moving between the pages.
                if (searchFragment != null && queryText.isNotEmpty()) {
                    // Clearing both the view and the previous fragment keeps an old filter from
                    // remaining when the user returns to a list.
                    binding.searchAudio.setQuery("", false)
                    searchFragment?.setQuery("")
                }

                // Back pressed fragment
                backPressFragment = fragmentPagerAdapter.fragmentAt(position) as BackPressFragment
                // Search audio fragments
                if (backPressFragment is AudioListFragment)
                    searchFragment = backPressFragment as AudioListFragment


                // Hide the search algorithm spinner when not on the first page
                binding.searchAlgorithmChooserContainer.visibility = if (position == 0) View.VISIBLE else View.GONE
                binding.refreshBtn.visibility = if (position == 0) View.VISIBLE else View.GONE

                // Stop sounds of the pages that are not selected
                if (position != 2) {
                    if (isShowBeats()) {
                        beatsFragment.stopSounds()
                    }
                }
                if (position != 3) {
                    if (isShowLoops()) {
                        loopsFragment.clearSoundSelection();
                    }
                }

                if (position != 0) {
                    deviceAudiosFragment.stopPlayback()
                }

                if (position != 1) {
                    exportsFragment.stopPlayback()
                }
            }
        })

        binding.pager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first keeps the width from being recomputed on every later
                // layout pass.
                binding.pager.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // We need to get pager in a ViewTreeObserver.
                // We can then access measured width and height.
                binding.selectedTabIndicator.apply {
                    val params = layoutParams

                    // Horizontal spacing used for all margins
                    val tabTextSpacing = this@AudioChooserActivity.resources.getDimensionPixelSize(R.dimen.choose_audio_selected_tab_indicator_margin)

                    // One indicator as wide as the tab layout divided by the number of pages,
                    // minus the left and right margin of each tab:
                    //      (tabLayoutWidth - (pageCount * tabTextSpacing * 2)) / pageCount
                    params.width = (binding.tabLayout.width - (fragmentPagerAdapter.count * tabTextSpacing * 2)) / fragmentPagerAdapter.count

                    // Example: a tab layout of 900 px with four pages and spacing 10 gives (900 -
                    // 80) / 4 = 205 px.
                    binding.selectedTabIndicator.layoutParams = params
                }
            }
        })

        binding.pager.currentItem = currentPage

        // Position the indicator on the default page once the pager is laid out
        binding.pager.postDelayed({
            binding.selectedTabIndicator.apply {
                val params = layoutParams as FrameLayout.LayoutParams

                // Horizontal spacing used for all margins
                val tabTextSpacing = this@AudioChooserActivity.resources.getDimensionPixelSize(R.dimen.choose_audio_selected_tab_indicator_margin)

                // Here we use tab spacing and the width of the indicator to compute the layout margin
                params.leftMargin = ((currentPage.toFloat() * params.width) +
                        (tabTextSpacing * (currentPage + 1)) +
                        (tabTextSpacing * currentPage)).toInt()
                // Same formula as onPageScrolled with a zero offset; page 2 with width 205 and
                // spacing 10 gives 410 + 30 + 20 = 460.
                binding.selectedTabIndicator.layoutParams = params
            }
        }, 500)
    }

    private fun setupSearchView() {

        // Customize search text input view
        val searchTextColor: AutoCompleteTextView = binding.searchAudio.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        // The SearchView's inner text field is found by its support library id so that its colors
        // and font can be set.
        searchTextColor.setTextColor(Color.WHITE)
        searchTextColor.setHintTextColor(Color.WHITE)
        searchTextColor.typeface = ResourcesCompat.getFont(binding.searchAudio.context, R.font.avenir_roman)

        // Expand the search view
        binding.searchAudio.apply {
            // The view starts expanded but without focus, so the field shows while the keyboard
            // stays closed.
            visibility = View.VISIBLE
            queryHint = getString(R.string.search)
            isActivated = true
            onActionViewExpanded()
            isIconified = false
            clearFocus()
        }

        binding.searchAudio.setOnQueryTextListener(SearchQueryListener(binding.searchAudio, this))
    }

    /**
     * Order matters: the current page gets the back press first, then an active search is cleared,
     * and only when neither applies and no recording runs does the activity close.
     */
    override fun onBackPressed() {
        if (backPressFragment?.isBackHandled() == true) {
            return
        }

        if (queryText.isNotEmpty()) {
            // If we are in search mode then exit from the search mode
            // by clearing the search results.
            binding.searchAudio.setQuery("", false)
            searchFragment?.setQuery("")
            return
        }

        // If we are not in search mode then let the user exit the screen or
        // do not let they exit the screen if recording
        if (recording) {
            return
        }

        super.onBackPressed()
    }

    fun isMonoFile(srcFile: File): Boolean {
        // Only exactly one channel counts as mono.
        return AudioUtils.getChannelCount(srcFile.path) == 1
    }

    /** Adapter for the chooser pages
     */
    inner class ChooserPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Two fixed pages plus one for each optional page, so beats off and loops on gives 3.
         */
        override fun getCount(): Int {
            // Pages:
            // 1. device audio files
            // 2. app audio files
            // 3. beats (optional)
            // 4. loops (optional)

            var pageCount = 2

            if (isShowBeats())
                pageCount += 1

            if (isShowLoops())
                pageCount += 1

            return pageCount
        }

        override fun getItem(position: Int): Fragment {

            return when (position) {
                1 -> exportsFragment
                // When beats are hidden, loops take position 2 and position 3 does not exist.
                2 -> if (isShowBeats()) beatsFragment else loopsFragment
                3 -> loopsFragment
                else -> deviceAudiosFragment
            }
        }

        /**
         * Mirrors getItem so the activity can reach a page's fragment for a position without going
         * through the FragmentManager.
         */
        fun fragmentAt(position: Int): Fragment {
            return when (position) {
                1 -> exportsFragment
                2 -> if (isShowBeats()) beatsFragment else loopsFragment
                3 -> loopsFragment
                else -> deviceAudiosFragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> getString(R.string.device)
                1 -> getString(R.string.app_exports)
                2 -> getString(if (isShowBeats()) R.string.beats else R.string.loops)
                3 -> getString(R.string.loops)
                else -> getString(R.string.all)
            }
        }

        override fun getItemPosition(obj: Any): Int {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, so new device lists are shown.
            return POSITION_NONE
        }
    }

    enum class SearchAlgorithm(@StringRes val labelRes: Int) {
        INDEXED(R.string.indexed_audios),
        FOLDERS(R.string.in_all_folders)
        ;

        companion object {
            /**
             * This order is the order of the dropdown items and the index used when one is picked.
             */
            private val allValues = listOf(INDEXED, FOLDERS)

            fun getAll(): List<SearchAlgorithm> {
                return allValues
            }

            fun parse(value: String): SearchAlgorithm {
                return try {
                    // valueOf matches the enum name exactly, which is what toString stores in
                    // onItemClick; any other string throws and is caught.
                    valueOf(value)
                } catch (e: Exception) {
                    INDEXED
                }
            }
        }
    }
}
