/*
 * Drives one drum pad through a native multi-track player and, while recording, turns its playing
 * into timed record samples for a LoopRecorder callback. load sets the pad's data, source file and
 * estimated length, and loadSample or setSample pushes the file bytes to the native side. play
 * starts the pad and schedules two Handler callbacks: one reports the pass when it ends, and one
 * replays delayed loops. startRecording fixes the record start, and every later report (from a
 * retrigger in play, from updateSamples or from prepareStop) places samples in milliseconds
 * relative to it. startMs and active carry the current pass between these calls, so reports read
 * them before play overwrites them.
 */
package com.solvafen.beatbox.model.local.drumpad;

import android.os.Handler;

import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample;
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.audio2.AudioUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DrumPadPlayer {
    /**
     * Receives each recorded sample. It must be set before any report is made while recording,
     * because a null listener raises a NullPointerException there.
     */
    private LoopRecorder.RecordCallback listener;
    private DrumButtonData drumButtonData;
    /**
     * Source file of the pad, built from the button's source path in load; the getters treat null
     * as an uninitialized lateinit property and throw.
     */
    public File fileWav;
    /**
     * Estimated sample length in milliseconds. It is 0 when it could not be estimated, and in that
     * case buildSamples retries the estimate and reports nothing if it still fails.
     */
    private int sampleLengthMs;
    /**
     * Wall-clock start of the current pass; it is set at the very end of play.
     */
    private long startMs;
    /**
     * Wall-clock time at which recording began; every sample position is an offset from it.
     */
    private long recordStartMs;
    private boolean recording;
    /**
     * True from play until updateSamples runs without keepLooping; reports are only made while it
     * is true.
     */
    private boolean active;
    /**
     * Last held flag given to play, forwarded with every report.
     */
    private boolean held;
    /**
     * Running record position while buildSamples splits a loop into passes; it is reset to 0
     * before that method returns.
     */
    private int nextSamplePosition;
    private final Handler handler;
    private final Runnable replayRunnable;
    private final Runnable loopRunnable;

    public DrumPadPlayer(DrumButtonData drumButtonData) {
        Intrinsics.checkParameterIsNotNull(drumButtonData, "drumButtonData");
        // new Handler() binds to the calling thread's Looper, so the player must be built on a
        // thread that has one, and both runnables run on that thread.
        handler = new Handler();
        // Reports the samples played so far once the current pass has ended
        replayRunnable = new Runnable() {
            @Override
            public final void run() {
                DrumPadPlayer player = DrumPadPlayer.this;
                // The end time is computed as start plus length rather than read from the clock. A
                // positive loop delay passes keepLooping, which keeps the pad active and leaves
                // the pending loop replay in place.
                player.updateSamples(access$getStartMs$p(player) + DrumPadPlayer.this.getSampleLengthMs(), drumButtonData.getLoopDelay() > 0);
            }
        };
        // Plays the pad again after its loop delay
        loopRunnable = new Runnable() {
            @Override
            public final void run() {
                // Replays from the current time as held. The end-of-pass report is rescheduled
                // exactly when play's native loop flag is off, that is for one-shots and delayed
                // loops.
                DrumPadPlayer.this.play(System.currentTimeMillis(), !DrumPadPlayer.this.isLoopOrPad() || DrumPadPlayer.this.isDelayedLoop(), true, 0);
            }
        };
        load(drumButtonData);
    }

    /**
     * Lets the inner runnable read startMs.
     */
    public static final long access$getStartMs$p(DrumPadPlayer player) {
        return player.startMs;
    }

    /**
     * Splits the time from startMs to timeMs into one record sample per pass of a natively looping
     * pad. It produces an optional clipped first pass when playback began before recording, then
     * whole passes, then the unfinished last pass.
     */
    private final List<DPRecordSample> buildSamples(long timeMs) {
        int remainingMs = (int) (timeMs - this.startMs);
        List<DPRecordSample> samples = new ArrayList<>();
        if (this.sampleLengthMs == 0) {
            File file = this.fileWav;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fileWav");
                throw null;
            }
            // The length may still be 0 if load could not estimate it, so it is estimated again
            // here; with no length there is nothing to split and the list comes back empty.
            this.sampleLengthMs = AudioUtils.estimateDurationMs(file);
        }
        if (this.sampleLengthMs == 0) {
            return samples;
        }
        if (this.nextSamplePosition == 0) {
            long start = this.startMs;
            long recordStart = this.recordStartMs;
            // The first pass started before recording: only its tail is recorded
            if (start < recordStart) {
                // Example: start 1000, record start 2500, length 1000. The 1500 ms before
                // recording are skipped and the offset is 1500 % 1000 = 500, so the clipped sample
                // begins 500 ms into the sound at record position 0.
                int afterRecordStartMs = remainingMs - (int) (recordStart - start);
                int offsetMs = (int) ((recordStart - start) % this.sampleLengthMs);
                int length = this.sampleLengthMs;
                DrumButtonData buttonData = this.drumButtonData;
                if (buttonData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                    throw null;
                }
                int positionOnPad = buttonData.getPositionOnPad();
                DPRecordSample sample = new DPRecordSample(0, length, positionOnPad);
                sample.setStartOffsetMS(offsetMs);
                int restOfSampleMs = this.sampleLengthMs - offsetMs;
                int recordedMs = (int) (timeMs - this.recordStartMs);
                // The duration is the rest of that pass or the time recorded so far, whichever is
                // shorter; with 2700 ms recorded, the 500 ms rest wins.
                if (restOfSampleMs < recordedMs) {
                    sample.setSampleDurationMS(restOfSampleMs);
                } else {
                    sample.setSampleDurationMS(recordedMs);
                }
                samples.add(sample);
                this.nextSamplePosition = sample.getPositionMS() + sample.getDurationMS();
                // From here on, the remaining time counts only what follows the clipped pass.
                remainingMs = afterRecordStartMs - sample.getDurationMS();
            }
        }
        if (this.nextSamplePosition == 0) {
            // With no clipped pass, passes are placed from the play start measured against the
            // record start; for start 1500 and record start 1000, the first pass sits at 500.
            this.nextSamplePosition = (int) (this.startMs - this.recordStartMs);
        }
        if (remainingMs > 0) {
            int length = this.sampleLengthMs;
            if (length > 0) {
                // Example: 2400 ms remaining with length 800 gives 3 whole passes, at positions
                // 500, 1300 and 2100, and nothing is left for a partial pass.
                int fullPasses = remainingMs / length;
                if (fullPasses > 0) {
                    remainingMs -= length * fullPasses;
                    for (int pass = 0; pass < fullPasses; pass++) {
                        int position = this.nextSamplePosition;
                        int sampleLength = this.sampleLengthMs;
                        DrumButtonData buttonData = this.drumButtonData;
                        if (buttonData == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                            throw null;
                        }
                        int positionOnPad = buttonData.getPositionOnPad();
                        DPRecordSample sample = new DPRecordSample(position, sampleLength, positionOnPad);
                        sample.setStartOffsetMS(0);
                        sample.setSampleDurationMS(this.sampleLengthMs);
                        samples.add(sample);
                        this.nextSamplePosition += this.sampleLengthMs;
                    }
                }
                // The last, unfinished pass
                if (remainingMs > 0) {
                    int position = this.nextSamplePosition;
                    int sampleLength = this.sampleLengthMs;
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                    int positionOnPad = buttonData.getPositionOnPad();
                    DPRecordSample sample = new DPRecordSample(position, sampleLength, positionOnPad);
                    sample.setStartOffsetMS(0);
                    // Its duration is whatever is left, which is less than one length.
                    sample.setSampleDurationMS(remainingMs);
                    samples.add(sample);
                    this.nextSamplePosition += remainingMs;
                }
            }
        }
        this.nextSamplePosition = 0;
        return samples;
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set, keepLooping falls back to false, which
     * means a full stop.
     */
    public static void stop$default(DrumPadPlayer player, boolean keepLooping, int mask, Object marker) {
        if ((mask & 1) != 0) {
            keepLooping = false;
        }
        player.stop(keepLooping);
    }

    public final DrumButtonData getDrumButtonData() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            return drumButtonData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    public final File getWavFile() {
        File file = this.fileWav;
        if (file != null) {
            return file;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fileWav");
        throw null;
    }

    public final int getPadPosition() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            return drumButtonData.getPositionOnPad();
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    public final int getSampleLengthMs() {
        return this.sampleLengthMs;
    }

    /**
     * Returns the same value as getPadPosition; the native calls use the position on the pad as
     * the pad's key.
     */
    public final int getPadId() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            return drumButtonData.getPositionOnPad();
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    /**
     * Sends the source file's bytes to loadSampleNative along with the byte count and a quarter of
     * it. A missing or zero-length file sends an empty array instead, and a null fileWav throws as
     * an uninitialized property.
     */
    public final void loadSample() {
        byte[] emptyBytes;
        File file = this.fileWav;
        if (file != null) {
            byte[] bytes;
            if (file.exists()) {
                file = this.fileWav;
                if (file != null) {
                    if (file.length() != 0) {
                        FileUtils fileUtils = FileUtils.INSTANCE;
                        file = this.fileWav;
                        if (file != null) {
                            bytes = fileUtils.readBytesFrom(file, 200L);
                            MultiTrackAudioPlayer.loadSampleNative(bytes, bytes.length, bytes.length / 4);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("fileWav");
                        throw null;
                    }
                    emptyBytes = new byte[0];
                    MultiTrackAudioPlayer.loadSampleNative(emptyBytes, emptyBytes.length, emptyBytes.length / 4);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fileWav");
                throw null;
            }
            bytes = new byte[0];
            MultiTrackAudioPlayer.loadSampleNative(bytes, bytes.length, bytes.length / 4);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fileWav");
        throw null;
    }

    public final boolean isDelayedLoop() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            return drumButtonData.isDelayedLoop();
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    public final boolean isLoop() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            return drumButtonData.isLoop();
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    public final boolean isPad() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            return drumButtonData.isPad();
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    /**
     * True for loop and pad buttons; unless they are also delayed loops, these loop natively and
     * their reports are split per pass.
     */
    public final boolean isLoopOrPad() {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            if (!drumButtonData.isLoop()) {
                DrumButtonData buttonData = this.drumButtonData;
                if (buttonData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                    throw null;
                }
                if (!buttonData.isPad()) {
                    return false;
                }
            }
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isHeld() {
        return this.held;
    }

    /**
     * Starts the pad at timeMs with the given native start offset; scheduleReplay posts the
     * end-of-pass report after one sample length. The fields change only at the end, so a
     * retrigger report describes the pass that is being cut off.
     */
    public final void play(long timeMs, boolean scheduleReplay, boolean held, int offset) {
        this.held = held;
        // A retrigger cancels the previous pass's pending report and loop replay, so neither can
        // fire for it later.
        if (this.active) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(this.replayRunnable);
                this.handler.removeCallbacks(this.loopRunnable);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            // The native loop flag is on for loops and pads without delay; delayed loops are
            // replayed by loopRunnable instead.
            MultiTrackAudioPlayer.playNative(drumButtonData.getPositionOnPad(), offset, isLoopOrPad() && !isDelayedLoop());
            if (scheduleReplay) {
                Handler handler2 = this.handler;
                if (handler2 != null) {
                    handler2.postDelayed(this.replayRunnable, (long) this.sampleLengthMs);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            DPRecordSample sample;
            LoopRecorder.RecordCallback recordCallback;
            // While recording, retriggering a held one-shot that is still active ends its previous
            // pass here, so that pass is reported now.
            if (this.recording && this.active && !isLoopOrPad() && held) {
                long start = this.startMs;
                // startMs still holds the previous start. If that pass began after recording
                // started, or startMs is not positive, the position is its offset from the record
                // start and the duration is the time played, capped at one length. For example,
                // start 1500, record start 1000, length 800 and now 2000 give position 500 and
                // duration 500.
                if (start <= 0 || start > this.recordStartMs) {
                    int positionMs = (int) (this.startMs - this.recordStartMs);
                    int sampleLength = this.sampleLengthMs;
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                    sample = new DPRecordSample(positionMs, sampleLength, buttonData.getPositionOnPad());
                    sample.setSampleDurationMS((int) Math.min((long) this.sampleLengthMs, timeMs - this.startMs));
                    sample.setStartOffsetMS(0);
                } else {
                    // Started before recording: skip the part played before the record start
                    int offsetMs = (int) (this.recordStartMs - start);
                    int sampleLength = this.sampleLengthMs;
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                    sample = new DPRecordSample(0, sampleLength, buttonData.getPositionOnPad());
                    int length = this.sampleLengthMs;
                    long previousStart = this.startMs;
                    // Example: start 1000, record start 1200, length 800, now 1500. The 500 ms
                    // played is under the length, so the duration is 500 - 200 = 300 at offset
                    // 200.
                    sample.setSampleDurationMS(timeMs - previousStart < length ? (int) (timeMs - previousStart - offsetMs) : length - offsetMs);
                    sample.setStartOffsetMS(offsetMs);
                }
                recordCallback = this.listener;
                if (recordCallback != null) {
                    recordCallback.onRecordFinished(sample, this, this.held);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Delayed loops replay after the sample plus the loop delay: length 800 with delay 200
            // posts loopRunnable 1000 ms later.
            if (isDelayedLoop()) {
                Handler handler3 = this.handler;
                if (handler3 != null) {
                    Runnable runnable = this.loopRunnable;
                    long sampleLength = this.sampleLengthMs;
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData != null) {
                        handler3.postDelayed(runnable, sampleLength + buttonData.getLoopDelay());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Set last, so the report above still uses the earlier start.
            this.active = true;
            this.startMs = timeMs;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    public final void removeSample() {
        MultiTrackAudioPlayer.removeSampleNative(getPadId());
    }

    /**
     * A null source path maps to an empty path. The length is estimated from the file immediately
     * and later drives replay timing and sample splitting.
     */
    public final void load(DrumButtonData drumButtonData) {
        Intrinsics.checkParameterIsNotNull(drumButtonData, "drumButtonData");
        drumButtonData.getId();
        String sourcePath = drumButtonData.getSourcePath();
        File file = new File(sourcePath == null ? "" : sourcePath);
        this.fileWav = file;
        this.drumButtonData = drumButtonData;
        if (file != null) {
            this.sampleLengthMs = AudioUtils.estimateDurationMs(file);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fileWav");
            throw null;
        }
    }

    public final void setListener(LoopRecorder.RecordCallback recordCallback) {
        this.listener = recordCallback;
    }

    /**
     * All later report positions are offsets from recordStartMs, so it must come from the same
     * clock as the play times, which loopRunnable takes from System.currentTimeMillis.
     */
    public final void startRecording(long recordStartMs) {
        this.recordStartMs = recordStartMs;
        this.recording = true;
        isLoopOrPad();
    }

    /**
     * Reports and fully stops at a point 30 ms before timeMs.
     */
    public final void prepareStop(long timeMs) {
        updateSamples(timeMs - 30, false);
    }

    /**
     * Stops the native pad and then, if recording and active, reports what played since startMs.
     * One-shots and delayed loops give one sample, while undelayed loops and pads are split per
     * pass by buildSamples. keepLooping keeps the pending runnables and the active flag.
     */
    public final void updateSamples(long timeMs, boolean keepLooping) {
        stop(keepLooping);
        if (this.recording && this.active) {
            LoopRecorder.RecordCallback recordCallback;
            DPRecordSample sample;
            if (!isLoopOrPad() || isDelayedLoop()) {
                long start = this.startMs;
                // Same single-sample rule as the retrigger report in play, measured up to timeMs
                // instead of the new start.
                if (start <= 0 || start > this.recordStartMs) {
                    int positionMs = (int) (this.startMs - this.recordStartMs);
                    int sampleLength = this.sampleLengthMs;
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                    sample = new DPRecordSample(positionMs, sampleLength, buttonData.getPositionOnPad());
                    sample.setSampleDurationMS((int) Math.min((long) this.sampleLengthMs, timeMs - this.startMs));
                    sample.setStartOffsetMS(0);
                } else {
                    int offsetMs = (int) (this.recordStartMs - start);
                    int sampleLength = this.sampleLengthMs;
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                    sample = new DPRecordSample(0, sampleLength, buttonData.getPositionOnPad());
                    int length = this.sampleLengthMs;
                    long previousStart = this.startMs;
                    sample.setSampleDurationMS(timeMs - previousStart < length ? (int) (timeMs - previousStart - offsetMs) : length - offsetMs);
                    sample.setStartOffsetMS(offsetMs);
                }
                recordCallback = this.listener;
                if (recordCallback != null) {
                    recordCallback.onRecordFinished(sample, this, this.held);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                for (DPRecordSample builtSample : buildSamples(timeMs)) {
                    recordCallback = this.listener;
                    if (recordCallback != null) {
                        recordCallback.onRecordFinished(builtSample, this, this.held);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }
        // Only a full stop clears active, so a kept loop can be reported again at the end of its
        // next pass.
        if (!keepLooping) {
            this.active = false;
        }
    }

    /**
     * Silences the pad natively; without keepLooping it also cancels both pending runnables, so no
     * report or replay follows.
     */
    public final void stop(boolean keepLooping) {
        DrumButtonData drumButtonData = this.drumButtonData;
        if (drumButtonData != null) {
            MultiTrackAudioPlayer.stopNative(drumButtonData.getPositionOnPad());
            Handler handler = this.handler;
            if (handler != null && !keepLooping) {
                handler.removeCallbacks(this.replayRunnable);
                this.handler.removeCallbacks(this.loopRunnable);
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
        throw null;
    }

    /**
     * Only clears the recording flag: playback goes on, and later reports are skipped because they
     * require recording.
     */
    public final void stopRecording(long timeMs) {
        this.recording = false;
        isLoopOrPad();
    }

    /**
     * Works like loadSample but assigns the bytes to this pad's track, keyed by its position on
     * the pad.
     */
    public final void setSample() {
        byte[] emptyBytes;
        File file = this.fileWav;
        if (file != null) {
            byte[] bytes;
            if (file.exists()) {
                file = this.fileWav;
                if (file != null) {
                    if (file.length() != 0) {
                        FileUtils fileUtils = FileUtils.INSTANCE;
                        file = this.fileWav;
                        if (file != null) {
                            bytes = fileUtils.readBytesFrom(file, 200L);
                            DrumButtonData drumButtonData = this.drumButtonData;
                            if (drumButtonData != null) {
                                MultiTrackAudioPlayer.setSampleNative(drumButtonData.getPositionOnPad(), bytes, bytes.length, bytes.length / 4);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("fileWav");
                        throw null;
                    }
                    emptyBytes = new byte[0];
                    DrumButtonData buttonData = this.drumButtonData;
                    if (buttonData != null) {
                        MultiTrackAudioPlayer.setSampleNative(buttonData.getPositionOnPad(), emptyBytes, emptyBytes.length, emptyBytes.length / 4);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("fileWav");
                throw null;
            }
            bytes = new byte[0];
            DrumButtonData drumButtonData = this.drumButtonData;
            if (drumButtonData != null) {
                MultiTrackAudioPlayer.setSampleNative(drumButtonData.getPositionOnPad(), bytes, bytes.length, bytes.length / 4);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("drumButtonData");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("fileWav");
        throw null;
    }
}
