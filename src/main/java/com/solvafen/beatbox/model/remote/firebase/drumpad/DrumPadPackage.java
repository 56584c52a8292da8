/*
 * Describes a drum pad package by name, category, id, type, image, preview and sources URLs,
 * together with its list of DrumPadPackageBeat entries, and can be passed through an Android
 * Parcel. writeToParcel writes the beats list first, then eight strings in a fixed order. The
 * Parcel constructor reads them back in that same order, so both must change together.
 */
package com.solvafen.beatbox.model.remote.firebase.drumpad;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DrumPadPackage implements Parcelable {
    public static final Parcelable.Creator<DrumPadPackage> CREATOR = new Parcelable.Creator<DrumPadPackage>() {
        @Override
        public DrumPadPackage createFromParcel(Parcel source) {
            return new DrumPadPackage(source);
        }

        @Override
        public DrumPadPackage[] newArray(int size) {
            return new DrumPadPackage[size];
        }
    };
    public String category;
    public String id;
    public String imageUrl;
    public String previewMusicDetailsUrl;
    public String previewMusicUrl;
    public String name;
    public String type;
    public String sourcesUrl;

    public List<DrumPadPackageBeat> beats;

    public DrumPadPackage() {
        // Starts beats as an empty list so callers can add to it right away.
        this.beats = new ArrayList<>();
    }

    protected DrumPadPackage(Parcel in) {
        // Each element is rebuilt through DrumPadPackageBeat.CREATOR, so beats go through that
        // class's Parcel constructor.
        this.beats = in.createTypedArrayList(DrumPadPackageBeat.CREATOR);
        this.name = in.readString();
        this.category = in.readString();
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.previewMusicDetailsUrl = in.readString();
        this.previewMusicUrl = in.readString();
        this.type = in.readString();
        this.sourcesUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.beats);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.previewMusicDetailsUrl);
        dest.writeString(this.previewMusicUrl);
        dest.writeString(this.type);
        dest.writeString(this.sourcesUrl);
    }

}
