/*
 * Models one placed sample in a drum pad recording as five int values: the pad sample id, plus
 * position, duration, original duration and start offset in milliseconds. Instances come from an
 * all-zero default, a position/length/id triple, the full five values, a copy, or a JSONObject.
 * They leave again through toJson or writeToParcel. The JSON constructor and toJson share the same
 * key constants, and ParcelCreator reads ints in the order writeToParcel writes them, so each pair
 * must change together. setSampleDurationMS keeps durationMS no larger than originalDurationMS.
 */
package com.solvafen.beatbox.model.remote.drumpad;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class DPRecordSample implements Parcelable, Serializable {

    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private static final String JSON_KEY_DP_SAMPLE_POSITION = "dpSampleID";
    private static final String JSON_KEY_DURATION = "duration";
    private static final String JSON_KEY_ORIGINAL_DURATION = "originalDuration";
    private static final String JSON_KEY_POSITION_MS = "positionMS";
    private static final String JSON_KEY_START_OFFSET_MS = "startOffsetMS";
    /**
     * Id of the drum pad button sample
     */
    @SerializedName("dpSampleID")
    private int dpButtonSampleId;
    /**
     * Sample duration
     */
    @SerializedName("duration")
    private int durationMS;
    /**
     * Original duration, the upper limit for the sample duration
     */
    @SerializedName("originalDuration")
    private int originalDurationMS;
    /**
     * Playback start position
     */
    @SerializedName("positionMS")
    private int positionMS;
    /**
     * Current track start offset in ms
     */
    @SerializedName("startOffsetMS")
    private int startOffsetMS;

    public DPRecordSample() {
        // Mask 31 is binary 11111, so all five bits are set and every field starts at 0; the other
        // constructors chain through the same call before assigning fields.
        this(0, 0, 0, 0, 0, 31, null);
    }

    public DPRecordSample(int positionMS, int originalDurationMS, int dpButtonSampleId) {
        this(0, 0, 0, 0, 0, 31, null);
        // durationMS and startOffsetMS stay 0 here, so getEndPositionMS returns positionMS until a
        // duration is set.
        this.dpButtonSampleId = dpButtonSampleId;
        this.positionMS = positionMS;
        this.originalDurationMS = originalDurationMS;
    }

    public DPRecordSample(int dpButtonSampleId, int durationMS, int originalDurationMS, int positionMS, int startOffsetMS) {
        this.dpButtonSampleId = dpButtonSampleId;
        this.durationMS = durationMS;
        this.originalDurationMS = originalDurationMS;
        this.positionMS = positionMS;
        this.startOffsetMS = startOffsetMS;
    }

    // Each set bit of mask replaces the matching argument with 0
    public DPRecordSample(int dpButtonSampleId, int durationMS, int originalDurationMS, int positionMS, int startOffsetMS, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : dpButtonSampleId, (mask & 2) != 0 ? 0 : durationMS, (mask & 4) != 0 ? 0 : originalDurationMS, (mask & 8) != 0 ? 0 : positionMS, (mask & 16) != 0 ? 0 : startOffsetMS);
    }

    /**
     * Copies all five fields straight from trackSample; a null argument throws
     * NullPointerException on the first field read.
     */
    public DPRecordSample(DPRecordSample trackSample) {
        this(0, 0, 0, 0, 0, 31, null);
        this.dpButtonSampleId = trackSample.dpButtonSampleId;
        this.durationMS = trackSample.durationMS;
        this.originalDurationMS = trackSample.originalDurationMS;
        this.positionMS = trackSample.positionMS;
        this.startOffsetMS = trackSample.startOffsetMS;
    }

    /**
     * All five keys are required: getInt throws JSONException when a key is missing or its value
     * cannot be read as an int, so a partial object yields no instance.
     */
    public DPRecordSample(JSONObject jsonObject) throws JSONException {
        this(0, 0, 0, 0, 0, 31, null);
        this.dpButtonSampleId = jsonObject.getInt(JSON_KEY_DP_SAMPLE_POSITION);
        this.durationMS = jsonObject.getInt(JSON_KEY_DURATION);
        this.originalDurationMS = jsonObject.getInt(JSON_KEY_ORIGINAL_DURATION);
        this.positionMS = jsonObject.getInt(JSON_KEY_POSITION_MS);
        this.startOffsetMS = jsonObject.getInt(JSON_KEY_START_OFFSET_MS);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, so the five reads fill id, duration, original
            // duration, position and offset in the order writeToParcel wrote them.
            return new DPRecordSample(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new DPRecordSample[size];
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getDpButtonSampleId() {
        return this.dpButtonSampleId;
    }

    public final int getDurationMS() {
        return this.durationMS;
    }

    /**
     * End is position plus duration, for example positionMS 1000 and durationMS 250 give 1250.
     */
    public final int getEndPositionMS() {
        return this.positionMS + this.durationMS;
    }

    public final int getOriginalDurationMS() {
        return this.originalDurationMS;
    }

    public final int getPositionMS() {
        return this.positionMS;
    }

    public final int getStartOffsetMS() {
        return this.startOffsetMS;
    }

    public final void setDpButtonSampleId(int dpButtonSampleId) {
        this.dpButtonSampleId = dpButtonSampleId;
    }

    /**
     * Writes the same field as setDpButtonSampleId.
     */
    public final void setDpButtonSamplePosition(int dpButtonSampleId) {
        this.dpButtonSampleId = dpButtonSampleId;
    }

    public final void setOriginalDurationMS(int originalDurationMS) {
        this.originalDurationMS = originalDurationMS;
    }

    public final void setPositionMS(int positionMS) {
        this.positionMS = positionMS;
    }

    /**
     * Stores the value, then caps it at originalDurationMS: with an original of 800, a request of
     * 1200 leaves 800 and 500 leaves 500. While originalDurationMS is still 0, any value of 0 or
     * more ends as 0, so set the original duration first; values below the original, including
     * negatives, pass through unchanged.
     */
    public final void setSampleDurationMS(int durationMS) {
        this.durationMS = durationMS;
        int currentDuration = this.durationMS;
        int originalDuration = this.originalDurationMS;
        if (currentDuration >= originalDuration) {
            this.durationMS = originalDuration;
        }
    }

    public final void setStartOffsetMS(int startOffsetMS) {
        this.startOffsetMS = startOffsetMS;
    }

    /**
     * Writes the same five keys the JSONObject constructor reads, so new
     * DPRecordSample(sample.toJson()) reproduces every field.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(JSON_KEY_DP_SAMPLE_POSITION, this.dpButtonSampleId);
        jsonObject.put(JSON_KEY_DURATION, this.durationMS);
        jsonObject.put(JSON_KEY_ORIGINAL_DURATION, this.originalDurationMS);
        jsonObject.put(JSON_KEY_POSITION_MS, this.positionMS);
        jsonObject.put(JSON_KEY_START_OFFSET_MS, this.startOffsetMS);
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.dpButtonSampleId);
        parcel.writeInt(this.durationMS);
        parcel.writeInt(this.originalDurationMS);
        parcel.writeInt(this.positionMS);
        parcel.writeInt(this.startOffsetMS);
    }
}
