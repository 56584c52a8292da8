/*
 * Checks that BeatBoxRepository turns JSON documents, placed with TestFiles.document under paths
 * such as app/settings, into Room rows, LiveData and model objects. It also checks that missing or
 * malformed documents come back as failed results. Each test takes a repository from
 * RepositoryProvider after TestFiles.freshRepository, and the Room database is closed once the
 * test ends. Suspend calls run inside runBlocking. LiveData is read with the await extension,
 * which keeps an observer attached while it runs the main looper.
 */
package com.solvafen.beatbox.repository

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import com.solvafen.beatbox.datasource.local.BeatBoxDataBase
import com.solvafen.beatbox.TestFiles
import com.solvafen.beatbox.TestFiles.document
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The library, drum package and settings documents read through BeatBoxRepository into Room and the models. */
@RunWith(RobolectricTestRunner::class)
class BeatBoxRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var repository: BeatBoxRepository

    @Before
    fun freshSingletons() {
        TestFiles.freshRepository()
        // The provider is asked only after the reset, so each test reads the state that
        // freshRepository leaves.
        repository = RepositoryProvider.provideBeatBoxRepository(app)
    }

    @After
    fun closeDatabase() = BeatBoxDataBase.getInstance(app).close()

    /**
     * Observing forever makes the LiveData active so its source starts. It then idles the looper
     * and sleeps 10 ms, up to 1000 times (about 10 s), and returns the first non-null value; an
     * empty list counts as a value. The observer is removed in finally, both on success and on the
     * AssertionError.
     */
    private fun <T> LiveData<T>.await(): T {
        val observer = Observer<T> {}
        observeForever(observer)
        try {
            repeat(1000) {
                shadowOf(Looper.getMainLooper()).idle()
                value?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("no value")
        } finally {
            removeObserver(observer)
        }
    }

    /**
     * One shown category with a shown group of two beats and a group with showGroup false, plus a
     * category with showCategory false. Only the first beat's name varies between calls.
     */
    private fun beatsLibrary(beatName: String) = """{"beatGroupCategories": [
        {"_id": "hiphop", "name": "hip hop", "order": 1, "beatsCount": 2, "iconUrl": "http://host/hh.png", "groups": [
          {"_id": "kicks", "name": "kicks", "isPremium": true, "iconUrl": "http://host/k.png", "beats": [
            {"_id": "b1", "name": "$beatName", "url": "http://host/kick1.mp3"},
            {"_id": "b2", "name": "Kick 2", "url": "http://host/kick2.mp3"}]},
          {"_id": "snares", "name": "snares", "showGroup": false, "beats": []}]},
        {"_id": "hidden", "name": "hidden", "showCategory": false}]}"""

    @Test
    fun beatsLibraryFillsRoomOnceADayUnlessTheSettingsAskForIt() = runBlocking {
        document("app/settings", """{"version": 3, "updateBeats": false}""")
        document("app/libraryBeats", beatsLibrary("Kick 1"))
        assertTrue(repository.fetchLibraryBeats().isSuccess)

        // Only hip hop and kicks survive the show flags. startTime holds 2, the beatsCount, not
        // order 1. fileName holds the group name, isMuted follows isPremium, editedFileName holds
        // the icon URL and path the beat URL.
        val categories = repository.beatCategories.await()
        assertEquals(listOf("hip hop"), categories.map { it.name })
        assertEquals(2, categories[0].startTime)
        val groups = repository.fetchBeatGroupsOfCategory(categories[0])
        assertEquals(listOf("kicks"), groups.map { it.fileName })
        assertTrue(groups[0].isMuted)
        assertEquals("http://host/k.png", groups[0].editedFileName)
        val beats = repository.fetchBeatsOfGroup(categories[0], groups[0]).sortedBy { it.beatId }
        assertEquals(listOf("Kick 1", "Kick 2"), beats.map { it.name })
        assertEquals("http://host/kick1.mp3", beats[0].path)
        assertEquals("beatSound", beats[0].soundType)

        // A second fetch while updateBeats is false leaves the stored name as Kick 1. With
        // updateBeats true, the same document replaces it with Kick One.
        document("app/libraryBeats", beatsLibrary("Kick One"))
        repository.fetchLibraryBeats()
        assertEquals("Kick 1", repository.fetchBeatsOfGroup(categories[0], groups[0]).first { it.beatId == "b1" }.name)

        document("app/settings", """{"version": 3, "updateBeats": true}""")
        assertTrue(repository.fetchLibraryBeats().isSuccess)
        assertEquals("Kick One", repository.fetchBeatsOfGroup(categories[0], groups[0]).first { it.beatId == "b1" }.name)
    }

    @Test
    fun loopsLibraryFillsRoom() = runBlocking {
        document("app/libraryLoops", """{"loopCategories": [
            {"_id": "drums", "name": "drum loops", "isPremium": true, "order": 2, "iconUrl": "http://host/d.png",
             "loops": [{"_id": "l1", "name": "Loop 1", "url": "http://host/loop1.mp3"}]}]}""")
        assertTrue(repository.fetchLibraryLoops().isSuccess)

        // startTime comes out as 1 here while order is 2. isMuted again follows isPremium, and
        // fileName holds the category name.
        val groups = repository.loopGroups.await()
        assertEquals(listOf("drum loops"), groups.map { it.fileName })
        assertTrue(groups[0].isMuted)
        assertEquals(1, groups[0].startTime)
        val loops = repository.fetchLoopsOfGroup(groups[0])
        assertEquals(listOf("Loop 1"), loops.map { it.name })
        assertEquals("http://host/loop1.mp3", loops[0].url)
    }

    @Test
    fun drumPackagesAndTheirBeatsAreRead() = runBlocking {
        document("app/drum_packages", """{"data": [{"id": "p1", "name": "Trap", "imageUrl": "http://host/p1.png",
            "previewMusicUrl": "http://host/p1.mp3", "type": "ready", "category": "trap", "isNew": true}]}""")
        document("drum_packages/p1", """{"id": "p1", "name": "Trap", "beats": [
            {"id": "s1", "name": "Snare", "url": "http://host/s1.wav", "beatPositionOnPad": 3, "type": "shot"}]}""")

        // The preview list is returned and also stored: tag holds the id and sampleName holds the
        // preview music URL.
        val previews = repository.fetchDrumPadPackages()
        assertTrue(previews.isSuccess)
        assertEquals("Trap", previews.data!!.packages[0].name)
        val stored = repository.getDrumPackages().await()
        assertEquals(listOf("p1"), stored.map { it.tag })
        assertEquals("http://host/p1.mp3", stored[0].sampleName)

        val drumPackage = repository.fetchDrumPackage("p1").data!!
        assertEquals("Trap", drumPackage.name)
        assertEquals(3, drumPackage.beats[0].beatPositionOnPad)
        assertEquals("http://host/s1.wav", drumPackage.beats[0].url)
    }

    @Test
    fun appSettingsAreRead() = runBlocking {
        document("app/settings", """{"version": 42, "forceUpdate": true}""")
        val settings = repository.fetchAppSettings().data!!
        assertEquals(42, settings.version)
        assertTrue(settings.isForceUpdate)
    }

    @Test
    fun missingOrMalformedDocumentsAreErrors() = runBlocking {
        // With no document for nope the result fails and carries null data.
        val missing = repository.fetchDrumPackage("nope")
        assertFalse(missing.isSuccess)
        assertNull(missing.data)

        // Truncated JSON and a string in place of the category array both fail. Loops and drum
        // packages fail with no document at all, and no beat categories are stored, so await
        // returns an empty list.
        document("app/settings", "{\"version\": ")
        assertFalse(repository.fetchAppSettings().isSuccess)
        document("app/libraryBeats", """{"beatGroupCategories": "none"}""")
        assertFalse(repository.fetchLibraryBeats().isSuccess)
        assertFalse(repository.fetchLibraryLoops().isSuccess)
        assertFalse(repository.fetchDrumPadPackages().isSuccess)
        assertEquals(emptyList<Any>(), repository.beatCategories.await())
    }

    @Test
    fun deviceAudioFilesAreCached() = runBlocking {
        // saveCategoryNames replaces the whole cached set, as the second call shows, while
        // updateCategory adds one file. The paths are sorted so the check does not depend on their
        // order.
        repository.saveCategoryNames(listOf("/sdcard/a.mp3", "/sdcard/b.wav"))
        repository.updateCategory(com.solvafen.beatbox.device.DeviceAudioFile("/sdcard/c.m4a"))
        assertEquals(listOf("/sdcard/a.mp3", "/sdcard/b.wav", "/sdcard/c.m4a"), repository.localCategories.map { it.path }.sorted())

        repository.saveCategoryNames(listOf("/sdcard/d.mp3"))
        assertEquals(listOf("/sdcard/d.mp3"), repository.localCategories.map { it.path })
    }
}
