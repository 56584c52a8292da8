/*
 * Holds the VideoBackground entries Gson reads from the JSON property "data".
 */
package com.solvafen.beatbox.model.remote.image;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VideoBackgrounds {
    @SerializedName("data")
    public List<VideoBackground> data;

    public VideoBackgrounds() {
    }
}
