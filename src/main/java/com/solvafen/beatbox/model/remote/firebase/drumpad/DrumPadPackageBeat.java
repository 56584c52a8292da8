/*
 * One beat of a drum pad package: its URL, id, slot on the pad, type and a name, passable through
 * a Parcel; DrumPadPackage writes and reads its beats through CREATOR.
 */
package com.solvafen.beatbox.model.remote.firebase.drumpad;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class DrumPadPackageBeat implements Parcelable {
    public static final Parcelable.Creator<DrumPadPackageBeat> CREATOR = new Parcelable.Creator<DrumPadPackageBeat>() {
        @Override
        public DrumPadPackageBeat createFromParcel(Parcel source) {
            return new DrumPadPackageBeat(source);
        }

        @Override
        public DrumPadPackageBeat[] newArray(int size) {
            return new DrumPadPackageBeat[size];
        }
    };
    public String url;
    public String id;
    public int beatPositionOnPad;
    public String name;
    public String type;

    public DrumPadPackageBeat() {
    }

    /**
     * Reads url, id, beatPositionOnPad and type in the order writeToParcel writes them; name is
     * not part of the Parcel data, so an instance built here has name null.
     */
    protected DrumPadPackageBeat(Parcel in) {
        this.url = in.readString();
        this.id = in.readString();
        this.beatPositionOnPad = in.readInt();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeInt(this.beatPositionOnPad);
        dest.writeString(this.type);
    }
}
