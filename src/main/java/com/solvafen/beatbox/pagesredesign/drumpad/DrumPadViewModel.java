/*
 * Keeps the drum pad screen's shared state (the button list, the project directory and the current
 * LoopRecorder) and routes recorded samples into that recorder. Players made by createDpSample all
 * report to one listener, which hands each sample to addRecordSampleToRec. The recorder must be
 * set with setDpRecordManager first, or samples are dropped. saveRecordedAudio turns the players
 * and the recorder's live recording into an editor project, exports it to a new WAV tool file,
 * deletes the project folder on success and reports the outcome through its callback. convertToWav
 * passes a file conversion to the audio repository.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Keep;

import com.solvafen.beatbox.BaseViewModel;
import com.solvafen.beatbox.common.ResultCallback;
import com.solvafen.beatbox.common.StatusReporter;
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer;
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording;
import com.solvafen.beatbox.model.local.project.EditorProject;
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample;
import com.solvafen.beatbox.pagesredesign.editor.ToolType;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.analytics.ProjectCreator;
import com.solvafen.beatbox.analytics.ProjectStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DrumPadViewModel extends BaseViewModel {
    private File projectRootDir;
    /**
     * Starts empty. setDrumButtonData stores the given list object itself, so the caller and this
     * model share it.
     */
    private List<DrumButtonData> drumButtonData = new ArrayList(0);
    /**
     * Null until setDpRecordManager is called; the recording paths check for null and then do
     * nothing.
     */
    private LoopRecorder dpRecordManager;
    private final LoopRecorder.RecordCallback dpRecordListener = new LoopRecorder.RecordCallback() {
        @Override
        public final void onRecordFinished(DPRecordSample dpRecordSample, DrumPadPlayer dpSample, boolean originalHit) {
            // The sample may be null. Only non-null samples are logged; a null one is still
            // forwarded, and addRecordSampleToRec ignores it.
            if (dpRecordSample != null) {
                Log.d("dpRecordSample", "position = " + dpRecordSample.getPositionMS() + " sample pos = " + dpSample.getPadId());
            }
            DrumPadViewModel drumPadViewModel = DrumPadViewModel.this;
            // dpSample itself must be non-null; this check throws otherwise.
            Intrinsics.checkExpressionValueIsNotNull(dpSample, "dpSample");
            drumPadViewModel.addRecordSampleToRec(dpRecordSample, dpSample, originalHit);
        }
    };

    public DrumPadViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    /**
     * While recording is on, a sample goes to the live recording. When recording is only pending,
     * a sample is queued only if it came from a non-loop player and originalHit is true. Every
     * other sample is dropped, and so is every sample when neither state holds.
     */
    private final void addRecordSampleToRec(DPRecordSample dPRecordSample, DrumPadPlayer drumPadPlayer, boolean originalHit) {
        LoopRecorder loopRecorder = this.dpRecordManager;
        if (!(loopRecorder == null || dPRecordSample == null)) {
            if (loopRecorder.isRecording()) {
                loopRecorder.addLiveSample(dPRecordSample);
            } else if (!(!loopRecorder.isPendingRecording() || drumPadPlayer.isLoop() || !originalHit)) {
                loopRecorder.addPendingSample(dPRecordSample);
            }
        }
    }

    public final void convertToWav(File srcFile, File dstFile, ResultCallback<Boolean> actionCallback) {
        Intrinsics.checkParameterIsNotNull(srcFile, "srcFile");
        Intrinsics.checkParameterIsNotNull(dstFile, "dstFile");
        Intrinsics.checkParameterIsNotNull(actionCallback, "actionCallback");
        getAudioRepository().exportWav(getApplication(), srcFile, dstFile, 44100, null, 2, false, null, actionCallback);
    }

    /**
     * Every player made here reports to the same listener, which is how its samples reach the
     * recorder.
     */
    public final DrumPadPlayer createDpSample(DrumButtonData drumButtonData) {
        Intrinsics.checkParameterIsNotNull(drumButtonData, "drumButtonData");
        DrumPadPlayer dpSample = new DrumPadPlayer(drumButtonData);
        dpSample.setListener(dpRecordListener);
        return dpSample;
    }

    public final LoopRecorder.RecordCallback getDpRecordListener() {
        return this.dpRecordListener;
    }

    public final LoopRecorder getDpRecordManager() {
        return this.dpRecordManager;
    }

    public final List<DrumButtonData> getDrumButtonData() {
        return this.drumButtonData;
    }

    public final File getProjectRootDir() {
        return this.projectRootDir;
    }

    /**
     * createProjectFromDrumPad builds an editor project from the players and the live recording
     * (null when there is no recorder). It uses projectRootDir's name when one is set, and
     * OnProjectReady then continues the save.
     */
    public final void saveRecordedAudio(List<DrumPadPlayer> dpSampleList, ToolType tool, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(dpSampleList, "dpSampleList");
        Intrinsics.checkParameterIsNotNull(tool, "tool");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ProjectCreator projectCreator = ProjectCreator.INSTANCE;
        Application application = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
        LoopRecorder loopRecorder = this.dpRecordManager;
        DrumPadRecording liveRecording = loopRecorder != null ? loopRecorder.getLiveRecording() : null;
        File file = this.projectRootDir;
        final class OnProjectReady extends Lambda implements Function1 {
            OnProjectReady() {
                super(1);
            }

            public final void onProjectCreated(EditorProject editorProject) {
                // The recorder's live recording is discarded as soon as the project exists, before
                // the export runs.
                LoopRecorder dpRecordManager = DrumPadViewModel.this.getDpRecordManager();
                if (dpRecordManager != null) {
                    dpRecordManager.discardLiveRecording();
                }
                // A new ".wav" file for the given tool is the export target.
                File audioFile = ProjectStorage.INSTANCE.createToolFile(DrumPadViewModel.this.getApplication(), tool, false, "_audio", ".wav");
                AudioUtils.INSTANCE.exportMusicAsync(editorProject, audioFile, new ResultCallback<Boolean>() {
                    @Override
                    public void onError(String message) {
                        // An error is reported and turned into callback(false); the project folder
                        // is not deleted in that case.
                        StatusReporter.report(this, message);
                        callback.invoke(false);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        // On success the project's root directory is removed recursively, leaving
                        // only the exported WAV, and then callback(true) is called.
                        if (editorProject != null) {
                            File rootDirectory = editorProject.getRootDirectory();
                            if (rootDirectory != null) {
                                kotlin.io.FilesKt.deleteRecursively(rootDirectory);
                            }
                        }
                        callback.invoke(true);
                    }
                });
            }

            @Override
            public Object invoke(Object p1) {
                onProjectCreated((EditorProject) p1);
                return Unit.INSTANCE;
            }
        }
        projectCreator.createProjectFromDrumPad(application, dpSampleList, liveRecording, false, file != null ? file.getName() : null, true, new OnProjectReady());
    }

    public final void setDpRecordManager(LoopRecorder loopRecorder) {
        this.dpRecordManager = loopRecorder;
    }

    public final void setDrumButtonData(List<DrumButtonData> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.drumButtonData = list;
    }

    public final void setProjectRootDir(File file) {
        this.projectRootDir = file;
    }
}
