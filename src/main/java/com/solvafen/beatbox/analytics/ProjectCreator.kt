/*
 * Builds editor projects on disk from a single audio file or from a drum pad recording, and turns
 * project tracks back into drum pad samples. An audio import runs as a chain of callbacks. The
 * file is resampled to 44100 Hz stereo if needed, converted to WAV if needed, then copied into a
 * new track whose frames and gains are measured before the metadata is saved. Drum pad projects
 * are built on a background task: each pad that has recorded hits becomes one track, and the
 * longest unmuted track sets the saved duration. Results reach callers through callbacks posted to
 * the main thread, while the two synchronous readers parse the saved metadata JSON.
 */
package com.solvafen.beatbox.analytics

import android.content.Context
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.common.StatusReporter
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.device.track.TrackSample
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample
import com.solvafen.beatbox.pagesredesign.main.ProjectType
import com.solvafen.beatbox.repository.AudioRepository
import com.solvafen.beatbox.repository.RepositoryProvider
import com.solvafen.beatbox.render.TaskExecutor
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.audio.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Keeps no state of its own; storage, repositories and threads are obtained through
 * ProjectStorage, RepositoryProvider, coroutine scopes and TaskExecutor on each call.
 */
object ProjectCreator {
    // Converts the source to WAV unless it already is one
    private fun convertIfNotWav(context: Context,
                                srcFile: File?,
                                outputDir: File,
                                audioRepository: AudioRepository,
                                listener: SelectionListener<Long>?,
                                callback: ResultCallback<File>) {
        // When srcFile is null the function returns without calling either callback method.
        if (srcFile != null) {
            val src = srcFile.path
            if (AudioUtils.getAudioFormat(src) != AudioFormat.WAV) {
                // The output name is fixed, so each conversion into the same outputDir overwrites
                // the previous converted file.
                val outputFile = File(outputDir, "convertedWavFile.wav")
                // The Boolean result of the export is ignored; success forwards the output file
                // the export was asked to write.
                audioRepository.exportWav(context, srcFile, outputFile, null, null, null, false, listener, object : ResultCallback<Boolean> {
                    override fun onSuccess(t: Boolean) {
                        callback.onSuccess(outputFile)
                    }

                    override fun onError(error: String) {
                        callback.onError(error)
                    }
                })
            } else {
                // An existing WAV is passed through as the same File, without copying.
                callback.onSuccess(srcFile)
            }
        }
    }

    /**
     * Resampling is triggered by either the sample rate or the channel count: for example a 44100
     * Hz mono file still goes through changeSampleRate. A null file calls neither callback method.
     */
    private fun resampleTo44100(file: File?,
                                outputDir: File,
                                audioRepository: AudioRepository,
                                listener: SelectionListener<Long>?,
                                callback: ResultCallback<File>) {
        if (file != null) {
            val sampleRate = AudioUtils.getSampleRate(file.path)
            if (sampleRate != 44100 || AudioUtils.getChannelCount(file.path) != 2) {
                // Fixed name again, so a later import into the same directory replaces this file.
                val outputFile = File(outputDir, "changedSampleRateSrc.wav")
                audioRepository.changeSampleRate(file, outputFile, listener, object : ResultCallback<Boolean> {
                    override fun onSuccess(t: Boolean) {
                        callback.onSuccess(outputFile)
                    }

                    override fun onError(error: String) {
                        StatusReporter.report(this, error)
                        callback.onError(error)
                    }
                })
            } else {
                callback.onSuccess(file)
            }
        }
    }

    /**
     * Converts every track's samples into DPRecordSample lists and stores them in the recording's
     * sampleMap. It grows the recording's duration to cover the longest track and rebuilds the
     * sorted list. The passed recording is changed in place and returned, and null comes back when
     * either argument is null.
     */
    @JvmStatic
    fun populateDrumPadSamples(tracks: List<Track>?, drumSampleRecording: DrumPadRecording?): DrumPadRecording? {
        if (drumSampleRecording != null && tracks != null) {
            for (track in tracks) {
                val samplesForButton = ArrayList<DPRecordSample>()
                for (trackSample in track.samples) {
                    val sample = DPRecordSample(trackSample.startPosition, trackSample.originalDuration, track.metaId)
                    sample.setSampleDurationMS(trackSample.duration)
                    sample.startOffsetMS = trackSample.startOffset
                    samplesForButton.add(sample)
                }

                if (samplesForButton.isNotEmpty()) {
                    // The key is the first sample's dpButtonSampleId, so a later track producing
                    // the same key replaces the earlier list. Tracks with no samples leave the map
                    // untouched, and a null sampleMap throws here.
                    drumSampleRecording.sampleMap!![samplesForButton[0].dpButtonSampleId] = samplesForButton
                }

                // Duration only grows: with a recording of 4000 ms and tracks of 3000 and 5000 ms
                // it ends at 5000.
                if (track.totalLength > drumSampleRecording.duration) {
                    drumSampleRecording.setDuration(track.totalLength)
                }
            }
            // Runs once after every track has been added, so the sorted list reflects the full
            // map.
            drumSampleRecording.buildSortedSampleList()
        }

        return drumSampleRecording
    }

    /**
     * Opens the fixed "tool_temp" project, so each call works in the same temporary project
     * directory, and imports the file into it on an IO coroutine. On success it builds one track
     * from the WAV. The callback receives the project, or null on error, on the main thread.
     */
    @JvmStatic
    fun createTempEditorProjectFromAudio(context: Context,
                                         file: File?,
                                         listener: SelectionListener<Long>?,
                                         callback: (EditorProject?) -> Unit) {
        val store = ProjectStorage.openEditorProject(context, "tool_temp")
        store.type = ProjectType.SINGLE_TRACK_TEMP_EDITOR_PROJECT

        // Captured by the success callback and filled with at most one track.
        val tracks = ArrayList<Track>()
        val action = object : ResultCallback<File> {
            override fun onSuccess(wavFile: File) {
                CoroutineScope(Dispatchers.IO).launch {
                    val sourceFile = FileUtils.createSourceFile(store.tracksDirectory)
                    val outputFile = FileUtils.createEditingFile(store.tracksDirectory)
                    val trackId = UUID.randomUUID().toString()
                    val track = Track.create(sourceFile, outputFile, trackId, -1)
                    // Both the editing copy and the content copy start as the same WAV bytes.
                    FileUtils.copyFile(wavFile, track.editedMusicWav)
                    FileUtils.copyFile(wavFile, track.contentFile)

                    var soundFile: CheapSoundFile? = null
                    // If reading the file throws IOException, soundFile stays null and the track
                    // is not added. The metadata below is then saved with an empty track list.
                    try {
                        soundFile = CheapSoundFile.create(track.editedMusicWav.path)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    if (soundFile != null) {
                        // Duration comes from AudioUtils on the copied file, while frame count and
                        // gains come from the parsed sound file.
                        val duration = AudioUtils.estimateDurationMs(track.editedMusicWav)
                        track.setDuration(duration, true)
                        track.setAudioFramesCount(soundFile.numFrames)
                        track.setAudioGains(soundFile.frameGains)
                        tracks.add(track)
                    }
                    val projectJsonStore = ProjectJsonStore(store.metaDataFile)
                    projectJsonStore.setTracks(tracks)
                    // Saves the track's duration even when the track was not added to the list.
                    projectJsonStore.save(track.duration)
                    CoroutineScope(Dispatchers.Main).launch { callback.invoke(store) }
                }
            }

            override fun onError(error: String) {
                CoroutineScope(Dispatchers.Main).launch { callback.invoke(null) }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            val audioRepository = RepositoryProvider.provideAudioRepository(context)
            // Conversion outputs are written into the project's root directory, while the track
            // copies go into tracksDirectory.
            importAudioIntoProject(context, file, store.rootDirectory, audioRepository, listener, action)
        }
    }

    /**
     * Returns the "duration" integer from the metadata JSON. The result is 0 when readJson yields
     * null or the key is absent or not an int, and a null metaDataFile throws.
     */
    @JvmStatic
    fun readDurationFromMetadata(editorProject: EditorProject): Int {
        val metadataFile = editorProject.metaDataFile
        val jsonObject = FileUtils.readJson(metadataFile!!)
        if (jsonObject != null) {
            try {
                return jsonObject.getInt("duration")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return 0
    }

    /**
     * Builds a project from a drum pad recording on a background thread. Multi-track and temporary
     * requests reuse the fixed "Drum_Temp" project, and anything else creates a new named project.
     * If either the recording or the players are null, nothing is built and the callback is not
     * called.
     */
    fun createProjectFromDrumPad(context: Context,
                                 devicePadPlayers: List<DrumPadPlayer>?,
                                 drumPadRecording: DrumPadRecording?,
                                 createMultiTrack: Boolean,
                                 projectName: String?,
                                 tempProject: Boolean,
                                 callback: (EditorProject?) -> Unit) {
        TaskExecutor.getInstance().executeBackground(object : Runnable {
            override fun run() {
                if (drumPadRecording != null && devicePadPlayers != null) {
                    val editorProject: EditorProject = if (createMultiTrack || tempProject) {
                        ProjectStorage.openEditorProject(context, "Drum_Temp")
                    } else {
                        ProjectStorage.createEditorProject(context, null, projectName)
                    }

                    // A temporary request without createMultiTrack still gets the drum pad record
                    // type, although it lives in "Drum_Temp".
                    if (createMultiTrack) {
                        editorProject.type = ProjectType.MULTI_TRACK_TEMP_EDITOR_PROJECT
                    } else {
                        editorProject.type = ProjectType.DRUM_PAD_RECORD_PROJECT
                    }

                    val tracks = ArrayList<Track>()
                    for (dp in devicePadPlayers) {
                        val buttonId = dp.drumButtonData.id

                        // Hits are looked up by pad position, and a pad with no hits produces no
                        // track or files. A null sampleMap throws here.
                        val samplesForButton = drumPadRecording.sampleMap!![dp.padPosition]
                        if (samplesForButton != null && !samplesForButton.isEmpty()) {
                            // File names come from the pad's button id, so they are stable across
                            // builds into the same project.
                            val sourceFile = File(editorProject.tracksDirectory, buttonId + "_source.wav")
                            val outputFile = File(editorProject.tracksDirectory, buttonId + "_editing.wav")

                            val trackId = UUID.randomUUID().toString()
                            val track = Track.create(sourceFile, outputFile, trackId, dp.padPosition)
                            track.setDuration(dp.sampleLengthMs, false)
                            FileUtils.copyFile(dp.wavFile, track.contentFile)
                            FileUtils.copyFile(dp.wavFile, track.editedMusicWav)

                            val trackSampleList = ArrayList<TrackSample>()

                            val samplesForButtonCount = samplesForButton.size
                            var i = 0
                            // Each hit becomes one TrackSample in list order, indexed by its
                            // position and sized by the pad's sample length.
                            while (i < samplesForButtonCount) {
                                val sampleOnGrid = samplesForButton[i]
                                val trackSample = TrackSample(i, dp.sampleLengthMs)
                                trackSample.setStartOffset(sampleOnGrid.startOffsetMS)
                                // The previous sample's end, or 0 for the first, is handed to
                                // setStart together with the new position.
                                val previousEnd = if (i > 0) trackSampleList[i - 1].end else 0
                                // The grid position is moved back by the trimmed start: a hit at
                                // 2000 ms with a 150 ms start offset gives 1850.
                                val position = sampleOnGrid.positionMS - sampleOnGrid.startOffsetMS
                                trackSample.setStart(position, previousEnd)
                                // Whatever is left past the played part counts as trimmed from the
                                // end: original 800, duration 500 and start offset 150 give 150.
                                val endOffset = sampleOnGrid.originalDurationMS - sampleOnGrid.durationMS - sampleOnGrid.startOffsetMS
                                trackSample.setEndOffset(endOffset)
                                trackSample.setDuration(sampleOnGrid.durationMS)
                                trackSampleList.add(trackSample)
                                i++
                            }
                            track.samples = trackSampleList
                            if (createMultiTrack) {
                                // Pad the track with silence up to the end of the recording
                                val lastSampleEnd = (drumPadRecording.duration - trackSampleList[trackSampleList.size - 1].end).toInt()
                                track.setEndEmptyPartDuration(lastSampleEnd)
                            }

                            try {
                                // On IOException the track is still added, only without gains and
                                // frame count.
                                val soundFile = CheapSoundFile.create(dp.wavFile.path)!!
                                track.setAudioGains(soundFile.frameGains)
                                track.setAudioFramesCount(soundFile.numFrames)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            tracks.add(track)
                        }
                    }

                    val projectJsonStore = ProjectJsonStore(editorProject.metaDataFile)
                    projectJsonStore.setTracks(tracks)
                    // Muted tracks are skipped, and the result is 0 when there are no tracks or
                    // all of them are muted.
                    var duration = 0
                    for (track in tracks) {
                        if (!track.isMute && track.length >= duration) {
                            duration = track.length
                        }
                    }

                    projectJsonStore.save(duration)
                    // The callback is posted to the UI thread only after the metadata has been
                    // saved.
                    TaskExecutor.getInstance().executeOnUi(object : Runnable {
                        override fun run() {
                            callback(editorProject)
                        }
                    })
                }
            }
        })
    }

    /**
     * Parses each saved track JSON against the project root and wraps it in a TrackPlayer marked
     * finished. It returns the players' tracks in saved order. Entries that throw JSONException
     * are skipped, and a missing track array yields an empty list.
     */
    fun loadTrackList(editorProject: EditorProject): List<Track> {
        val projectJsonStore = ProjectJsonStore(editorProject.metaDataFile)
        val trackPlayers = ArrayList<TrackPlayer>()
        val jsTracks = projectJsonStore.getTracks()
        val savedTracks = ArrayList<Track>()
        if (jsTracks != null) {
            for (i in 0 until jsTracks.length()) {
                try {
                    val json = jsTracks.getJSONObject(i)
                    val track = Track.fromJson(json, editorProject.rootDirectory)
                    val trackPlayer = TrackPlayer(track)
                    trackPlayer.markFinished()
                    trackPlayers.add(trackPlayer)
                    savedTracks.add(trackPlayer.track)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

        return savedTracks
    }

    // Resamples to 44100 Hz first, then converts the result to WAV
    fun importAudioIntoProject(context: Context,
                               file: File?,
                               projectRoot: File,
                               audioRepository: AudioRepository,
                               listener: SelectionListener<Long>?,
                               actionCallback: ResultCallback<File>) {
        // Resampling gets no listener, so progress is only reported during the WAV conversion. The
        // resampled file, or the original, is what convertIfNotWav then checks.
        resampleTo44100(file, projectRoot, audioRepository, null, object : ResultCallback<File> {
            override fun onSuccess(wavFile: File) {
                convertIfNotWav(context, wavFile, projectRoot, audioRepository, listener, object : ResultCallback<File> {
                    override fun onSuccess(wavFile: File) {
                        actionCallback.onSuccess(wavFile)
                    }

                    override fun onError(error: String) {
                        // A failure in either stage is reported and then forwarded to
                        // actionCallback's onError.
                        StatusReporter.report(this, error)
                        actionCallback.onError(error)
                    }
                })
            }

            override fun onError(error: String) {
                StatusReporter.report(this, error)
                actionCallback.onError(error)
            }
        })
    }
}
