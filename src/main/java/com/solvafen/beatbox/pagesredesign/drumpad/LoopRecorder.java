/*
 * Keeps recorded drum-pad loops, newest first, plus an optional preview loop. Both are loaded from
 * JSON files in rootDir, and the loop list is written back through saveLoops. Two recording paths
 * share one start time and one timer: live (startRecording, addLiveSample, stopRecording,
 * discardLiveRecording) and pending (preparePendingLoop, startPendingRecording, addPendingSample,
 * saveRecording). While either path runs, timerRunnable calls tickListener every 100 ms, so
 * setTickListener must come before a recording starts. Loops are addressed by list index.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.audio.TimeFormatter;
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer;
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording;
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoopRecorder {
    private DrumPadRecording previewLoop;
    /**
     * startRecording creates this. It stays set after stopRecording so getLiveRecording still
     * returns it, and discardLiveRecording clears and drops it.
     */
    private DrumPadRecording liveRecording;
    /**
     * preparePendingLoop creates this and saveRecording moves it to the front of loops. It stays
     * set when saveRecording rejects an empty recording.
     */
    private DrumPadRecording pendingLoop;
    private boolean recording;
    private boolean pendingRecording;
    private SampleListener sampleListener;
    private String elapsedText = "00:00";
    /**
     * Both recording paths share this start time, so starting one while the other runs resets the
     * other's elapsed time.
     */
    private long startTimeMs;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the recorder, so ticks
     * and onTick run on that thread.
     */
    private Handler handler = new Handler();
    private List<DrumPadRecording> loops;
    private TickListener tickListener;
    private File rootDir;
    // Refreshes the elapsed-time text every 100 ms while recording.
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedText = TimeFormatter.formatRecordTime(startTimeMs, System.currentTimeMillis());
            tickListener.onTick();
            handler.postDelayed(this, 100);
        }
    };

    public LoopRecorder(File rootDir, List<DrumButtonData> drumButtonData, SampleListener sampleListener) {
        this.sampleListener = sampleListener;
        this.rootDir = rootDir;
        loops = new ArrayList<>();
        File recordsFile = new File(rootDir, "loopRecs");
        JSONObject recordJsonObj = FileUtils.INSTANCE.readJson(recordsFile);
        // A missing file or a missing records key leaves loops empty. A malformed entry ends the
        // loading, but entries already added are kept.
        if (recordJsonObj != null && recordJsonObj.has("records")) {
            try {
                JSONArray recs = recordJsonObj.getJSONArray("records");
                for (int i = 0; i < recs.length(); i++) {
                    JSONObject recJsonObj = recs.getJSONObject(i);
                    DrumPadRecording recording = new DrumPadRecording(recJsonObj);
                    recording.resetSamplePositions(12);

                    recording.setSampleListener(sampleListener);
                    loops.add(recording);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        File previewFile = new File(rootDir, "previewDetails.json");
        if (previewFile.exists()) {
            JSONObject previewObj = FileUtils.INSTANCE.readJson(previewFile);
            if (previewObj != null) {
                try {
                    // Only the first preview entry is used. If reading it fails, previewLoop stays
                    // null and the preview methods do nothing.
                    previewLoop = new DrumPadRecording(previewObj.getJSONArray("records").getJSONObject(0));
                    previewLoop.resetSamplePositions(12);
                    // Unlike saved loops, the preview takes its sample durations from the current
                    // button data.
                    previewLoop.resolveSampleDurations(drumButtonData);

                    previewLoop.setSampleListener(sampleListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * preparePendingLoop must have run first. The duration is the wall time since
     * startPendingRecording.
     */
    public boolean saveRecording(Context context) {
        pendingLoop.setDuration((int)(System.currentTimeMillis() - startTimeMs));
        handler.removeCallbacks(timerRunnable);
        elapsedText = "00:00";
        pendingRecording = false;
        if(pendingLoop.isSampleMapEmpty()) {
            Toast.makeText(context, R.string.record_is_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Clips each button's last sample to the loop end. With a duration of 5000 ms, a sample at
        // 4800 ms that ends at 5300 ms is cut to 200 ms.
        for(List<DPRecordSample> samples : pendingLoop.getSampleMap().values()) {
            DPRecordSample sample = samples.get(samples.size()-1);
            if(sample.getEndPositionMS() > pendingLoop.getDuration()) {
                sample.setSampleDurationMS((int)(pendingLoop.getDuration() - sample.getPositionMS()));
            }
        }
        pendingLoop.buildSortedSampleList();
        // Index 0 keeps the newest loop first, and then the whole list is rewritten to disk.
        loops.add(0, pendingLoop);
        saveLoops();
        pendingLoop = null;
        return true;
    }

    public void stopLoop(int adapterPosition) {
        loops.get(adapterPosition).stopPlayback();
    }

    public void stopPreview() {
        if(previewLoop != null) {
            previewLoop.stopPlayback();
        }
    }

    public void preparePendingLoop() {
        pendingLoop = new DrumPadRecording();
        pendingLoop.setSampleListener(sampleListener);
    }

    /**
     * Ignored unless startRecording has created liveRecording and the sample is non-null.
     */
    public void addLiveSample(DPRecordSample sample) {
        if(liveRecording == null) {
            return;
        }
        if(sample == null) {
            return;
        }
        int dpButtonSampleId = sample.getDpButtonSampleId();

        if(!liveRecording.getSampleMap().containsKey(dpButtonSampleId)) {
            liveRecording.getSampleMap().put(dpButtonSampleId, new ArrayList<>());
        }
        List<DPRecordSample> samples = liveRecording.getSampleMap().get(dpButtonSampleId);
        samples.add(sample);

        // A still-sounding previous sample of the same button is shortened to end where the new
        // one starts. A sample at 1000 ms lasting to 1600 ms, followed by one at 1400 ms, becomes
        // 400 ms long. This relies on samples arriving in time order.
        int sampleIndex = samples.size() - 2;
        if(sampleIndex >= 0) {
            DPRecordSample prevSample = samples.get(sampleIndex);
            if(prevSample.getEndPositionMS() > sample.getPositionMS()) {
                prevSample.setSampleDurationMS(sample.getPositionMS() - prevSample.getPositionMS());
            }
        }
    }

    /**
     * Does the same grouping and trimming as addLiveSample, but on pendingLoop, and is ignored
     * until preparePendingLoop has run.
     */
    public void addPendingSample(DPRecordSample sample) {
        if(pendingLoop == null) {
            return;
        }
        if(sample == null) {
            return;
        }
        int dpButtonSampleId = sample.getDpButtonSampleId();

        if(!pendingLoop.getSampleMap().containsKey(dpButtonSampleId)) {
            pendingLoop.getSampleMap().put(dpButtonSampleId, new ArrayList<>());
        }
        List<DPRecordSample> samples = pendingLoop.getSampleMap().get(dpButtonSampleId);
        samples.add(sample);

        int sampleIndex = samples.size() - 2;
        if(sampleIndex >= 0) {
            DPRecordSample prevSample = samples.get(sampleIndex);
            if(prevSample.getEndPositionMS() > sample.getPositionMS()) {
                prevSample.setSampleDurationMS(sample.getPositionMS() - prevSample.getPositionMS());
            }
        }

    }

    public DrumPadRecording getLiveRecording() {
        return liveRecording;
    }

    public String getElapsedText() {
        return elapsedText;
    }

    public DrumPadRecording getLoop(int pos) {
        return loops.get(pos);
    }

    public int getLoopCount() {
        return loops.size();
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPendingRecording() {
        return pendingRecording;
    }

    public boolean isPreviewPlaying() {
        return previewLoop != null && previewLoop.isPlaying();
    }

    /**
     * Checks only the saved loops; the preview is not included.
     */
    public boolean isAnyLoopPlaying() {
        for(DrumPadRecording recording : loops) {
            if(recording.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    public void playPreview() {
        if(previewLoop != null) {
            previewLoop.startPlayback();
        }
    }

    public void playLoop(int adapterPosition) {
        loops.get(adapterPosition).startPlayback();
    }

    /**
     * Later indices shift down by one. The file changes only when saveLoops runs.
     */
    public void deleteLoop(int adapterPosition) {
        loops.remove(adapterPosition).clearSampleMap();
    }

    public void discardLiveRecording() {
        liveRecording.clearSampleMap();
        liveRecording = null;
    }

    /**
     * Writes the same records layout the constructor reads, in list order.
     */
    public void saveLoops() {
        JSONObject loopObjRoot = new JSONObject();
        JSONArray recordsArray = new JSONArray();
        for(DrumPadRecording loop : loops) {
            recordsArray.put(loop.toJson(false));
        }
        try {
            loopObjRoot.put("records", recordsArray);
            FileUtils.INSTANCE.writeJson(new File(rootDir, "loopRecs"), loopObjRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches this recorder's sample listener to the new loop. As with deleteLoop, the file
     * changes only through saveLoops.
     */
    public void replaceLoop(int adapterPosition, DrumPadRecording loop) {
        loop.setSampleListener(sampleListener);
        loops.set(adapterPosition, loop);
    }

    public interface RecordCallback {
        void onRecordFinished(DPRecordSample sample, DrumPadPlayer player, boolean playOnlyPreviousSamples);
    }

    public interface TickListener {
        void onTick();
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public interface SampleListener {
        void onSampleStarted(DPRecordSample sample);
        void onSampleStopped(DPRecordSample sample);
        void onSampleChanged(final DPRecordSample sample);
    }

    public void startRecording() {
        startTimeMs = System.currentTimeMillis();
        // The first tick comes 100 ms after the start.
        handler.postDelayed(timerRunnable, 100);
        recording = true;
        // Any earlier live recording is replaced without being cleared.
        liveRecording = new DrumPadRecording();
    }

    /**
     * Creates no loop, so preparePendingLoop must run before samples arrive or saveRecording is
     * called.
     */
    public void startPendingRecording() {
        startTimeMs = System.currentTimeMillis();
        handler.postDelayed(timerRunnable, 100);
        pendingRecording = true;
    }

    public void stopAllLoops() {
        for(DrumPadRecording loop : loops) {
            if (loop != null) {
                loop.stopPlayback();
            }
        }
    }

    public void stopRecording() {
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        handler.removeCallbacks(timerRunnable);
        elapsedText = "00:00";
        recording = false;
        // Needs startRecording to have run. Clips each button's last sample to the elapsed time,
        // as saveRecording does.
        for(List<DPRecordSample> samples : liveRecording.getSampleMap().values()) {
            DPRecordSample sample = samples.get(samples.size()-1);
            if(sample.getEndPositionMS() > elapsedTimeMs) {
                sample.setSampleDurationMS((int)(elapsedTimeMs - sample.getPositionMS()));
            }
        }
    }
}
