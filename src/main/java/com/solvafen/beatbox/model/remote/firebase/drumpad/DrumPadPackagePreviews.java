/*
 * Holds DrumPadPackagePreview entries, which Gson maps from the JSON property "data"; the
 * constructor starts an empty list.
 */
package com.solvafen.beatbox.model.remote.firebase.drumpad;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DrumPadPackagePreviews {
    @SerializedName("data")
    public List<DrumPadPackagePreview> packages;

    public DrumPadPackagePreviews() {
        this.packages = new ArrayList<DrumPadPackagePreview>();
    }
}
