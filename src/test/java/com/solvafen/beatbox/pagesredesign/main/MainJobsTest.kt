/*
 * Drives the main screen under Robolectric. Each test writes project folders, packages, exported
 * audio or remote settings to disk, builds MainActivity, then clicks views or feeds activity
 * results back, and checks the lists, the files and the intents that were started. The fixture
 * helpers set metadata modification times, and those times fix the expected newest-first order.
 * rows() lays out a RecyclerView and keys its rows by visible name, so tests can compare order and
 * reach each row's buttons. Posted main-looper work runs only when idle() or waitFor drains it, so
 * every click or result is followed by one of them before asserting.
 */
package com.solvafen.beatbox.pagesredesign.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pixplicity.easyprefs.library.Prefs
import com.solvafen.beatbox.TestFiles
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.model.local.project.DrumCustomPackage
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.chooser.AudioListFragment
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.main.projects.GridProjectAdapter
import com.solvafen.beatbox.pagesredesign.main.projects.ListProjectAdapter
import com.solvafen.beatbox.pagesredesign.main.projects.ProjectsFragment
import com.solvafen.beatbox.pagesredesign.main.projects.ProjectsFragment.NeedShowType
import com.viewpagerindicator.LinePageIndicator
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The main screen's pages, the projects list and its actions, exports, first launch, permission, force update. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Editor projects live under shared external storage, so tests that list them call
     * grantStorage first.
     */
    private val projectsDir = File(Environment.getExternalStorageDirectory(), "CustomDrumPad/.projects")
    /**
     * Drum packages live in the app's private files directory.
     */
    private val packagesDir = File(app.filesDir, "CustomDrumPadPackages")
    /**
     * Wall-clock time of the previous open() tap; at 0 the first tap never sleeps, because 0 +
     * 1001 minus the current millis is negative and maxOf clamps it to 0.
     */
    private var lastOpen = 0L

    /**
     * Runs before each test with premium off, so tests act as a free user and hit the package
     * limit unless they add a test purchase.
     */
    @Before
    fun freeUser() {
        PremiumFlags.enabled = false
    }

    /**
     * Called with no purchases after each test, so a purchase set in one test does not carry into
     * the next.
     */
    @After
    fun noPurchase() = BillingClient.setTestPurchases()

    /**
     * Runs everything queued on the paused main looper; clicks, results and fragment transactions
     * only take effect after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * setup() takes the activity through create, start, resume and visible; the idle then lets
     * work it posts, such as list loading or the first-launch open, finish before the test looks.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** An editor project as the editor saves it (metaData.json lists its tracks), a package as the drum pad does. */
    private fun editorProject(name: String, modified: Long, dir: File = projectsDir) = File(dir, name).apply {
        // A project counts only with tracks; the folder without them in the listing test is
        // expected to be deleted.
        File(this, "tracks").mkdirs()
        // The time is set on metaData.json, not on the folder, and the listing test expects that
        // time to decide the order.
        File(this, "metaData.json").apply { writeText("""{"duration": 65000, "tracks": [{"path": "a.wav"}]}""") }.setLastModified(modified)
    }

    private fun drumPackage(name: String, modified: Long) = File(packagesDir, name).apply {
        // A package needs at least one sample in sources; the "Empty" one with none is expected to
        // be removed.
        File(this, "sources").mkdirs()
        File(this, "sources/kick.wav").writeText("x")
        File(this, "meta.json").apply { writeText("""{"drumButtonData": []}""") }.setLastModified(modified)
    }

    /** The rows of a list as laid out on the screen. */
    private fun rows(activity: Activity, list: Int, text: Int): Map<String, View> {
        val recycler = activity.findViewById<RecyclerView>(list)
        // A RecyclerView attaches no child rows until measured and laid out; the 1000 by 4000 box
        // is tall enough for every row in these tests.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 4000)
        // associateBy keeps child order in its LinkedHashMap, so keys.toList() is the on-screen
        // order; two rows with the same name would collapse into the last one.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.associateBy { it.findViewById<TextView>(text).text.toString() }
    }

    private fun projects(activity: Activity) = rows(activity, R.id.projects_recycler_view, R.id.project_name)
    private fun exports(activity: Activity) = rows(activity, R.id.audios_recycler_view, R.id.audio_name)
    /**
     * single() fails the test if the main activity hosts zero or several ProjectsFragments.
     */
    private fun projectsFragment(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<ProjectsFragment>().single()

    /** The user taps a project once the list's one-second guard against double taps (on the real clock) has passed. */
    private fun open(activity: MainActivity, name: String): Intent {
        // Sleeps only what is left of 1001 ms since the last tap; for example, a tap 400 ms ago
        // gives a 601 ms sleep.
        Thread.sleep(maxOf(0, lastOpen + 1001 - System.currentTimeMillis()))
        projects(activity).getValue(name).findViewById<View>(R.id.project_preview).performClick()
        lastOpen = System.currentTimeMillis()
        // Returns the intent the tap started, or null if the guard swallowed it.
        return shadowOf(activity).nextStartedActivity
    }

    private fun menu(row: View?, button: Int, action: Int) {
        // The row's overflow button opens a popup, and Robolectric records it so the chosen item
        // can be fired without touching the popup's views.
        row!!.findViewById<View>(button).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(action, 0)
        idle()
    }

    private fun typeName(fragments: FragmentManager, name: String) {
        // The rename dialog is looked up by tag in whichever manager the caller passes: the
        // projects fragment's child manager or the activity's own.
        val dialog = fragments.findFragmentByTag("renameDialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.name_box).setText(name)
        dialog.findViewById<View>(R.id.rename).performClick()
        idle()
    }

    /**
     * Presses the positive button of the most recently shown alert, the delete confirmation in
     * these tests, then drains the looper.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }

    /**
     * Builds the result intent an editor or drum pad screen sends back; a remove value of true
     * asks the main screen to drop the project.
     */
    private fun result(id: String, type: ProjectType, remove: Boolean) = Intent().putExtra("extra.project.id", id)
        .putExtra("extra.project.type", type).putExtra("extra.remove.project", remove)

    /**
     * Used where the expected change shows up only after further looper passes, such as copies and
     * the premium sheet.
     */
    private fun waitFor(condition: () -> Boolean) = TestFiles.waitFor("timed out", 20, ::idle, condition)

    private fun swipe(view: View, fromX: Float, toX: Float) {
        var time = SystemClock.uptimeMillis()
        // Twelve events: DOWN at step 0, MOVE at steps 1 to 10, UP at step 11.
        for (step in 0..11) {
            val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step == 11) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // x is a fraction of the width; from 0.9 to 0.1 step 5 gives 0.9 - 0.8 * 5 / 10 = 0.5,
            // and steps 10 and 11 both sit at 0.1.
            val x = fromX + (toX - fromX) * minOf(step, 10) / 10
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x * view.width, view.height / 2f, 0))
            time += 10
            // Each event is 10 ms apart and the looper clock is advanced the same amount, so the
            // pager sees a real fling speed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        // Gives the page-settle scroll a full second of looper time so currentItem has changed
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun startShowsBothPagesAndNavigationSwipeAndBackMoveBetweenThemWithTheIndicator() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        val indicator = activity.findViewById<LinePageIndicator>(R.id.page_indicator)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        assertEquals(2, pager.adapter!!.count)
        assertEquals(listOf(0, 0), listOf(pager.currentItem, indicator.currentItem))
        // Each page is read straight from the pager's children, so this needs both pages to be
        // created at start.
        assertEquals(listOf(app.getString(R.string.my_projects), app.getString(R.string.app_exports)),
            (0..1).map { pager.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })

        activity.findViewById<View>(R.id.exports).performClick()
        assertEquals(listOf(1, 1), listOf(pager.currentItem, indicator.currentItem))
        assertTrue(menu.findItem(R.id.exports).isChecked)
        activity.findViewById<View>(R.id.projects).performClick()
        assertEquals(listOf(0, 0), listOf(pager.currentItem, indicator.currentItem))
        assertTrue(menu.findItem(R.id.projects).isChecked)
        swipe(pager, 0.9f, 0.1f)
        assertEquals(listOf(1, 1), listOf(pager.currentItem, indicator.currentItem))
        assertTrue(menu.findItem(R.id.exports).isChecked)

        // The first back press from the exports page only returns to projects; the second finishes
        // the activity.
        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun projectsListShowsEditorProjectsAndPackagesNewestFirstInTheKeptGridOrListMode() {
        grantStorage()
        editorProject("Song", 1_000_000_000_000)
        drumPackage("Pack", 1_100_000_000_000)
        // No tracks folder or metadata, so the listing must drop it and delete it from disk.
        File(projectsDir, "Unsaved").mkdirs() // no tracks: dropped
        File(packagesDir, "Empty/sources").mkdirs() // no samples: dropped
        val activity = start()
        assertEquals(listOf("Pack", "Song"), projects(activity).keys.toList())
        assertFalse(File(projectsDir, "Unsaved").exists() || File(packagesDir, "Empty").exists())
        // The same storage call split by type returns only editor projects or only packages.
        assertEquals(listOf("Song"), ProjectStorage.getProjects(app, NeedShowType.EDITOR)!!.map { it.name })
        assertEquals(listOf("Pack"), ProjectStorage.getProjects(app, NeedShowType.DRUM_PACKAGE)!!.map { it.name })
        val list = activity.findViewById<RecyclerView>(R.id.projects_recycler_view)
        assertTrue(list.adapter is GridProjectAdapter)

        activity.findViewById<View>(R.id.projects_showing_view_mode).performClick()
        assertTrue(list.adapter is ListProjectAdapter)
        assertEquals(listOf("Pack", "Song"), projects(activity).keys.toList())
        // A fresh activity starts in list mode, so the chosen mode is stored rather than held in
        // memory.
        assertTrue(start().findViewById<RecyclerView>(R.id.projects_recycler_view).adapter is ListProjectAdapter)

        // A subscriber keeps the grid / list button; the subscription button goes
        BillingClient.setTestPurchases(Purchase("drum_pad_monthly", "token", 1L))
        val subscriber = start()
        assertEquals(View.VISIBLE, subscriber.findViewById<View>(R.id.projects_showing_view_mode).visibility)
        assertEquals(View.GONE, subscriber.findViewById<View>(R.id.open_subscription_button).visibility)

        projectsDir.deleteRecursively() // the app's own folder is listed without the shared one
        // Written under the app's own external files directory after the shared folder is gone.
        editorProject("Own", 1_000_000_000_000, File(app.getExternalFilesDir(null), "CustomDrumPad/.projects"))
        assertEquals(listOf("Own"), ProjectStorage.getProjects(app, NeedShowType.EDITOR)!!.map { it.name })
    }

    @Test
    fun newDrumPackageOpensTheCustomPadAndTopsTheListButAFreeUserAtTheLimitGetsThePremiumDialog() {
        grantStorage()
        // Without this flag set, start() would open the drum pad by itself, as the first-launch
        // test shows.
        Prefs.putBoolean("appFirstOpen", false)
        editorProject("Song", 1_000_000_000_000)
        val activity = start()
        activity.findViewById<View>(R.id.new_project).performClick()
        val pad = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DrumPadActivity::class.java.name, pad.intent.component!!.className)
        // The mode extra asks the drum pad for a custom package.
        assertEquals(DrumPadActivity.DrumPadMode.CUSTOM, pad.intent.getSerializableExtra("extra.drum.mode"))
        // The package is on disk before the result arrives, so the refresh that the result
        // triggers can find it.
        drumPackage("Package_1", System.currentTimeMillis()) // saved by the drum pad
        shadowOf(activity).receiveResult(pad.intent, Activity.RESULT_OK, result("Package_1", ProjectType.CUSTOM_DRUM_PACKAGE, false))
        idle()
        assertEquals(listOf("Package_1", "Song"), projects(activity).keys.toList())

        // These two bring the free user to three packages.
        drumPackage("Package_2", 1_000_000_000_000)
        drumPackage("Package_3", 1_000_000_000_000)
        shadowOf(activity).clearNextStartedActivities()
        activity.findViewById<View>(R.id.new_project).performClick()
        idle()
        // At the limit no screen opens; the premium sheet appears in the projects fragment's child
        // manager instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(projectsFragment(activity).childFragmentManager.findFragmentByTag("SubscribeOrRewardedBottomSheet") is PremiumDialogFragment)
    }

    @Test
    fun openingAProjectStartsItsScreenAndOnReturnItMovesToTheTopOrLeavesTheList() {
        grantStorage()
        val song = editorProject("Song", 1_000_000_000_000)
        drumPackage("Pack", 1_100_000_000_000)
        val activity = start()
        val editor = open(activity, "Song")
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals(song.path, editor.getParcelableExtra<EditorProject>("project")!!.rootPath)
        // Editor projects open in the editor's mixer tool.
        assertEquals(EditorTool.MIXER, editor.getSerializableExtra("editorOpenedFor"))
        // The newer time is what moves Song above Pack once the result is handled.
        File(song, "metaData.json").setLastModified(System.currentTimeMillis()) // saved by the editor
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, result("Song", ProjectType.EDITOR_PROJECT, false))
        idle()
        assertEquals(listOf("Song", "Pack"), projects(activity).keys.toList())

        val pad = open(activity, "Pack")
        assertEquals(DrumPadActivity.DrumPadMode.CUSTOM, pad.getSerializableExtra("extra.drum.mode"))
        assertEquals(File(packagesDir, "Pack").path, pad.getParcelableExtra<DrumCustomPackage>("extra.custom.drum.project")!!.rootPath)
        // With remove set to true, the returned package leaves the list and its folder is deleted.
        shadowOf(activity).receiveResult(pad, Activity.RESULT_OK, result("Pack", ProjectType.CUSTOM_DRUM_PACKAGE, true))
        idle()
        assertEquals(listOf("Song"), projects(activity).keys.toList())
        assertFalse(File(packagesDir, "Pack").exists())
    }

    @Test
    fun aProjectIsRenamedCopiedAndDeletedFromItsMenu() {
        grantStorage()
        editorProject("Song", 1_000_000_000_000)
        drumPackage("Pack", 1_100_000_000_000)
        val activity = start()
        menu(projects(activity)["Pack"], R.id.more_btn, R.id.rename)
        typeName(projectsFragment(activity).childFragmentManager, "Beats")
        assertEquals(listOf("Beats", "Song"), projects(activity).keys.toList())
        // Renaming moves the whole folder, samples included, and the row then opens at the new
        // path.
        assertTrue(File(packagesDir, "Beats/sources/kick.wav").exists())
        assertEquals(File(packagesDir, "Beats").path, open(activity, "Beats").getParcelableExtra<DrumCustomPackage>("extra.custom.drum.project")!!.rootPath)

        menu(projects(activity)["Beats"], R.id.more_btn, R.id.copy)
        // Copying finishes on a later looper pass, so the test waits for the row count rather than
        // asserting at once.
        waitFor { projects(activity).size == 3 }
        menu(projects(activity)["Song"], R.id.more_btn, R.id.copy)
        waitFor { projects(activity).size == 4 }
        // A package copy gets the next Package_N name and an editor copy gets Beat_(N); neither
        // keeps the source's name.
        assertEquals(listOf("Beats", "Package_1", "Song", "Beat_(1)"), projects(activity).keys.toList())
        assertTrue(File(packagesDir, "Package_1/sources/kick.wav").exists() && File(projectsDir, "Beat_(1)/metaData.json").exists())

        menu(projects(activity)["Song"], R.id.more_btn, R.id.remove)
        confirm()
        assertEquals(listOf("Beats", "Package_1", "Beat_(1)"), projects(activity).keys.toList())
        assertFalse(File(projectsDir, "Song").exists())

        // A free user with three packages gets the premium dialog instead of a copy
        drumPackage("Pack3", 1_000_000_000_000)
        menu(projects(activity)["Beats"], R.id.more_btn, R.id.copy)
        waitFor { projectsFragment(activity).childFragmentManager.findFragmentByTag("SubscribeOrRewardedBottomSheet") != null }
        // No copy was made: the three package folders are Beats, Package_1 and Pack3.
        assertEquals(3, packagesDir.list()!!.size)
    }

    @Test
    fun exportsPageListsPlaysRenamesSharesAndDeletesExportedAudioAndRefreshesOnAResult() {
        grantStorage()
        Prefs.putBoolean("appFirstOpen", false)
        val audios = File(Environment.getExternalStorageDirectory(), "CustomDrumPad/Audios")
        TestFiles.wav(File(audios, "Mixer/mix.wav"), 500, 44100, 2).setLastModified(1_000_000_000_000)
        TestFiles.wav(File(audios, "Mixer/older.wav"), 500, 44100, 2).setLastModified(900_000_000_000)
        // Every media player reports a 500 ms duration, so play can start without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // Tracks are also registered for song.wav and beat.wav, which only exist later, so the
        // renamed and newly recorded files can be read too.
        for (path in listOf("Mixer/mix.wav", "Mixer/older.wav", "Mixer/song.wav", "Custom Pad/beat.wav")) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(File(audios, path).path),
                MediaFormat.createAudioFormat("audio/raw", 44100, 2).apply { setLong(MediaFormat.KEY_DURATION, 500_000) }, ByteArray(0))
        }
        val activity = start()
        activity.findViewById<View>(R.id.exports).performClick()
        // Only top-level names show; mix.wav is first because it has the later modification time.
        assertEquals(listOf("mix.wav", "older.wav"), exports(activity).keys.toList())
        exports(activity).getValue("mix.wav").findViewById<View>(R.id.play_stop_btn).performClick()
        // The play button starts the shared player in the fragment's view model.
        assertTrue(AudioListFragment.getViewModel(activity).mediaPlayer.isPlaying)
        idle()

        menu(exports(activity)["mix.wav"], R.id.more_action_btn, R.id.rename)
        // Exports rename through the activity's own fragment manager, not a child one, and keep
        // the Mixer subfolder.
        typeName(activity.supportFragmentManager, "song.wav")
        assertTrue(File(audios, "Mixer/song.wav").exists())
        assertEquals(listOf("song.wav", "older.wav"), exports(activity).keys.toList())

        menu(exports(activity)["song.wav"], R.id.more_action_btn, R.id.share)
        // The share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(File(audios, "Mixer/song.wav").path, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path)

        menu(exports(activity)["older.wav"], R.id.more_action_btn, R.id.remove)
        confirm()
        assertFalse(File(audios, "Mixer/older.wav").exists())
        assertEquals(listOf("song.wav"), exports(activity).keys.toList())

        // The drum pad exports a first recording into its own folder and returns
        activity.findViewById<View>(R.id.new_project).performClick()
        val pad = shadowOf(activity).nextStartedActivity
        // Created without a set time, so it is the newest file and lists first after the refresh.
        TestFiles.wav(File(audios, "Custom Pad/beat.wav"), 500, 44100, 2)
        shadowOf(activity).receiveResult(pad, Activity.RESULT_OK, result("Package_1", ProjectType.CUSTOM_DRUM_PACKAGE, true))
        idle()
        assertEquals(listOf("beat.wav", "song.wav"), exports(activity).keys.toList())
    }

    @Test
    fun firstLaunchWithStoragePermissionAndNoPackageOpensTheCustomDrumPadOnce() {
        grantStorage()
        val activity = start()
        val pad = shadowOf(activity).nextStartedActivityForResult
        // An automatic first-launch open uses request code 5.
        assertEquals(5, pad.requestCode)
        assertEquals(DrumPadActivity.DrumPadMode.CUSTOM, pad.intent.getSerializableExtra("extra.drum.mode"))
        shadowOf(activity).receiveResult(pad.intent, Activity.RESULT_OK, result("Package_1", ProjectType.CUSTOM_DRUM_PACKAGE, true))
        idle()
        shadowOf(activity).clearNextStartedActivities()
        // A second start opens nothing, so the first-launch open happens only once.
        assertNull(shadowOf(start()).nextStartedActivity)

        // The empty list's panel opens it
        activity.findViewById<View>(R.id.empty_state_container).performClick()
        assertEquals(DrumPadActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutStoragePermissionNeedPermissionActivityAsksForItAndReturnsTheAnswer() {
        drumPackage("Pack", 1_000_000_000_000)
        val activity = start()
        // Without the permission nothing opens automatically, even though a package exists.
        assertNull(shadowOf(activity).nextStartedActivity)
        val panel = activity.findViewById<View>(R.id.empty_state_container) as android.view.ViewGroup
        // The empty panel's second child shows the permission title instead of the list.
        assertEquals(app.getString(R.string.need_permission_title), (panel.getChildAt(1) as TextView).text.toString())
        panel.performClick()
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5001, ask.requestCode)
        assertEquals(NeedPermissionActivity::class.java.name, ask.intent.component!!.className)

        // Runs the permission screen twice: a denial must finish with RESULT_CANCELED, and a grant
        // with RESULT_OK.
        for (granted in listOf(false, true)) {
            val need = Robolectric.buildActivity(NeedPermissionActivity::class.java, ask.intent).setup().get()
            val request = shadowOf(need).lastRequestedPermission
            assertEquals(5001, request.requestCode)
            // The grant is made before the callback, so the screen can see the permission when it
            // checks.
            if (granted) grantStorage()
            val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            need.onRequestPermissionsResult(5001, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
            assertTrue(need.isFinishing)
            assertEquals(if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, shadowOf(need).resultCode)
        }
        // Once the main screen gets the permission result, it reloads and lists the package it
        // could not read before.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf("Pack"), projects(activity).keys.toList())
    }

    @Test
    fun forceUpdateOpensTheUpdateScreenForANewerRequiredVersionAndItsButtonOpensTheStore() {
        // Only version 12 with forceUpdate true opens the update screen; 12 without the flag and
        // 11 with it open nothing.
        for ((settings, opens) in listOf("""{"version": 12, "forceUpdate": false}""" to false,
                """{"version": 11, "forceUpdate": true}""" to false, """{"version": 12, "forceUpdate": true}""" to true)) {
            TestFiles.document("app/settings", settings)
            val activity = start()
            // The check finishes off the main thread, so the test waits until the view model has a
            // value before looking for a started activity.
            waitFor { MainActivity.obtainViewModel(activity).checkForceUpdateLiveData.value != null }
            val started = shadowOf(activity).nextStartedActivity
            // The settings text is the assertion message, so a failure names the case that broke.
            assertEquals(settings, opens, started?.component?.className == ForceUpdateAppActivity::class.java.name)
        }
        val update = Robolectric.buildActivity(ForceUpdateAppActivity::class.java).setup().get()
        update.findViewById<View>(R.id.update_app_btn).performClick()
        // The update button starts a view intent aimed at the app's store page.
        val store = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.voxbox.drumpad", store.dataString)
    }
}
