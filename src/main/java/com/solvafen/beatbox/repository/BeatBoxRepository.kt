/*
 * Keeps a local database in step with a remote data source for the drum pad app. Fetch methods
 * pull package previews and the beat and loop libraries from the remote source, flatten their
 * nested categories into flat row lists and store them locally. Read methods and properties serve
 * the stored data back. Library refreshes are gated by a daily timestamp in DrumPadPrefs and by a
 * flag in the remote settings. Sign-in calls pass straight through to the remote source, and
 * getInstance builds the one shared instance.
 */
package com.solvafen.beatbox.repository

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.common.RequestResult
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.datasource.local.BeatLocalDataSource
import com.solvafen.beatbox.datasource.remote.RemoteDataSource
import com.solvafen.beatbox.device.DeviceAudioFile
import com.solvafen.beatbox.device.SoundItem
import com.solvafen.beatbox.device.beat.Beat
import com.solvafen.beatbox.device.beat.BeatGroup
import com.solvafen.beatbox.device.loop.GroupBeat
import com.solvafen.beatbox.device.loop.LoopGroup
import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo
import com.solvafen.beatbox.model.remote.firebase.beats.RemoteBeat
import com.solvafen.beatbox.model.remote.firebase.beats.RemoteBeatGroup
import com.solvafen.beatbox.model.remote.firebase.beats.RemoteBeatGroupCategory
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackage
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackagePreviews
import com.solvafen.beatbox.model.remote.firebase.loops.RemoteLoopGroup
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Holds no state beyond the two data sources; all cached data lives in the local source and
 * DrumPadPrefs.
 */
class BeatBoxRepository private constructor(
    private val firebaseDataSource: RemoteDataSource,
    private val localDataSource: BeatLocalDataSource
) {
    companion object {
        private var instance: BeatBoxRepository? = null

        /**
         * Builds the shared instance on the first call, using a check, a lock and a second check.
         * Later calls return that same instance and ignore their arguments, so the first caller's
         * data sources are kept.
         */
        @JvmStatic
        fun getInstance(
            firebaseDataSource: RemoteDataSource,
            localDataSource: BeatLocalDataSource
        ): BeatBoxRepository? {
            if (instance == null) {
                synchronized(BeatBoxRepository::class.java) {
                    if (instance == null) {
                        instance = BeatBoxRepository(firebaseDataSource, localDataSource)
                    }
                }
            }
            return instance
        }
    }

    suspend fun fetchAppSettings() = firebaseDataSource.fetchAppSettings()

    /**
     * On a successful response with data, copies each package preview's fields into a
     * PadSampleInfo row, stores the rows, and returns the remote result unchanged. A failure or
     * missing data returns a generic error and writes nothing.
     */
    suspend fun fetchDrumPadPackages(): RequestResult<DrumPadPackagePreviews> {
        val packages = firebaseDataSource.fetchPackagePreviews()
        val data = packages.data
        if (packages.isSuccess && data != null) {
            val samples = ArrayList<PadSampleInfo>()
            data.packages.forEach {
                samples.add(
                    PadSampleInfo().apply {
                        tag = it.id
                        imagePath = it.category
                        filePath = it.imageUrl
                        fileName = it.name
                        sampleName = it.previewMusicUrl
                        label = it.type
                    }
                )
            }

            localDataSource.insertDrumPadSamples(samples)
            return packages
        }
        return RequestResult.error("Error fetching beats")
    }

    suspend fun fetchDrumPackage(packageId: String): RequestResult<DrumPadPackage> {
        return firebaseDataSource.fetchPackage(packageId)
    }

    suspend fun fetchLibraryBeats(): RequestResult<Unit> {
        val settings = fetchAppSettings().data
        // A missing settings response counts as a request to update, so a failed settings fetch
        // forces a refresh. For example, a last update 25 hours ago passes the day check, while
        // one 2 hours ago with the flag false skips the fetch.
        val needUpdate = (settings?.isUpdateBeats) ?: true
        // Refresh at most once a day unless the settings request an update
        if (System.currentTimeMillis() - DrumPadPrefs.getBeatsLastUpdateTime() >= TimeUnit.DAYS.toMillis(1) || needUpdate) {
            val beatLibrary = firebaseDataSource.fetchBeatsLibrary()
            val libraryData = beatLibrary.data

            if (!beatLibrary.isSuccess || libraryData == null) return RequestResult.error("Error fetching beats")
            // A library without categories is treated as a failure, so nothing is stored and the
            // timestamp stays unchanged.
            val beatGroups: List<RemoteBeatGroupCategory> = libraryData.beatGroupCategories ?: return RequestResult.error("Error fetching beats")

            val beats = ArrayList<Beat>()
            val groups = ArrayList<BeatGroup>()
            val categories = ArrayList<SoundItem>()
            // Flattens the category, group and beat nesting into three lists, and each child row
            // carries its parents' ids. A missing own id becomes an empty string, while parent ids
            // are passed through as they are and may be null.
            beatGroups.forEach { category ->
                categories.add(
                        SoundItem(category._id ?: "",
                        category.name,
                        category.iconUrl,
                        category.beatsCount,
                        category.order,
                        category.showCategory)
                )
                val groupsOfCategory: List<RemoteBeatGroup> = (category.groups ?: ArrayList())
                groupsOfCategory.forEach { group ->
                    val beatsOfGroup: List<RemoteBeat> = (group.beats ?: ArrayList())
                    // The beat count is the size of the group's raw list, and 0 when the group has
                    // no beats list.
                    groups.add(BeatGroup(group._id ?: "", group.name, category._id, group.iconUrl, group.beats?.size ?: 0, group.getIsPremium(), group.order, group.showName, group.showGroup))
                    beatsOfGroup.forEach { beat ->
                        beats.add(Beat(beat._id ?: "", group._id, category._id, beat.name, beat.url,))
                    }
                }
            }

            localDataSource.insertDrumPadItems(beats)
            localDataSource.insertDrumPadGroups(groups)
            localDataSource.insertCategories(categories)
            // Set only after all three inserts complete, so an exception in any insert keeps the
            // old time and the next call tries again.
            DrumPadPrefs.touchBeatsLastUpdateTime()
            return RequestResult.success(Unit)
        }
        // A skipped refresh returns an error with an empty message, unlike the failure message
        // above.
        return RequestResult.error("")
    }

    suspend fun fetchLibraryLoops(): RequestResult<Unit> {
        val settings = fetchAppSettings().data
        // Gated by the same isUpdateBeats flag as the beat library, but checked against its own
        // loops timestamp.
        val needUpdate = settings?.isUpdateBeats ?: true
        // Refresh at most once a day unless the settings request an update
        if (System.currentTimeMillis() - DrumPadPrefs.getLoopsLastUpdateTime() >= TimeUnit.DAYS.toMillis(1) || needUpdate) {
            val loops = ArrayList<GroupBeat>()
            val groups = ArrayList<LoopGroup>()

            val loopLibrary = firebaseDataSource.fetchLoopsLibrary()
            val libraryData = loopLibrary.data

            if (!loopLibrary.isSuccess || libraryData == null) return RequestResult.error("Error fetching beats")
            val loopGroups: List<RemoteLoopGroup> = libraryData.loopCategories ?: return RequestResult.error("Error fetching beats")
            loopGroups.forEach { loopGroup ->
                val group = LoopGroup(
                    loopGroup._id ?: "",
                    loopGroup.name,
                    "",
                    loopGroup.iconUrl,
                    loopGroup.loops?.size ?: 0,
                    loopGroup.getIsPremium(),
                    loopGroup.order,
                    loopGroup.showName,
                    loopGroup.showCategory
                )
                groups.add(group)
                // Null entries inside the loop list are dropped before rows are built.
                val loopsOfGroup = loopGroup.loops?.filterNotNull() ?: ArrayList()
                loopsOfGroup.forEach {
                    val loop = GroupBeat(it._id ?: "", loopGroup._id, "", it.name, it.url)
                    loops.add(loop)
                }
            }
            // Groups are stored before their loops, and the loops timestamp is set only after both
            // inserts.
            localDataSource.insertLoopGroups(groups)
            localDataSource.insertLoops(loops)
            DrumPadPrefs.touchLoopsLastUpdateTime()
            return RequestResult.success(Unit)
        }
        return RequestResult.error("")
    }

    suspend fun fetchBeatGroupsOfCategory(category: SoundItem) = localDataSource.getDrumPadGroups(category)
    suspend fun fetchBeatsOfGroup(category: SoundItem?, group: BeatGroup) = localDataSource.getDrumPadItems(category, group)
    /**
     * Each access to these getters calls the local source again rather than keeping a value.
     */
    val localCategories get() = localDataSource.getSoundPacks()
    fun getDrumPackages() = localDataSource.observeDrumPadSamples()
    val beatCategories get() = localDataSource.observeCategories()
    val loopGroups get() = localDataSource.observeLoopGroups()
    suspend fun fetchLoopsOfGroup(group: LoopGroup?): List<GroupBeat> = localDataSource.getLoopsForGroup(group)

    fun getCurrentUser(): FirebaseUser? {
        return firebaseDataSource.getCurrentUser()
    }

    /**
     * Logged in means the remote source currently reports a user.
     */
    fun isUserLoggedIn(): Boolean {
        return getCurrentUser() != null
    }

    suspend fun updateCategory(category: DeviceAudioFile?) {
        // A null category throws NullPointerException at the !! before anything is stored.
        localDataSource.insertSoundPack(category!!)
    }

    fun signInWithCredential(credential: AuthCredential?, callback: ResultCallback<FirebaseUser>){
        firebaseDataSource.signInWithCredential(credential, callback)
    }

    /**
     * Wraps each name in a DeviceAudioFile and stores them all in one batch. A null name throws
     * inside the loop, so nothing from that call is stored.
     */
    suspend fun saveCategoryNames(names: List<String?>) {
        val items = ArrayList<DeviceAudioFile>()
        names.forEach {
            items.add(DeviceAudioFile(it!!))
        }
        localDataSource.insertSoundPacks(items)
    }

}
