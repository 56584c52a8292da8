/*
 * Stores and reads the beatbox library (drum pad items with their groups and categories, pad
 * samples, loops and loop groups, and device audio files) through four DAOs taken from one shared
 * BeatBoxDataBase. Each bulk insert calls the DAO's delete method for that table before its
 * insert, so a call replaces the stored list rather than adding to it. The observe methods return
 * LiveData straight from the DAO, while the suspend getters run one query per call. Callers get
 * the single instance through getInstance.
 */
package com.solvafen.beatbox.datasource.local

import android.content.Context
import androidx.lifecycle.LiveData
import com.solvafen.beatbox.device.DeviceAudioFile
import com.solvafen.beatbox.device.SoundItem
import com.solvafen.beatbox.device.beat.Beat
import com.solvafen.beatbox.device.beat.BeatGroup
import com.solvafen.beatbox.device.loop.GroupBeat
import com.solvafen.beatbox.device.loop.LoopGroup
import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo
import com.solvafen.beatbox.render.TaskExecutor

class RoomLocalDataSource private constructor(context: Context) : BeatLocalDataSource {

    private val libraryBeatsDao: BeatDao
    private val libraryLoopsDao: BeatGroupDao
    private val drumPackagesDao: DrumPackageDao
    private val deviceAudioFilesDao: DeviceFileDao

    init {
        libraryBeatsDao = BeatBoxDataBase.getInstance(context).beatDao
        libraryLoopsDao = BeatBoxDataBase.getInstance(context).loopDao
        drumPackagesDao = BeatBoxDataBase.getInstance(context).drumPackageDao
        deviceAudioFilesDao = BeatBoxDataBase.getInstance(context).deviceFileDao

        TaskExecutor.Companion.get()
    }

    /**
     * Delete and insert are two separate DAO calls. If insertBeats throws, the rows removed by
     * deleteBeats stay removed.
     */
    override suspend fun insertDrumPadItems(drumPadItems: List<Beat>) {
        libraryBeatsDao.deleteBeats()
        libraryBeatsDao.insertBeats(drumPadItems)
    }

    /**
     * Loops and loop groups share libraryLoopsDao but are cleared separately, so replacing loops
     * leaves the stored groups untouched.
     */
    override suspend fun insertLoops(loops: List<GroupBeat>) {
        libraryLoopsDao.deleteBeats()
        libraryLoopsDao.insertBeats(loops)
    }

    override suspend fun insertLoopGroups(allLoopGroups: List<LoopGroup>) {
        libraryLoopsDao.deleteGroups()
        libraryLoopsDao.insertGroups(allLoopGroups)
    }

    override fun observeDrumPadSamples(): LiveData<List<PadSampleInfo>> {
        return drumPackagesDao.getAll()
    }

    override suspend fun insertDrumPadGroups(allGroups: List<BeatGroup>) {
        libraryBeatsDao.deleteBeatTypeGroups()
        libraryBeatsDao.insertBeatTypeGroups(allGroups)
    }

    override suspend fun insertDrumPadSamples(drumPadSamples: List<PadSampleInfo>) {
        drumPackagesDao.deleteAll()
        drumPackagesDao.insertAll(drumPadSamples)
    }

    override fun getSoundPacks() = deviceAudioFilesDao.getAll()

    /**
     * A null category or group passes a null id to the query. How the query treats null is up to
     * the DAO.
     */
    override suspend fun getDrumPadItems(
        category: SoundItem?,
        drumGroup: BeatGroup?
    ) = libraryBeatsDao.getBeatsByGroupAndCategory(drumGroup?.id, category?.id)

    override suspend fun insertSoundPacks(deviceFiles: List<DeviceAudioFile>) {
        deviceAudioFilesDao.deleteAll()
        deviceAudioFilesDao.insertAll(deviceFiles)
    }

    override suspend fun getDrumPadGroups(category: SoundItem?) =
        libraryBeatsDao.getBeatTypeGroups(category?.id, 1)

    override suspend fun getLoopsForGroup(loopGroup: LoopGroup?): List<GroupBeat> =
        libraryLoopsDao.getBeats(loopGroup?.id)

    override fun observeLoopGroups(): LiveData<List<LoopGroup>> = libraryLoopsDao.getGroups(1)

    /**
     * Unlike insertSoundPacks, this adds one file without clearing existing rows first.
     */
    override suspend fun insertSoundPack(deviceAudioFile: DeviceAudioFile) =
        deviceAudioFilesDao.insert(deviceAudioFile)

    override suspend fun insertCategories(allCategories: List<SoundItem>) {
        libraryBeatsDao.deleteBeatCategories()
        libraryBeatsDao.insertBeatCategories(allCategories)
    }

    override fun observeCategories(): LiveData<List<SoundItem>> =
        libraryBeatsDao.getBeatCategories(1)

    companion object {

        private var instance: RoomLocalDataSource? = null

        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance. Only the context from the
        // first successful call is used, and later contexts are ignored.
        fun getInstance(context: Context): RoomLocalDataSource {
            if (null == instance) {
                synchronized(RoomLocalDataSource::class.java) {
                    if (instance == null) {
                        instance = RoomLocalDataSource(context)
                    }
                }
            }
            return instance!!
        }
    }
}
