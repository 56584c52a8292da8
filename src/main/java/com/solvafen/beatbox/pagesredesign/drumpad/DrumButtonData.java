/*
 * Holds the settings of one drum pad button (audio file path, label, id, drawable, pad position,
 * playing mode and loop delay) and keeps the id and drawable filled in. Every constructor ends in
 * the seven-argument one, which swaps an empty id for a random UUID and a zero drawable for the
 * mode's own drawable. Gson reads and writes the fields by their serialized names. The Parcelable
 * methods carry the same seven values between components, in one fixed order that writeToParcel
 * and the creator must share. setButtonPlayingMode keeps the drawable in step with the mode unless
 * the button shows a drawable that differs from its mode's own.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.UUID;

@Keep
public final class DrumButtonData implements Parcelable {
    /**
     * Rebuilds instances from parcels written by writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new DrumButtonDataCreator();
    @SerializedName("sourcePath")
    private String sourcePath;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    @SerializedName("drawableResId")
    private int drawableResId;
    @SerializedName("positionOnPad")
    private int positionOnPad;
    @SerializedName("playingMode")
    private PlayingMode playingMode;
    @SerializedName("loopDelay")
    private int loopDelay;

    /**
     * Mask 127 sets all seven bits, so every field takes its default: empty path and name,
     * position 0 and delay 0, and mode EMPTY with its drawable. The empty id then becomes a fresh
     * UUID.
     */
    public DrumButtonData() {
        this(null, null, null, 0, 0, null, 0, 127, null);
    }

    /**
     * Copies path, name, id, position, mode and delay from dpData. drawableResId is passed as 0,
     * so the copy gets its mode's own drawable rather than dpData's. A null dpData, null id or
     * null mode yields a fresh UUID or EMPTY, so the non-null checks in the target constructor
     * pass.
     */
    public DrumButtonData(DrumButtonData dpData) {
        this(dpData != null ? dpData.sourcePath : null, dpData != null ? dpData.name : null,
                dpData == null || dpData.id == null ? UUID.randomUUID().toString() : dpData.id,
                0, dpData != null ? dpData.positionOnPad : 0,
                dpData == null || dpData.playingMode == null ? PlayingMode.EMPTY : dpData.playingMode,
                dpData != null ? dpData.loopDelay : 0);

    }

    public DrumButtonData(String sourcePath, String name, String id, int drawableResId, int positionOnPad,
                   PlayingMode playingMode, int loopDelay) {
        // Both checks throw on null. The rest of the class relies on playingMode being non-null;
        // for example, writeToParcel calls name() on it.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(playingMode, "playingMode");

        this.sourcePath = sourcePath;
        this.name = name;
        this.id = id;
        this.drawableResId = drawableResId;
        this.positionOnPad = positionOnPad;
        this.playingMode = playingMode;
        this.loopDelay = loopDelay;

        // An empty id is treated like a missing one and replaced, so a newly built object never
        // has an empty id.
        if (this.id.length() == 0) {
            String idStr = UUID.randomUUID().toString();
            Intrinsics.checkExpressionValueIsNotNull(idStr, "UUID.randomUUID().toString()");
            this.id = idStr;
        }

        // Zero means no drawable was chosen. For example, mode PAD with 0 ends up with PAD's
        // drawable, drum_button_yellow.
        if (drawableResId == 0) {
            this.drawableResId = this.playingMode.getDrawableResId();
        }

    }

    // Each set bit in mask replaces the matching argument with its default value
    public DrumButtonData(String sourcePath, String name, String id, int drawableResId, int positionOnPad, PlayingMode playingMode, int loopDelay, int mask, DefaultConstructorMarker marker) {
            // For example, mask 6 (bits 2 and 4) blanks name and id, and the target constructor
            // then turns the empty id into a random UUID.
            this((mask & 1) != 0 ? "" : sourcePath, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : id, (mask & 8) != 0 ? 0 : drawableResId, (mask & 16) != 0 ? 0 : positionOnPad, (mask & 32) != 0 ? PlayingMode.EMPTY : playingMode, (mask & 64) != 0 ? 0 : loopDelay);
        }


    public final String getSourcePath() {
        return this.sourcePath;
    }

    public final void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final int getDrawableResId() {
        return this.drawableResId;
    }

    public final void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public final int getPositionOnPad() {
        return this.positionOnPad;
    }

    public final void setPositionOnPad(int positionOnPad) {
        this.positionOnPad = positionOnPad;
    }

    public final PlayingMode getPlayingMode() {
        return this.playingMode;
    }

    public final void setPlayingMode(PlayingMode playingMode) {
        Intrinsics.checkParameterIsNotNull(playingMode, "<set-?>");
        this.playingMode = playingMode;
    }

    public final PlayingMode getButtonPlayingMode() {
        return this.playingMode;
    }

    /**
     * The drawable follows the mode only while it still equals the current mode's own drawable. A
     * LOOP button with the blue drawable switched to SHOT gets the green one. A LOOP button with
     * any other drawable keeps it, unless the new type is EMPTY, which resets to the empty
     * drawable. A button that is currently EMPTY always takes the new type's drawable, because
     * matchesDrawable is true for EMPTY.
     */
    public final void setButtonPlayingMode(PlayingMode type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        PlayingMode.Companion companion = PlayingMode.Companion;
        if (!companion.matchesDrawable(this.drawableResId, this.playingMode)) {
            PlayingMode playingMode = this.playingMode;
            PlayingMode empty = PlayingMode.EMPTY;
            if (playingMode == empty || type == empty) {
                this.drawableResId = type.getDrawableResId();
            }
        } else {
            this.drawableResId = type.getDrawableResId();
        }
        // The mode is assigned only after the checks above, because they compare against the old
        // mode.
        this.playingMode = type;
    }

    public final int getLoopDelay() {
        return this.loopDelay;
    }

    public final void setLoopDelay(int loopDelay) {
        this.loopDelay = loopDelay;
    }

    public final boolean isEmptyType() {
        return this.playingMode == PlayingMode.EMPTY;
    }

    public final boolean isLoop() {
        return this.playingMode == PlayingMode.LOOP;
    }

    public final boolean isPad() {
        return this.playingMode == PlayingMode.PAD;
    }

    /**
     * LOOP and PAD buttons count when their delay is positive. SHOT and EMPTY never count, and
     * neither does a zero or negative delay.
     */
    public final boolean isDelayedLoop() {
        return (isLoop() || isPad()) && this.loopDelay > 0;
    }

    /**
     * True when no path is set, the file is missing, or the file has zero length; only a present,
     * non-empty file counts as a source.
     */
    public final boolean isEmptySource() {
        String path = this.sourcePath;
        if (path != null) {
            File file = new File(path);
            return !file.exists() || file.length() <= 0;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.sourcePath);
        parcel.writeString(this.name);
        parcel.writeString(this.id);
        parcel.writeInt(this.drawableResId);
        parcel.writeInt(this.positionOnPad);
        // The mode travels as its constant name, e.g. "LOOP", and createFromParcel turns it back
        // with Enum.valueOf. The write order here must match the read order there.
        parcel.writeString(this.playingMode.name());
        parcel.writeInt(this.loopDelay);
    }

    public static final class DrumButtonDataCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Values are read in the order writeToParcel wrote them. Enum.valueOf throws if the
            // stored name is not a PlayingMode constant, and a stored drawable of 0 is again
            // replaced by the mode's drawable.
            return new DrumButtonData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), Enum.valueOf(PlayingMode.class, parcel.readString()), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new DrumButtonData[size];
        }
    }
}
