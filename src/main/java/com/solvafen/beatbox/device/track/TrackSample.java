/*
 * A sound sample placed on a track, measured in milliseconds: its timeline position, its gap from
 * the previous sample, the leading and trailing offsets trimmed from the source, and the playable
 * duration. The sample can be built from scratch, copied, or restored from a Parcel or JSON, and
 * toJson and writeToParcel write it back out. Duration changes are capped at the source length
 * times tempoCoefficient minus both offsets, and hitting the cap sets the clipped flag. The scaled
 * getters turn millisecond positions into pixels or bytes through AudioMath. Several alias methods
 * lead to the same fields, and isFixed, isAttached and isClipped all read one flag.
 */
package com.solvafen.beatbox.device.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvafen.beatbox.timeline.AudioMath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents sound sample on Track
 */

public class TrackSample implements Parcelable{
    /**
     * Playable length in ms after trimming; setDuration and addDuration cap it at the source
     * length at tempo minus both offsets.
     */
    private int duration;
    /**
     * Source length at tempo 1; multiplied by tempoCoefficient it gives the longest possible play
     * length.
     */
    private int originalDuration;
    private int positionInArray;
    /**
     * Gap to the previous sample; setPositionAndDistance clamps it to zero or more, but JSON and
     * Parcel restores take it as stored.
     */
    private int distanceFromPrevious;
    /**
     * Timeline position of the sample; the audible start adds startOffset to it.
     */
    private int position;
    private int startOffset;

    /**
     * The selected and highlighted flags are never parcelled, serialised or copied, so they start
     * false on every restored or copied sample.
     */
    private boolean selected;
    private boolean stretched;
    private boolean clipped;
    private boolean highlighted;
    /**
     * With the default of 1, the maximum length equals originalDuration until a tempo is set.
     */
    private float tempoCoefficient=1;
    private int endOffset;

    /**
     * Duration and position stay 0 here, so the caller must set them before the sample is placed.
     */
    public TrackSample(int positionInArray, int duration) {
        this.positionInArray = positionInArray;
        this.originalDuration = duration;
        clipped=false;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected TrackSample(Parcel in) {
        duration = in.readInt();
        originalDuration = in.readInt();
        positionInArray = in.readInt();
        position = in.readInt();
        startOffset = in.readInt();
        endOffset = in.readInt();
        stretched = in.readByte() != 0;
        clipped = in.readByte() != 0;
        distanceFromPrevious = in.readInt();
        tempoCoefficient = in.readFloat();
    }

    /**
     * The stretched, selected and highlighted flags are not copied and start false.
     */
    public TrackSample(TrackSample cur) {
        this.duration=cur.duration;
        this.originalDuration = cur.originalDuration;
        this.positionInArray=cur.positionInArray;
        this.position=cur.position;
        this.distanceFromPrevious=cur.distanceFromPrevious;
        this.clipped=cur.clipped;
        this.startOffset=cur.startOffset;
        this.endOffset=cur.endOffset;
        this.tempoCoefficient=cur.tempoCoefficient;
    }


    /**
     * If a required key is missing, the JSONException is caught and the fields after it keep their
     * defaults, so the object can end up partly filled.
     */
    public TrackSample(JSONObject json) {

        try {
            duration=json.getInt("durationMS");
            originalDuration=json.getInt("originalDurationMS");
            positionInArray=json.getInt("positionInArray");
            distanceFromPrevious=json.optInt("distanceFromPrevious");
            position=json.getInt("positionMS");
            startOffset=json.optInt("startOffsetMS");
            endOffset=json.optInt("endOffsetMS");
            // Reads the key that toJson writes; a missing key gives tempo 1.
            tempoCoefficient=(float)json.optDouble("tempoKoeificent", 1);
            // Clipped when the duration equals the full source at tempo, e.g. originalDuration
            // 1000 at tempo 1.5 with duration 1500.
            clipped=duration==originalDuration*tempoCoefficient ? true : false;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOriginalDuration(int originalDuration) {
        this.originalDuration = originalDuration;
    }

    /**
     * The gap is measured from prev; e.g. position 500 with prev 700 gives -200, which is clamped
     * to 0.
     */
    public void setPositionAndDistance(int position, int prev) {
        this.position=position;
        distanceFromPrevious=position-prev;
        if(distanceFromPrevious<0)distanceFromPrevious=0;
    }

    /** Places the sample at position (ms), keeping its distance to the previous sample's end prev. */
    public void setStart(int position, int prev) {
        setPositionAndDistance(position, prev);
    }

    public void setPosition(int position, int prev) {
        setPositionAndDistance(position, prev);
    }

    /**
     * Adds a change in ms rather than setting the length; a negative value shortens the sample.
     */
    public void adjustLength(int duration) {
        addDuration(duration);
    }

    public void adjustGap(int duration) {
        addDuration(duration);
    }

    public int getGap() {
        return distanceFromPrevious;
    }

    public int getLength() {
        return duration;
    }

    public void setLength(int length) {
        setDuration(length);
    }

    /** The longest the sample can play: the whole source at the track's tempo. */
    public int getMaxLength() {
        return (int) (originalDuration * tempoCoefficient);
    }

    public int getIndex() {
        return positionInArray;
    }

    /**
     * Returns the raw position without the leading offset.
     */
    public int getOffset() {
        return position;
    }

    public int getStart() {
        return getStartPosition();
    }

    public int getAbsoluteStart() {
        return getStartPosition();
    }

    public int getEnd() {
        return getEndPosition();
    }

    public int getViewX() {
        return getStartScaledInverse();
    }

    public int getLeadingGap() {
        return startOffset;
    }

    public void setLeadingGap(int leadingGap) {
        this.startOffset = leadingGap;
    }

    public int getTrailingGap() {
        return endOffset;
    }

    public void setTrailingGap(int trailingGap) {
        this.endOffset = trailingGap;
    }

    /**
     * isFixed, isAttached and isClipped share the clipped field, and each setter overwrites it for
     * all three.
     */
    public boolean isFixed() {
        return clipped;
    }

    public void setFixed(boolean fixed) {
        this.clipped = fixed;
    }

    public boolean isAttached() {
        return clipped;
    }

    public void setAttached(boolean attached) {
        this.clipped = attached;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setStretched(boolean stretched) {
        this.stretched=stretched;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setTempoCoefficient(float tempoCoefficient) {
        this.tempoCoefficient = tempoCoefficient;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("durationMS",duration);
            object.put("originalDurationMS",originalDuration);
            object.put("positionInArray",positionInArray);
            object.put("distanceFromPrevious",distanceFromPrevious);
            object.put("positionMS",position);
            object.put("startOffsetMS",startOffset);
            object.put("endOffsetMS",endOffset);
            object.put("tempoKoeificent",tempoCoefficient);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Adds a change in ms and caps the result. Example: original 1000, tempo 1.5, offsets 100 and
     * 200; a duration of 1100 plus 200 gives 1300, and 1300 plus 300 is over 1500, so the duration
     * becomes 1200 and clipped is set. The test is strict, so landing exactly on the cap leaves
     * clipped unchanged.
     */
    public void addDuration(int duration) {
        this.duration+=duration;
        if(this.duration+startOffset+endOffset>originalDuration*tempoCoefficient){
            this.duration=(int)(originalDuration*tempoCoefficient)-startOffset-endOffset;
            clipped=true;
        }
    }

    public int getDistanceFromPrevious() {
        return distanceFromPrevious;
    }

    public int getDuration() {
        return duration;
    }


    public int getDurationScaled() {
        return AudioMath.timeToPixels(duration);
    }

    /**
     * Returns 0 because the parcel carries only plain values and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getEndOffset() {
        return endOffset;
    }

    /**
     * The "Scaled" getters convert to bytes with msToBytes, while the "ScaledInverse" getters
     * convert to pixels with timeToPixels.
     */
    public int getEndScaled() {
        return AudioMath.msToBytes(getStartPosition() +duration);
    }

    public int getEndPosition() {
        return getStartPosition()+duration;
    }

    public int getEndScaledInverse() {
        return AudioMath.timeToPixels(getEndPosition());
    }

    public int getOriginalDuration() {
        return originalDuration;
    }

    public int getPositionInArray() {
        return positionInArray;
   }

    public int getStartScaled() {
        return AudioMath.msToBytes(getStartPosition());
    }

    public int getPosition() {
        return position;
    }

    /**
     * Audible start is position plus startOffset; all end and scaled values build on this.
     */
    public int getStartPosition() {
        return position+startOffset;
    }

    public int getStartScaledInverse() {
        return AudioMath.timeToPixels(getStartPosition());
    }

    public int getStartOffset() {
        return startOffset;
    }





    public boolean isSelected(){
        return selected;
    }
    public boolean isClipped(){
        return clipped;
   }
    public boolean isStretched() {
        return stretched;
    }

    /**
     * x is a pixel coordinate. It is turned into ms and tested against the start and end,
     * inclusive at both ends.
     */
    public boolean containsTime(float x) {
        int time= AudioMath.pixelsToTime((int)x);
        return time>=getStartPosition()&&time<=getEndPosition();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeInt(originalDuration);
        dest.writeInt(positionInArray);
        dest.writeInt(position);
        dest.writeInt(startOffset);
        dest.writeInt(endOffset);
        dest.writeByte((byte) (stretched ? 1 : 0));
        dest.writeByte((byte) (clipped ? 1 : 0));
        dest.writeInt(distanceFromPrevious);
        dest.writeFloat(tempoCoefficient);
    }

    /**
     * Android's Parcelable contract looks up this field to rebuild samples from a Parcel.
     */
    public static final Creator<TrackSample> CREATOR = new Creator<TrackSample>() {
        @Override
        public TrackSample createFromParcel(Parcel in) {
            return new TrackSample(in);
        }

        @Override
        public TrackSample[] newArray(int size) {
            return new TrackSample[size];
        }
    };

    /**
     * Unlike addDuration, reaching the cap exactly also clamps the duration and sets clipped.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // The cast drops the fraction, e.g. 1000 times 1.333 gives 1333.
        int origPiecePlayDuration = (int) (originalDuration * tempoCoefficient);
        if(duration+startOffset+this.endOffset>=origPiecePlayDuration){
            // Example: original 1000 at tempo 1 with offsets 400 and 500 leaves 100 ms; if that is
            // below defaultScrollLimit, both offsets become 0 and the duration becomes 1000.
            if(origPiecePlayDuration-startOffset-endOffset<AudioMath.defaultScrollLimit){
                //clearing offsets if they leave too little playable duration
                startOffset=0;
                endOffset=0;
            }
            this.duration=origPiecePlayDuration-startOffset-endOffset;
            clipped=true;
        }
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }
}
