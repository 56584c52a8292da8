/*
 * Models one audio track as an original content file, an edited working file and an ordered list
 * of TrackSample segments laid out along a timeline, together with volume, fade, pitch and tempo
 * settings. All constructors are private, so instances come from create, fromJson, copy or
 * copyWithId. Length queries read the first and last samples, and adjustLength grows or shrinks
 * the tail in whole units of durationMs. recalculateTempo sets tempoCoefficient from the two
 * files' estimated durations, and refreshSamples pushes that coefficient and durationMs into every
 * sample and re-chains their starts. toJson and the JSON constructor round-trip the state under a
 * version number.
 */
package com.solvafen.beatbox.device.track;

import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.timeline.AudioMath;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Track {
    private boolean merged;
    private boolean mute;
    private boolean solo;
    private String id;
    private int metaId;
    /**
     * Kept in timeline order: index 0 is treated as the first segment and the last index as the
     * track's end. adjustLength, resetToEmpty and getFirstSampleStartTime need at least one sample
     * to be present.
     */
    private List<TrackSample> samples;
    /**
     * This can be null, and getAudioGains then returns an empty array instead.
     */
    private int[] audioGains;
    /**
     * Volume is a percentage, with 100 meaning a factor of 1.0. volumeFactor stays 0.0 until
     * setVolume or setDuration recomputes it.
     */
    private int volume = 100;
    private float volumeFactor;
    private float pitch = 0.0f;
    private float tempoPercent = 100.0f;
    /**
     * The ratio of the edited file's estimated duration to the content file's, as computed by
     * recalculateTempo.
     */
    private float tempoCoefficient = 1.0f;
    private int durationMs;
    private int fadeInDuration;
    private int fadeOutDuration;
    private int endEmptyPartDuration;
    private int audioFramesCount;

    /**
     * A value of -1 means no sample is selected.
     */
    private int selectedSampleIndex = -1;
    private File contentFile;
    private File editedFile;


    /**
     * Makes a deep copy: each sample goes through the TrackSample copy constructor and the gain
     * array is copied. The File references are shared, and selectedSampleIndex is not copied, so
     * it starts at -1.
     */
    private Track(Track copy) {
        this.samples = new ArrayList();
        this.id = copy.id;
        this.metaId = copy.metaId;
        this.contentFile = copy.contentFile;
        this.editedFile = copy.editedFile;
        this.mute = copy.mute;
        this.solo = copy.solo;
        this.durationMs = copy.durationMs;
        this.volume = copy.volume;
        this.merged = copy.merged;
        // setVolume recomputes the factor from volume, but the next line overwrites it with the
        // source's stored factor, so the copy keeps whatever factor the source had.
        setVolume(this.volume);
        this.volumeFactor = copy.volumeFactor;
        this.fadeOutDuration = copy.fadeOutDuration;
        this.fadeInDuration = copy.fadeInDuration;
        this.tempoPercent = copy.tempoPercent;
        this.pitch = copy.pitch;
        this.tempoCoefficient = copy.tempoCoefficient;
        this.endEmptyPartDuration = copy.endEmptyPartDuration;
        if (copy.audioGains != null) {
            this.audioGains = Arrays.copyOf(copy.audioGains, copy.audioGains.length);
        }
        this.audioFramesCount = copy.audioFramesCount;
        if (copy.samples != null) {
            for (TrackSample sample : copy.samples) {
                TrackSample newSample = new TrackSample(sample);
                this.samples.add(newSample);
            }
        }
    }

    private Track(File contentFile, File editedFile, String id, int metaId) {
        this.id = id;
        this.metaId = metaId;
        this.samples = new ArrayList();
        this.contentFile = contentFile;
        this.editedFile = editedFile;
    }

    /**
     * Fields are read according to the record's version. The file names are read only from version
     * 3 on, and gains, frame count and samples from version 2 on, so older records leave the files
     * null and the sample list empty.
     */
    private Track(JSONObject json, File pathToDataFolder) throws JSONException {
        int version = json.optInt("version");
        this.samples = new ArrayList();
        if (version >= 3) {
            // Only bare file names are stored, and they are resolved under the tracks subfolder of
            // the given data folder, the same names that toJson writes.
            this.contentFile = new File(pathToDataFolder, "tracks/" + json.optString("contentNameWav"));
            this.editedFile = new File(pathToDataFolder, "tracks/" + json.optString("editedMusicWav"));
        }

        this.id = json.getString("id");
        this.metaId = json.optInt("metaId");
        this.mute = json.optBoolean("isMute");
        this.solo = json.optBoolean("isSolo");
        
        // Reads "durationMS" first, falls back to "durationMX", and uses 0 when neither key is
        // present.
        this.durationMs = json.optInt("durationMS", json.optInt("durationMX", 0));
        // A missing volume key becomes 0, not 100, and the factor is then derived from it at the
        // end of the constructor.
        this.volume = json.optInt("volume");
        this.fadeInDuration = json.optInt("fadeInDuration", 0);
        this.fadeOutDuration = json.optInt("fadeOutDuration", 0);
        this.tempoPercent = (float) json.optDouble("tempoPercent", 100.0);
        this.pitch = (float) json.optDouble("pitch", 0.0);
        this.tempoCoefficient = (float) json.optDouble("tempoKoeficient", 1.0);
        if (version >= 2) {
            this.audioFramesCount = json.optInt("audioFramesCount", 0);
            
            // For version 2 or later the record must carry both the "audioGains" and the "samples"
            // arrays, because their lengths are read directly.
            JSONArray audioGainsArray = json.optJSONArray("audioGains");
            this.audioGains = new int[audioGainsArray.length()];
            for (int i = 0; i < audioGainsArray.length(); i++) {
                this.audioGains[i] = audioGainsArray.getInt(i);
            }
            
            JSONArray samplesArray = json.optJSONArray("samples");
            for (int i = 0; i < samplesArray.length(); i++) {
                TrackSample sample = new TrackSample(samplesArray.getJSONObject(i));
                // A sample stored with length 0 is widened to its maximum length.
                if (sample.getLength() == 0) {
                    sample.setLength(sample.getMaxLength());
                }
                this.samples.add(sample);
            }
        }
        
        this.endEmptyPartDuration = json.optInt("endEmptyPartDuration");
        this.merged = json.optBoolean("isMerged");
        setVolume(this.volume);
    }

    public static Track copy(Track track) {
        return new Track(track);
    }

    /**
     * Copies the track as copy does and then gives the result a different id, for example when
     * duplicating a track.
     */
    public static Track copyWithId(Track track, String id) {
        Track newTrack = new Track(track);
        newTrack.id = id;
        return newTrack;
    }

    public static Track create(File contentFile, File editedFile, String id, int metaId) {
        return new Track(contentFile, editedFile, id, metaId);
    }

    public static Track fromJson(JSONObject json, File pathToDataFolder) throws JSONException {
        return new Track(json, pathToDataFolder);
    }

    public int getSampleCount() {
        return this.samples.size();
    }

    public int getSelectedSampleIndex() {
        return this.selectedSampleIndex;
    }

    public File getContentFile() {
        return this.contentFile;
    }

    public float getTempoCoefficient() {
        return this.tempoCoefficient;
    }

    /**
     * Converts the percentage into a multiplier, so 150 percent gives 1.5.
     */
    public float getTempo() {
        return this.tempoPercent / 100.0f;
    }

    public float getTempoPercent() {
        return this.tempoPercent;
    }

    /**
     * Returns the end of the last sample. When that end is 0 but durationMs is set, durationMs is
     * used instead: a single sample ending at 0 on a 4000 ms track gives 4000. With no samples the
     * result is 0.
     */
    public int getLength() {
        if (this.samples == null || this.samples.isEmpty()) {
            return 0;
        }
        
        int lastSampleEnd = this.samples.get(this.samples.size() - 1).getEnd();
        
        if (lastSampleEnd == 0 && this.durationMs > 0) {
            return this.durationMs;
        }
        
        return lastSampleEnd;
    }

    public int getRoundedLength() {
        return AudioMath.round(getLength());
    }

    /**
     * Adds the trailing silence to the sample-based length, so a length of 3000 with
     * endEmptyPartDuration 500 gives 3500.
     */
    public int getTotalLength() {
        int gap = this.endEmptyPartDuration;
        return gap + getLength();
    }

    public int getRoundedTotalLength() {
        int totalLength = getTotalLength();
        return AudioMath.round(totalLength);
    }

    /**
     * Returns the distance from the first sample's start to the last sample's end, so a first
     * start of 500 and a last end of 3500 give 3000. Unlike getLength, this has no durationMs
     * fallback.
     */
    public int getSpan() {
        if (this.samples.size() > 0) {
            TrackSample lastSample = this.samples.get(this.samples.size() - 1);
            int end = lastSample.getEnd();

            TrackSample firstSample = this.samples.get(0);
            return end - firstSample.getStart();
        }
        
        return 0;
    }

    public int getVolume() {
        return this.volume;
    }

    public boolean hasNoAudioFrames() {
        return this.audioFramesCount == 0;
    }

    public boolean isMerged() {
        return this.merged;
    }

    public boolean isMute() {
        return this.mute;
    }

    public boolean isSolo() {
        return this.solo;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.volumeFactor = volume / 100.0f;
    }

    /**
     * Gives every sample the current tempoCoefficient and a length of durationMs, then places each
     * sample after the first at the previous sample's end plus its own gap. The first sample's
     * start is left as it is. The loop runs in index order, so the previous sample already has its
     * new length when its end is read: with durationMs 2000, a previous sample ending at 2000 and
     * a gap of 100, the sample starts at 2100.
     */
    public void refreshSamples() {
        for (int i = 0; i < this.samples.size(); i++) {
            TrackSample sample = this.samples.get(i);
            sample.setTempoCoefficient(this.tempoCoefficient);
            sample.setLength(this.durationMs);
            
            // Пересчитываем позиции сэмплов последовательно
            if (i > 0) {
                TrackSample previousSample = this.samples.get(i - 1);
                int offset = previousSample.getEnd() + sample.getGap();
                sample.setStart(offset, previousSample.getEnd());
            }
        }
    }

    /**
     * Replaces all samples with one sample covering the edited file's estimated duration, keeping
     * the start position of the current first sample. The old first sample is read before the list
     * is cleared, so at least one sample must exist.
     */
    public void resetToEmpty() {
        File trackFile = this.editedFile;
        TrackSample singleSample = new TrackSample(0, AudioUtils.estimateDurationMs(trackFile));
        singleSample.setLength(singleSample.getMaxLength());
        singleSample.setStart(this.samples.get(0).getStart(), 0);
        singleSample.setTempoCoefficient(this.tempoCoefficient);
        this.samples.clear();
        this.samples.add(singleSample);
    }

    public Track setAudioFramesCount(int audioFramesCount) {
        this.audioFramesCount = audioFramesCount;
        return this;
    }

    public Track setAudioGains(int[] gains) {
        this.audioGains = gains;
        return this;
    }

    /**
     * Also refreshes volumeFactor from volume. An initial fixed sample of the full duration is
     * added only when the list is empty, the flag is set and the duration is positive, so calling
     * this again never duplicates that sample.
     */
    public Track setDuration(int durationMs, boolean addInitialSample) {
        this.durationMs = durationMs;
        setVolume(this.volume);
        
        if (this.samples.isEmpty() && addInitialSample && durationMs > 0) {
            TrackSample initialSample = new TrackSample(0, durationMs);
            initialSample.setFixed(true);
            initialSample.setLength(durationMs);
            this.samples.add(initialSample);
        }
        
        return this;
    }

    public Track setEditedFile(File editedFile) {
        this.editedFile = editedFile;
        return this;
    }

    public void setEndEmptyPartDuration(int endEmptyPartDuration) {
        this.endEmptyPartDuration = endEmptyPartDuration;
    }

    public void setFadeInDuration(int fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public void setFadeOutDuration(int fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    // Moves the end of the track by deltaMs, adding or removing whole samples where needed
    public void adjustLength(final int deltaMs) {
        final List<TrackSample> samplesList = this.samples;
        TrackSample currentSample = samplesList.get(samplesList.size() - 1);
        
        // A shrink is ignored when the last sample has no end offset and is already shorter than
        // AudioMath.defaultScrollLimit.
        if (deltaMs < 0 && currentSample.getEndOffset() == 0 && currentSample.getLength() < AudioMath.defaultScrollLimit) {
            return;
        }
        
        // The tail grows by whole samples when the last sample is fixed or when the growth would
        // carry an unfixed sample to durationMs or beyond. Otherwise the change goes to the last
        // sample itself in the final branch, and a delta of 0 also ends there. durationMs must be
        // non-zero for both sample-adding and sample-removing branches.
        if (deltaMs > 0 && (currentSample.isFixed() || (!currentSample.isFixed() && currentSample.getLength() + deltaMs >= this.durationMs))) {
            int remainingDelta = deltaMs;
            
            // Example with durationMs 1000, an unfixed last sample of 600 and a delta of +1700:
            // the last sample is topped up to 1000, leaving 1300. That adds one full 1000 sample
            // and then an unfixed 300 sample, 1700 in total.
            if (!currentSample.isFixed() && currentSample.getLength() + deltaMs >= this.durationMs) {
                remainingDelta -= (this.durationMs - currentSample.getLength());
                currentSample.setLength(this.durationMs);
            }
            
            int fullSamples = remainingDelta / this.durationMs;
            
            for (int i = 0; i < fullSamples; i++) {
                TrackSample newSample = new TrackSample(this.samples.size(), this.durationMs);
                newSample.setLength(this.durationMs);
                newSample.setStart(currentSample.getEnd(), currentSample.getEnd());
                this.samples.add(newSample);
                currentSample = newSample;
            }
            
            int remainder = remainingDelta % this.durationMs;
            if (remainder > 0) {
                TrackSample newSample = new TrackSample(this.samples.size(), this.durationMs);
                newSample.setLength(remainder);
                newSample.setFixed(false);
                newSample.setStart(currentSample.getEnd(), currentSample.getEnd());
                this.samples.add(newSample);
            }
        } else if (deltaMs < 0 && (currentSample.isFixed() || (!currentSample.isFixed() && currentSample.getLength() + deltaMs < 0))) {
            int remainingDelta = deltaMs;
            
            // Example with durationMs 1000, an unfixed last sample of 300 and a delta of -1700:
            // removing that sample leaves -1400. One more full sample is then removed, and the
            // remaining -400 (Java's remainder keeps the sign) is taken from the new last sample,
            // which becomes unfixed.
            if (!currentSample.isFixed() && currentSample.getLength() + deltaMs < 0) {
                remainingDelta += currentSample.getLength();
                this.samples.remove(this.samples.size() - 1);
                if (!this.samples.isEmpty()) {
                    currentSample = this.samples.get(this.samples.size() - 1);
                }
            }
            
            int fullSamples = -remainingDelta / this.durationMs;
            
            // Each removal reads the new last sample, so enough samples must remain for the
            // requested shrink.
            for (int i = 0; i < fullSamples; i++) {
                this.samples.remove(this.samples.size() - 1);
                currentSample = this.samples.get(this.samples.size() - 1);
            }
            
            if (remainingDelta % this.durationMs != 0) {
                currentSample.adjustLength(remainingDelta % this.durationMs);
                currentSample.setFixed(false);
            }
        } else {
            currentSample.adjustLength(deltaMs);
        }
    }

    public void extendEnd(int deltaMs) {
        adjustLength(deltaMs);
    }

    /**
     * Moves only the first sample, passing 0 as the previous end. Later samples keep their
     * positions until refreshSamples or shiftSamples re-chains them.
     */
    public void setStartOffset(int startOffsetMs) {
        if (this.samples.size() > 0) {
            TrackSample firstSample = this.samples.get(0);
            int previousEnd = 0;
            firstSample.setStart(startOffsetMs, previousEnd);
        }
    }

    /**
     * Both durations are estimated from the files on disk. A 10000 ms content file and a 12500 ms
     * edited file give a coefficient of 1.25, which is passed to the samples only when
     * refreshSamples is true.
     */
    public void recalculateTempo(boolean refreshSamples) {
        float originalDuration = AudioUtils.estimateDurationMs(this.contentFile);
        float changedDuration = AudioUtils.estimateDurationMs(this.editedFile);
        this.tempoCoefficient = changedDuration / originalDuration;
        
        if (refreshSamples) {
            refreshSamples();
        }
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are shared.
     */
    public void setSamples(List<TrackSample> samples) {
        this.samples = samples;
    }

    /**
     * Clears the selected flag on the previously selected sample, stores the new index and flags
     * the new sample. An index of -1 or one out of range is stored, but then no sample is flagged.
     */
    public void setSelectedSampleIndex(int selectedIndex) {
        if (this.selectedSampleIndex >= 0 && this.selectedSampleIndex <= this.samples.size() - 1) {
            this.samples.get(this.selectedSampleIndex).setSelected(false);
        }
        
        this.selectedSampleIndex = selectedIndex;
        
        if (this.selectedSampleIndex >= 0 && this.selectedSampleIndex <= this.samples.size() - 1) {
            this.samples.get(this.selectedSampleIndex).setSelected(true);
        }
    }

    /**
     * Returns the internal array, not a copy, so writes to the result change this track's gains.
     */
    public int[] getAudioGains() {
        return this.audioGains == null ? new int[0] : this.audioGains;
    }

    public Track setContentFile(File contentFile) {
        this.contentFile = contentFile;
        return this;
    }

    public int getAudioFramesCount() {
        return this.audioFramesCount;
    }

    public void setTempoPercent(float tempoPercent) {
        this.tempoPercent = tempoPercent;
    }

    public int getDurationMs() {
        return this.durationMs;
    }

    public int getDuration() {
        return this.durationMs;
    }

    /**
     * Moves each sample from its current position by offsetMs, passing the previous sample's end
     * as the second argument. If a sample after the first would still begin before the previous
     * sample's end, it is placed again at that end minus its own start offset.
     */
    public void shiftSamples(int offsetMs) {
        for (int i = 0; i < this.samples.size(); i++) {
            TrackSample sample = this.samples.get(i);
            int previousEnd = 0;
            
            if (i > 0) {
                TrackSample previousSample = this.samples.get(i - 1);
                previousEnd = previousSample.getEnd();
            }
            
            sample.setStart(sample.getPosition() + offsetMs, previousEnd);
            
            if (i > 0) {
                TrackSample previousSample = this.samples.get(i - 1);
                if (sample.getStart() < previousSample.getEnd()) {
                    sample.setStart(previousSample.getEnd() - sample.getStartOffset(), 0);
                }
            }
        }
    }

    public File getEditedFile() {
        return this.editedFile;
    }

    /** The working copy of the track's audio that edits are applied to. */
    public File getEditedMusicWav() {
        return this.editedFile;
    }

    /**
     * Writes version 4 with both file names and every field except selectedSampleIndex. Both files
     * must be non-null, and only their bare names are saved, to be resolved again under the data
     * folder's tracks directory on load. The keys match those read by the JSON constructor,
     * including "tempoKoeficient".
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        
        json.put("version", 4);
        json.put("contentNameWav", this.contentFile.getName());
        json.put("editedMusicWav", this.editedFile.getName());
        json.put("id", this.id);
        json.put("metaId", this.metaId);
        json.put("isMute", this.mute);
        json.put("isSolo", this.solo);
        json.put("durationMS", this.durationMs);
        json.put("volume", this.volume);
        json.put("fadeOutDuration", this.fadeOutDuration);
        json.put("fadeInDuration", this.fadeInDuration);
        json.put("isMerged", this.merged);
        json.put("pitch", this.pitch);
        json.put("tempoPercent", this.tempoPercent);
        json.put("tempoKoeficient", this.tempoCoefficient);
        json.put("endEmptyPartDuration", this.endEmptyPartDuration);
        json.put("audioFramesCount", this.audioFramesCount);
        
        final JSONArray audioGainsArray = new JSONArray();
        if (this.audioGains != null) {
            for (final int gain : this.audioGains) {
                audioGainsArray.put(gain);
            }
        }
        json.put("audioGains", audioGainsArray);
        
        final JSONArray samplesArray = new JSONArray();
        for (TrackSample sample : this.samples) {
            samplesArray.put(sample.toJson());
        }
        json.put("samples", samplesArray);
        
        return json;
    }

    public int getEndEmptyPartDuration() {
        return this.endEmptyPartDuration;
    }

    public void toggleMute() {
        this.mute = !this.mute;
    }

    public int getFadeInDuration() {
        return this.fadeInDuration;
    }

    public void toggleSolo() {
        this.solo = !this.solo;
    }

    public int getFadeOutDuration() {
        return this.fadeOutDuration;
    }

    /**
     * Uses only the first sample, as the rounded end minus the rounded start, and gives 0 when
     * there are no samples.
     */
    public int getEffectiveLength() {
        return getFirstSampleEnd() - getFirstSampleStart();
    }

    public int getFirstSampleEnd() {
        if (this.samples.size() == 0) {
            return 0;
        }
        return AudioMath.round(this.samples.get(0).getEnd());
    }

    /**
     * Unlike getFirstSampleStart, this is not rounded and throws on an empty list instead of
     * returning 0.
     */
    public int getFirstSampleStartTime() {
        return this.samples.get(0).getStart();
    }

    public int getFirstSampleStart() {
        if (this.samples.size() == 0) {
            return 0;
        }
        return AudioMath.round(this.samples.get(0).getStart());
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns null when the track has no samples.
     */
    public TrackSample getLastSample() {
        TrackSample lastSample = null;
        if (this.samples.size() > 0) {
            lastSample = this.samples.get(this.samples.size() - 1);
        }
        return lastSample;
    }

    /**
     * An index out of range gives 0 rather than an exception.
     */
    public int getSampleStart(int sampleIndex) {
        if (sampleIndex < this.samples.size() && sampleIndex >= 0) {
            return this.samples.get(sampleIndex).getStart();
        }
        return 0;
    }

    public int getMetaId() {
        return this.metaId;
    }

    public float getVolumeFactor() {
        return this.volumeFactor;
    }

    public float getPitch() {
        return this.pitch;
    }

    public TrackSample getSample(int index) {
        return this.samples.get(index);
    }

    public TrackSample getSampleByPosition(int index) {
        return this.samples.get(index);
    }

    /**
     * Returns the live list, so callers that change it change the track.
     */
    public List<TrackSample> getSamples() {
        return this.samples;
    }

    /**
     * Deep-copies each sample, so edits to the result leave this track unchanged.
     */
    public List<TrackSample> copySamples() {
        final List<TrackSample> newSamples = new ArrayList<TrackSample>();
        
        for (final TrackSample sample : this.samples) {
            newSamples.add(new TrackSample(sample));
        }
        
        return newSamples;
    }
}
