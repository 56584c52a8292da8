/*
 * Starts AudioChooserActivity the way its callers do, with an open-for type and a set of granted
 * permissions, and drives it by clicks, searches, popup menus and dialog buttons. It then checks
 * the activity's result intent, the activities it starts, and the files on disk. Audio comes from
 * media-store inserts, files written directly on storage, or one WAV served over a local
 * HttpServer for the beats and loops libraries. The pager's tabs are used as 0 device audio, 1
 * exports, 2 beats and 3 loops. idleUntil advances the main looper in 50 ms steps until a
 * condition holds, and tearDown stops any server, restores premium and closes the database.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.solvafen.beatbox.binding.MainBinding
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.pixplicity.easyprefs.library.Prefs
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.solvafen.beatbox.TestFiles
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.binding.FragmentLoopsBinding
import com.solvafen.beatbox.pagesredesign.chooser.beats.BeatsFragment
import com.solvafen.beatbox.pagesredesign.chooser.loops.LoopsFragment
import com.solvafen.beatbox.pagesredesign.main.NeedPermissionActivity
import com.sun.net.httpserver.HttpServer
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.pagesredesign.editor.ToolType
import com.solvafen.beatbox.pagesredesign.main.ProjectType
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.datasource.local.BeatBoxDataBase
import com.voxbox.drumpad.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The audio chooser's jobs, started as the editor, the drum pad and the tools start it. */
@RunWith(RobolectricTestRunner::class)
class AudioChooserTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val storage = Environment.getExternalStorageDirectory()
    private lateinit var activity: AudioChooserActivity
    /**
     * Set only by library(); tearDown stops it when present.
     */
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        TestFiles.freshRepository()
        // Lets MimeTypeMap lookups resolve the .wav extension to audio/x-wav.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("wav", "audio/x-wav")
    }

    @After
    fun tearDown() {
        server?.stop(0)
        // library() turns premium off, and restoring it here keeps later tests from running as a
        // free user.
        PremiumFlags.enabled = true
        BeatBoxDataBase.getInstance(app).close()
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        // Each step advances the main looper's clock by 50 ms, running posted tasks and any
        // delayed ones that come due. One step runs before the wait starts.
        val step = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        step()
        TestFiles.waitFor("timed out: $what", 5, step, condition)
    }

    /** A WAV file the device's media store lists as music, where the media store puts it. */
    private fun mediaStoreWav(name: String, channels: Int = 2): File {
        val values = ContentValues()
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name)
        // A relative path under Music/ and IS_MUSIC = 1 make the row look like music to a query
        // for device audio.
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/")
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1)
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!
        // The DATA column gives the path the media store assigned, and the WAV is written there.
        // Returning from inside use still closes the cursor.
        app.contentResolver.query(uri, arrayOf(MediaStore.Audio.AudioColumns.DATA), null, null, null)!!.use {
            it.moveToFirst()
            return wav(File(it.getString(0)), channels)
        }
    }

    /** A WAV file that Robolectric's MediaExtractor and MediaPlayer know (300 ms). */
    private fun wav(file: File, channels: Int = 2) = known(TestFiles.wav(file, 300, 44100, channels), channels)

    private fun known(file: File, channels: Int = 2): File {
        // Declares the file's single track as raw audio at 44100 Hz with the given channel count.
        // 300,000 µs is the 300 ms length; the empty array means the track has no sample data.
        val format = MediaFormat.createAudioFormat("audio/raw", 44100, channels)
        format.setLong(MediaFormat.KEY_DURATION, 300_000L)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), format, ByteArray(0))
        return file
    }

    private fun start(openFor: AudioChooserActivity.OpenForType, vararg permissions: String = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)): AudioChooserActivity {
        // Permissions are granted before the activity is built, so that setup() already sees them.
        // By default both storage permissions are granted.
        shadowOf(app).grantPermissions(*permissions)
        // as TrackEditorController.addTrack starts it
        val intent = Intent(app, AudioChooserActivity::class.java)
            .putExtra("extra_open_for", openFor).putExtra("extra_show_record", true)
        activity = Robolectric.buildActivity(AudioChooserActivity::class.java, intent).setup().get()
        return activity
    }

    private fun pager() = activity.findViewById<ViewPager>(R.id.pager)

    private fun list(page: Int): RecyclerView {
        // getItem is used only once the adapter exists, and the view check waits until that page's
        // fragment has been created and laid out.
        idleUntil("page $page") { pager().adapter != null && (pager().adapter as FragmentPagerAdapter).getItem(page).view != null }
        return (pager().adapter as FragmentPagerAdapter).getItem(page).requireView().findViewById(R.id.audios_recycler_view)
    }

    /** Selects a page's tab once the pager is set up, as the user does. */
    private fun select(page: Int): Fragment {
        idleUntil("the pager") { pager().adapter != null }
        // Selecting the tab is what makes the pager build pages beyond the first one.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(page)!!.select()
        val fragment = (pager().adapter as FragmentPagerAdapter).getItem(page)
        idleUntil("page $page") { fragment.view != null }
        return fragment
    }

    private fun tab(page: Int): RecyclerView = select(page).requireView().findViewById(R.id.audios_recycler_view)

    /**
     * Covers only the rows attached to the RecyclerView, which is every row for the few files used
     * here.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        (list.getChildViewHolder(list.getChildAt(it)) as AudioListAdapter.AudioViewHolder).binding.nameText.text.toString()
    }

    @Test
    fun deviceAudioIsListedFromTheMediaStoreCachedAndReturned() {
        val song = mediaStoreWav("song.wav")
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        val list = list(0)
        idleUntil("the song listed") { names(list) == listOf(song.name) }

        list.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The chosen device file is returned as it is, with removeSource false.
        assertEquals(song.path, shadowOf(activity).resultIntent.getStringExtra("path"))
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("removeSource", true))
        // Choosing the file leaves exactly its path in the repository's local categories.
        assertEquals(listOf(song.path), com.solvafen.beatbox.repository.RepositoryProvider.provideBeatBoxRepository(app).localCategories.map { it.path })
    }

    @Test
    fun cutModeOpensTheEditorOnATemporaryProjectOfTheChosenFile() {
        mediaStoreWav("song.wav", 1) // mono: the tool's project holds it made stereo
        start(AudioChooserActivity.OpenForType.CUT)
        val list = list(0)
        idleUntil("the song listed") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        lateinit var editor: Intent
        // nextStartedActivityForResult removes the intent from the queue, so it is captured in the
        // same call that finds it.
        idleUntil("the editor opened") { shadowOf(activity).nextStartedActivityForResult?.also { editor = it.intent } != null }
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals(EditorTool.CUTTER, editor.getSerializableExtra("editorOpenedFor"))
        val project = editor.getParcelableExtra<EditorProject>("project")!!
        assertEquals(ProjectType.SINGLE_TRACK_TEMP_EDITOR_PROJECT, project.type)
        val tracks = File(project.rootDirectory, "tracks").listFiles()!!
        // Byte 22 of the standard 44-byte WAV header is the low byte of the channel count. Both
        // files under tracks hold 2.
        assertEquals(listOf(2, 2), tracks.map { it.readBytes()[22].toInt() }) // channels in the WAV header

        // the editor is done with the tool: the chooser closes too
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, Intent())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cutModeReportsAFileItCannotOpen() {
        // The file is registered and listed, and only its content is then replaced with text.
        mediaStoreWav("broken.wav", 1).writeText("not audio") // mono: it is made stereo first
        start(AudioChooserActivity.OpenForType.CUT)
        val list = list(0)
        idleUntil("the file listed") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The failure shows as a toast with the fail_to_open text.
        idleUntil("the failure reported") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.fail_to_open) }
        // No editor was started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    /**
     * The first ToolType's directory, whose files the exports tab (tab 1) lists.
     */
    private fun exportedWav(name: String) = wav(File(ProjectStorage.getToolDirectory(app, ToolType.values()[0]), name))

    private fun holder(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position) as AudioListAdapter.AudioViewHolder

    @Test
    fun exportsAreListedAndReturned() {
        val export = exportedWav("mix.wav")
        start(AudioChooserActivity.OpenForType.DRUM_BUTTON_SOURCE)
        val list = tab(1)
        idleUntil("the export listed") { names(list) == listOf("mix.wav") }

        list.getChildAt(0).performClick()
        assertEquals(export.path, shadowOf(activity).resultIntent.getStringExtra("path"))
    }

    @Test
    fun previewPlaysWithProgressAndStops() {
        // Every MediaPlayer source reports 5000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        mediaStoreWav("song.wav")
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        val list = list(0)
        idleUntil("the song listed") { list.childCount == 1 }
        // The player comes from the chooser's shared view model, the same one the list's play
        // buttons drive.
        val player = AudioListFragment.getViewModel(activity).mediaPlayer
        fun button() = holder(list, 0).binding.playStopButton

        button().performClick()
        assertTrue(player.isPlaying && button().isActivated)
        button().performClick()
        // Idling runs the updates the stop posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying || button().isActivated)

        // played to its end (Robolectric runs the progress animation at once), the progress follows the player
        button().performClick()
        val progress = holder(list, 0).binding.playProgress
        shadowOf(Looper.getMainLooper()).idle()
        // A tolerance of 50 around 5000 means the progress reached the full reported duration.
        assertEquals(5000f, CirclePlaybackProgress.getProgress(progress), 50f)
        assertFalse(player.isPlaying || button().isActivated)
    }

    @Test
    fun itemMenuRenamesSharesAndDeletes() {
        val export = exportedWav("mix.wav")
        val (alpha, beta, gamma) = listOf("alpha", "beta", "gamma").map { mediaStoreWav("$it.wav").name }
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        var list = list(0)
        // Opens row 0's popup and calls its click listener directly with the item id, then idles
        // so that the action's results are applied.
        fun menu(id: Int) {
            holder(list, 0).binding.moreActionButton.performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // a search result deleted is gone from the whole device list, the others stay
        idleUntil("the device list") { list.childCount == 3 }
        val search = activity.findViewById<SearchView>(R.id.search_audio)
        // "gam" matches only gamma.
        search.setQuery("gam", false)
        idleUntil("the search applied") { names(list) == listOf(gamma) }
        menu(R.id.remove)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        search.setQuery("", false)
        // Two rows after clearing shows that the deletion hit the underlying device list, not just
        // the filtered view.
        idleUntil("the search cleared") { list.childCount == 2 }
        assertEquals(listOf(alpha, beta), names(list).sorted())

        list = tab(1)
        idleUntil("the export listed") { list.childCount == 1 }

        // The new name is registered with the extractor before the rename, so the renamed file is
        // still known audio.
        val renamed = known(File(export.parentFile, "beat.wav"))
        menu(R.id.rename)
        val dialog = activity.supportFragmentManager.findFragmentByTag("renameDialog")!!
        dialog.requireView().findViewById<EditText>(R.id.name_box).setText("beat.wav")
        dialog.requireView().findViewById<View>(R.id.rename).performClick()
        idleUntil("the list follows the new name") { names(list) == listOf("beat.wav") }
        assertTrue(renamed.exists() && !export.exists())

        menu(R.id.share)
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the file's Uri.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.fromFile(renamed), send.getParcelableExtra(Intent.EXTRA_STREAM))

        menu(R.id.remove)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("the list empty") { list.childCount == 0 }
        // Removing through the menu deletes the file itself.
        assertFalse(renamed.exists())
    }

    @Test
    fun searchAsYouTypeTheSavedSearchAlgorithmAndRefresh() {
        val song = mediaStoreWav("song.wav")
        val drums = mediaStoreWav("drums.wav")
        // Written straight to storage without a media-store row, so only the folder search can
        // find it.
        wav(File(storage, "Download/loop.wav"))
        // the app's own project and tool files are not listed
        wav(FileUtils.createSourceFile(File(ProjectStorage.getProjectsDirectory(app), "p/tracks")))
        wav(FileUtils.createEditingFile(File(ProjectStorage.getCustomDrumPadDirectory(app), "tool_temp/tracks")))
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        // Only song and drums come from the media store, and the two app files are not counted.
        idleUntil("the indexed files listed") { names(list(0)).size == 2 }

        // "DRU" finding drums.wav shows that the search ignores case.
        activity.findViewById<SearchView>(R.id.search_audio).setQuery("DRU", false)
        idleUntil("the search applied") { names(list(0)) == listOf(drums.name) }
        activity.findViewById<SearchView>(R.id.search_audio).setQuery("", false)
        idleUntil("the search cleared") { names(list(0)).size == 2 }

        activity.findViewById<View>(R.id.search_algorithm_chooser).performClick()
        val options = shadowOf(app).latestPopupWindow.contentView as ListView
        // The second option switches the search to scanning folders, and the choice is saved under
        // search.algorithm.
        options.performItemClick(options.getChildAt(1), 1, 1)
        // The folder scan picks up loop.wav but still leaves out the app's project and tool files.
        idleUntil("all folders listed") { names(list(0)).sorted() == listOf(drums.name, "loop.wav", song.name).sorted() }
        assertEquals("FOLDERS", Prefs.getString("search.algorithm", ""))

        wav(File(storage, "Download/new.wav"))
        // The refresh rescans, which is how new.wav, written after the list was built, appears.
        activity.findViewById<View>(R.id.refresh_btn).performClick()
        idleUntil("the new file listed after a refresh") { names(list(0)).contains("new.wav") }

        // the next start uses the saved algorithm and the cached list
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        assertEquals(activity.getString(R.string.in_all_folders), activity.findViewById<TextView>(R.id.search_algorithm_chooser).text)
        // Four names: song, drums, loop and new.
        idleUntil("the cached list") { names(list(0)).size == 4 }
    }

    @Test
    fun recordsFromTheMicrophoneAfterThePermissionAndReturnsTheRecording() {
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        // The footer is reached through the MainBinding found on the activity's content root.
        val footer = DataBindingUtil.findBinding<MainBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.footerContainer
        footer.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The first tap asks for RECORD_AUDIO and nothing else.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The grant is recorded on the shadow app and also delivered through the permission
        // callback, which is what starts recording.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val recording = File(app.filesDir, "audioChooserRecordTempFile.wav")
        // The recording must grow past the 44-byte header plus 4410 bytes before the second tap.
        idleUntil("sound recorded") { recording.length() > 44 + 4410 }
        // The second tap ends recording and returns the file.
        footer.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(recording.path, shadowOf(activity).resultIntent.getStringExtra("path"))
        // Unlike a chosen device file, the recording comes back with removeSource true.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("removeSource", false))
    }

    /** The beats and loops libraries as the Firestore stand-in answers them, their sounds served on 127.0.0.1. */
    private fun library(): ByteArray {
        val sound = TestFiles.wav(File(app.cacheDir, "served.wav"), 300, 44100, 2).readBytes()
        // The served bytes are a 300 ms stereo WAV, and the base URL prefixes every sound's name.
        val url = TestFiles.baseUrl(TestFiles.serve(sound).also { server = it })
        // One beat category, trap, with two groups: street is free and holds Intro and Verse, gold
        // is premium and holds Hook.
        TestFiles.document("app/libraryBeats", """{"beatGroupCategories": [{"_id": "c1", "name": "trap", "beatsCount": 3, "groups": [
            {"_id": "g1", "name": "street", "order": 0, "beats": [{"_id": "b1", "name": "Intro", "url": "${url}intro"}, {"_id": "b2", "name": "Verse", "url": "${url}verse"}]},
            {"_id": "g2", "name": "gold", "order": 1, "isPremium": true, "beats": [{"_id": "b3", "name": "Hook", "url": "${url}hook"}]}]}]}""")
        // Two loop categories: bass is free and holds Low and Deep, gold is premium and holds
        // Shine.
        TestFiles.document("app/libraryLoops", """{"loopCategories": [
            {"_id": "l1", "name": "bass", "order": 0, "loops": [{"_id": "o1", "name": "Low", "url": "${url}low"}, {"_id": "o2", "name": "Deep", "url": "${url}deep"}]},
            {"_id": "l2", "name": "gold", "order": 1, "isPremium": true, "loops": [{"_id": "o3", "name": "Shine", "url": "${url}shine"}]}]}""")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        PremiumFlags.enabled = false // a free user, as the billing check leaves one without a purchase
        return sound
    }

    /**
     * An id of 0 clicks the whole row; any other id clicks that child view inside the row.
     */
    private fun click(list: RecyclerView, position: Int, id: Int = 0) {
        idleUntil("item $position listed") { list.findViewHolderForAdapterPosition(position) != null }
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) item else item.findViewById(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A premium group's sound opens the premium dialog; a free group's sound previews and then is downloaded and returned. */
    private fun previewAndChoose(player: () -> android.media.MediaPlayer, groups: RecyclerView, sounds: RecyclerView, premium: Int, free: Int, back: () -> Unit, expected: File, previewName: String, sound: ByteArray) {
        // For a free user, choosing a premium group's first sound opens the subscribe sheet and
        // does not finish the chooser.
        click(groups, premium, R.id.root_btn)
        click(sounds, 0)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SubscribeOrRewardedBottomSheet") != null)
        assertFalse(activity.isFinishing)
        // back() checks that the fragment consumes the back press and closes the sheet's path.
        back()

        click(groups, free, R.id.root_btn)
        // The free group holds two sounds.
        idleUntil("the group's sounds listed") { sounds.adapter!!.itemCount == 2 }
        // Tapping play on the second sound downloads it next to the expected file, under
        // previewName, before it plays.
        click(sounds, 1, R.id.play_stop_btn)
        // downloaded, then played (to its end at once: Robolectric runs the progress animation without waiting)
        val preview = File(expected.parentFile, previewName)
        idleUntil("the preview played") { shadowOf(player()).state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED }
        assertEquals(DataSource.toDataSource(preview.path), shadowOf(player()).dataSource)
        assertTrue(preview.readBytes().contentEquals(sound))

        // Choosing the first sound downloads it to the expected path and returns it.
        click(sounds, 0)
        idleUntil("the sound returned") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(expected.path, shadowOf(activity).resultIntent.getStringExtra("path"))
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("removeSource", true))
        assertTrue(expected.readBytes().contentEquals(sound))
    }

    @Test
    fun beatsLibraryBrowsesPreviewsAndDownloadsABeatAndAPremiumBeatAsksAFreeUserToSubscribe() {
        val sound = library()
        start(AudioChooserActivity.OpenForType.DRUM_BUTTON_SOURCE)
        val beats = select(2) as BeatsFragment
        val binding = DataBindingUtil.getBinding<BeatsFragmentBinding>(beats.requireView())!!
        // Category 0's groups load next: street at index 0 and the premium gold at index 1.
        click(binding.groupCategoriesRecyclerView, 0, R.id.root_btn)
        idleUntil("the category's groups") { binding.groupsRecyclerView.adapter!!.itemCount == 2 }
        previewAndChoose({ beats.player }, binding.groupsRecyclerView, binding.soundsRecyclerView, 1, 0,
            { assertTrue(beats.isBackHandled()) }, File(app.filesDir, "Beats/trap/street/intro.mp3"), "verse.mp3", sound)
    }

    @Test
    fun loopsLibraryBrowsesPreviewsAndDownloadsALoopAndAPremiumLoopAsksAFreeUserToSubscribe() {
        val sound = library()
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE)
        val loops = select(3) as LoopsFragment
        val binding = DataBindingUtil.getBinding<FragmentLoopsBinding>(loops.requireView())!!
        // The loops tab lists its two categories directly, with no group level.
        idleUntil("the loop groups") { binding.categoriesRecyclerView.adapter!!.itemCount == 2 }
        previewAndChoose({ loops.player }, binding.categoriesRecyclerView, binding.soundsRecyclerView, 1, 0,
            { assertTrue(loops.isBackHandled()) }, File(app.filesDir, "Loops/bass/low.mp3"), "deep.mp3", sound)
    }

    @Test
    fun withoutTheStoragePermissionTheChooserAsksForItAndListsOnceGranted() {
        val song = mediaStoreWav("song.wav")
        // Only RECORD_AUDIO is granted, so neither storage permission is held.
        start(AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE, Manifest.permission.RECORD_AUDIO)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NeedPermissionActivity::class.java.name, request.intent.component!!.className)
        assertEquals(5001, request.requestCode)
        // Without storage access the pager gets no adapter.
        assertEquals(null, pager().adapter)

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // After the permissions are granted, an OK result from the permission screen builds the
        // pager and lists the device audio.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idleUntil("the song listed") { names(list(0)) == listOf(song.name) }
    }
}
