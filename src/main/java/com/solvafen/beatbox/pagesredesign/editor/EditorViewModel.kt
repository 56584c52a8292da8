/*
 * Holds the editor screen's state: the open project, its tracks paired one-to-one with TrackPlayer
 * wrappers, the undo history, the metadata store and the LiveData events the UI observes. A
 * project is set up fresh by loadNewProject, from its metadata by loadFilesFromProject, or from a
 * saved Bundle, and each path rebuilds trackList and musicTrackWrapperList before posting
 * projectLoadedLiveData. Imported music goes through a chain that first normalises the sample rate
 * and channels, then converts to WAV, and delivers the result on the main thread. The selected
 * track is read from editorToolsManager's selectedTrackIndex, which indexes musicTrackWrapperList,
 * so the lateinit controllers must be assigned before those getters run.
 */
package com.solvafen.beatbox.pagesredesign.editor

import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.voxbox.drumpad.R
import com.solvafen.beatbox.BaseViewModel
import com.solvafen.beatbox.ConsumablePair
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.ads.PremiumDialogFragment.PremiumReason
import com.solvafen.beatbox.analytics.ProjectJsonStore
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.history.HistoryHelper
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.player.MultiTrackPlayer
import com.solvafen.beatbox.trackview.WaveformView.CutMaskType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.File

@Keep
class EditorViewModel(application: Application): BaseViewModel(application) {
    /**
     * Stays null until a load method runs; root, rootPath and several methods dereference it with
     * !!, so they throw if called before that.
     */
    var editorProject: EditorProject? = null
    /**
     * Only loadNewProject sets this to true, including when loadFilesFromProject falls back to it.
     */
    var isNewProject = false
        private set
    /**
     * Holds the same Track objects as musicTrackWrapperList, in the same order. Each load replaces
     * the list instance instead of clearing it, so historyHelper must be rebuilt around the new
     * one.
     */
    var trackList: MutableList<Track> = ArrayList()
    var openAs = EditorTool.MIXER
    var nextAction = NextAction.NEXT_ACTION_EXPORT
    var multiTrackPlayer: MultiTrackPlayer? = null
    var hintsOpen = false
    var currentEditingTrackPlaybackPosition = 0
    var currentOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    /**
     * Indexed directly by editorToolsManager.selectedTrackIndex in the selection getters below.
     */
    var musicTrackWrapperList: MutableList<TrackPlayer> = ArrayList()
        private set
    val isProjectNull: Boolean
        get() = editorProject == null
    var historyHelper: HistoryHelper? = null
        private set
    /**
     * Only loadFilesFromProject assigns this; loadNewProject leaves any earlier value in place.
     */
    var metaDataHelper: ProjectJsonStore? = null
    /**
     * The Event carries no payload, so observers react only to the emission itself.
     */
    private val projectLoadedLiveData = MutableLiveData<Event<*>>()
    val openSubscriptionLiveData = MutableLiveData<Event<Boolean>>()
    val openSubOrRewardedDialog = MutableLiveData<ConsumablePair<Runnable, PremiumReason>>()
    /**
     * Reading currentEditingTrackPosition or the currentEditing getters before this is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var recordingManager: EditorRecordingController
    lateinit var editorToolsManager: TrackEditorController
    lateinit var uiInteractionsManager: EditorUiController

    fun getProjectLoadedLiveData(): LiveData<Event<*>> = projectLoadedLiveData

    /**
     * Posts a fresh Event so observers run their load handling again; LiveData.setValue must be
     * called on the main thread.
     */
    fun projectLoaded() {
        projectLoadedLiveData.value = Event<Any>()
    }

    fun loadNewProject(rootDir: File?) {
        isNewProject = true
        // A new project is created under rootDir with the "Beat_" prefix, and it starts with empty
        // track lists.
        editorProject = ProjectStorage.createEditorProject(application, rootDir, "Beat_")
        musicTrackWrapperList = ArrayList()
        trackList = ArrayList()
        historyHelper = HistoryHelper(trackList, editorProject)
        projectLoadedLiveData.value = Event<Any>()
    }

    fun loadFilesFromProject() {
        isNewProject = false
        // Requires editorProject to be set already, as loadFromBundle does just before calling
        // this.
        val metaDataFile = editorProject!!.metaDataFile
        metaDataHelper = ProjectJsonStore(metaDataFile)
        musicTrackWrapperList = ArrayList()
        trackList = ArrayList()
        val tracks = metaDataHelper!!.tracks
        if (tracks != null) {
            val len = tracks.length()
            for (i in 0 until len) {
                try {
                    // An entry that throws JSONException is logged and skipped, so one bad track
                    // does not stop the others from loading.
                    val track = Track.fromJson(tracks.getJSONObject(i), root)
                    val trackPlayer = TrackPlayer(track)
                    trackPlayer.markFinished()
                    musicTrackWrapperList.add(trackPlayer)
                    trackList.add(trackPlayer.track)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // This runs when the array is empty or every entry failed. loadNewProject already
            // posts one event, and the next line posts a second.
            if (trackList.isEmpty()) {
                loadNewProject(root)
                projectLoadedLiveData.value = Event<Any>()
                return
            }
            historyHelper = HistoryHelper(trackList, editorProject)
            projectLoadedLiveData.value = Event<Any>()
        } else {
            // If the metadata has no tracks array at all, a fresh project is started under the
            // current root.
            loadNewProject(root)
        }
    }

    fun loadFromBundle(savedInstanceState: Bundle) {
        // Only the root path is restored; the tracks are then read again from the project's
        // metadata file.
        val rootDir = savedInstanceState.getString("projectRootDir", "")
        editorProject = EditorProject(rootDir)
        loadFilesFromProject()
    }

    /**
     * Runs checkSampleRate first, then checkForConverting on its output. Each outcome of either
     * stage is relayed to actionCallback through a new Main-dispatcher coroutine, so the caller is
     * notified on the main thread whatever thread the repository calls back on.
     */
    fun processAddingMusicFile(
        srcFile: File,
        onProgressListener: SelectionListener<Long>?,
        actionCallback: ResultCallback<File>
    ) {
        checkSampleRate(
            srcFile, onProgressListener, object : ResultCallback<File> {
                override fun onError(message: String?) {
                    super.onError(message)
                    CoroutineScope(Dispatchers.Main).launch {
                        actionCallback.onError(message)
                    }
                }

                override fun onSuccess(result: File) {
                    checkForConverting(result, object : ResultCallback<File> {
                        override fun onError(message: String?) {
                            super.onError(message)
                            CoroutineScope(Dispatchers.Main).launch {
                                actionCallback.onError(message)
                            }
                        }

                        override fun onSuccess(result: File) {
                            CoroutineScope(Dispatchers.Main).launch {
                                actionCallback.onSuccess(result)
                            }
                        }
                    })
                }
            })
    }

    private fun checkSampleRate(
        selectedFile: File,
        onProgressListener: SelectionListener<Long>?,
        resultCallback: ResultCallback<File>
    ) {
        val sampleRate = AudioUtils.getSampleRate(selectedFile.path)
        // Only 44100 Hz with exactly 2 channels passes unchanged; for example, a 48000 Hz stereo
        // file or a 44100 Hz mono file is resampled. The output always has the same fixed name in
        // the project root, so each import overwrites the previous intermediate file.
        if (sampleRate != 44100 || AudioUtils.getChannelCount(selectedFile.path) != 2) {
            val dstFile = File(root, "changedSampleRateSrc.wav")
            audioRepository.changeSampleRate(
                selectedFile,
                dstFile,
                onProgressListener,
                SampleRateCheckCallback(resultCallback, dstFile))
        } else {
            // When no resampling is needed, the callback runs synchronously on the calling thread.
            resultCallback.onSuccess(selectedFile)
        }
    }

    private fun checkForConverting(selectedFile: File, resultCallback: ResultCallback<File>) {
        val audioFormat = AudioUtils.getAudioFormat(selectedFile.path)
        // Any format other than WAV is exported to a fixed convertedWavFile.wav in the root. Its
        // progress goes to the shared progress LiveData rather than to the listener given to
        // processAddingMusicFile.
        if (audioFormat != AudioFormat.WAV) {
            val dstFile = File(root, "convertedWavFile.wav")
            audioRepository.exportWav(application,
                    selectedFile, dstFile, null, null, null, false,
                    object : SelectionListener<Long> {
                        override fun onSelected(item: Long) {
                            // Skips the post when the value equals the last one, so observers are
                            // not woken for repeated progress values.
                            if (item != onProgressLiveData.value?.content) {
                                onProgressLiveData.value = Event(item)
                            }
                        }

                        override fun onDeselected(item: Long) {
                            onProgressStartLiveData.value = Event(item)
                        }
                    }, FileResultCallback(resultCallback, dstFile))
        } else {
            resultCallback.onSuccess(selectedFile)
        }
    }

    //--------- Check If Mono ---------
    fun checkIsMono(srcFile: File): Boolean {
        // Only a channel count of exactly 1 counts as mono.
        val channelCount = AudioUtils.getChannelCount(srcFile.path)
        return channelCount == 1
    }

    fun cutWithCheapSoundFile(
        sourceFile: File?,
        destFile: File?,
        fromPos: Int,
        toPos: Int,
        cutMaskType: CutMaskType?,
        callback: ResultCallback<Boolean>?
    ) {
        // A direct pass-through with no checks; fromPos and toPos are forwarded in that order.
        audioRepository.trimAudio(sourceFile, destFile, fromPos, toPos, cutMaskType, callback)
    }

    fun changeTempoAndPitch(
        srcFile: File?,
        destFile: File?,
        tempo: Float,
        pitch: Float,
        callback: ResultCallback<Boolean>?
    ) {
        audioRepository.changeTempoAndPitch(srcFile, destFile, tempo, pitch, callback)
    }

    val durationMS: Int
        get() = if (multiTrackPlayer != null) multiTrackPlayer!!.maxLength else 0

    /**
     * First disables every wrapper, then re-enables those whose track id matches a track in
     * multiTrackPlayer.currentTracks, so wrappers missing from the player end up disallowed.
     * Nothing changes when multiTrackPlayer is null.
     */
    fun updatePlayingTracks() {
        if (multiTrackPlayer != null) {
            for (trackWrapper in musicTrackWrapperList) {
                trackWrapper.isAllowed = false
            }
            for (track in multiTrackPlayer!!.currentTracks) {
                for (trackWrapper in musicTrackWrapperList) {
                    if (trackWrapper.track!!.id == track.id) {
                        trackWrapper.isAllowed = true
                    }
                }
            }
        }
    }

    fun releasePlayers() {
        // Releases each player but keeps it in the list, so the list must be rebuilt by a load
        // before playback.
        for (trackWrapper in musicTrackWrapperList) {
            trackWrapper.release()
        }
    }

    val tracksCount: Int
        get() = trackList.size

    //--------- Track Editor functions ---------
    val currentEditingTrackPosition: Int
        get() = editorToolsManager.selectedTrackIndex

    fun findNotMutedTrackWrappers(): List<TrackPlayer> {
        val resultWrappers: MutableList<TrackPlayer> = ArrayList()
        for (wrapper in musicTrackWrapperList) {
            val track = wrapper.track
            if (!track!!.isMute) {
                resultWrappers.add(wrapper)
            }
        }
        return resultWrappers
    }

    /**
     * Filters on the isSolo flag alone; mute state is not checked.
     */
    fun findSoloNotMutedTrackWrappers(): List<TrackPlayer> {
        val trackPlayers: MutableList<TrackPlayer> = ArrayList()
        for (wrapper in musicTrackWrapperList) {
            val track = wrapper.track
            if (track!!.isSolo) {
                trackPlayers.add(wrapper)
            }
        }
        return trackPlayers
    }

    /**
     * Solo takes precedence. With tracks A (solo), B and C, only A is returned; with no solo
     * tracks, every unmuted track is returned.
     */
    val playingTrackWrappers: List<TrackPlayer>
        get() {
            val playingTrackWrappers = findSoloNotMutedTrackWrappers()
            return if (playingTrackWrappers.isEmpty()) {
                findNotMutedTrackWrappers()
            } else playingTrackWrappers
        }

    /**
     * Trims the wrapper's content file into the shared single-track result file, passing
     * loopLength and frameOffset as the two positions and currentZone as the mask. Progress is
     * hidden on both outcomes, but callback runs only on success.
     */
    fun cutAudio(trackWrapper: TrackPlayer, callback: (File) -> Unit) {
        val destFile = ProjectStorage.getSingleTrackResultFile(application)
        val message = application.getString(R.string.trimming)
        showProgress(message, false)
        audioRepository.trimAudio(
            trackWrapper.track?.contentFile,
            destFile,
            trackWrapper.loopLength,
            trackWrapper.frameOffset,
            trackWrapper.currentZone,
            object : ResultCallback<Boolean> {
                override fun onError(message: String?) {
                    super.onError(message)
                    hideProgress()
                }

                override fun onSuccess(result: Boolean) {
                    hideProgress()
                    callback.invoke(destFile)
                }
            }
        )
    }

    fun deleteUnusedFiles() {
        // Does nothing without a project or a history; otherwise it passes the history and the
        // tracks directory path to FileUtils.deleteUnusedTrackFiles.
        if (isProjectNull) return
        if (historyHelper != null) {
            val tracksPath = editorProject!!.tracksDirectory.path
            FileUtils.deleteUnusedTrackFiles(historyHelper!!, tracksPath)
        }
    }

    fun createEditingFileNameForEmptyTrack(): File {
        return FileUtils.createEditingFile(editorProject!!.tracksDirectory)
    }

    fun createSourceFileNameForEmptyTrack(): File {
        return FileUtils.createSourceFile(editorProject!!.tracksDirectory)
    }

    fun showSubscriptionPage() {
        openSubscriptionLiveData.value = Event(true)
    }

    fun showSubOrRewardDialog(runnable: Runnable?, premiumAction: PremiumReason) {
        openSubOrRewardedDialog.value = ConsumablePair(runnable, premiumAction)
    }

    //--------- Getters ---------
    val root: File
        get() = editorProject!!.rootDirectory
    /**
     * A negative selectedTrackIndex means no selection and yields null; an index at or beyond the
     * list size throws.
     */
    val currentEditingMusicTrack: Track?
        get() = if (editorToolsManager.selectedTrackIndex < 0) null else musicTrackWrapperList[editorToolsManager.selectedTrackIndex].track
    val currentEditingMusicWrapper: TrackPlayer?
        get() = if (editorToolsManager.selectedTrackIndex < 0) null else musicTrackWrapperList[editorToolsManager.selectedTrackIndex]
    val rootPath: String
        get() = editorProject!!.rootDirectory.path
    /**
     * True for the cutter, tempo and volume tools; MIXER and every other tool give false.
     */
    val isOpenAsSingleTrack: Boolean
        get() = openAs == EditorTool.CUTTER
                || openAs == EditorTool.TEMPO_CHANGER
                || openAs == EditorTool.VOLUME_CHANGER
}
