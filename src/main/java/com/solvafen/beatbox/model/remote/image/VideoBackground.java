/*
 * One video background: an id read from the JSON key "_id", and its URL.
 */
package com.solvafen.beatbox.model.remote.image;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VideoBackground {
    @SerializedName("_id")
    public String id;
    @SerializedName("url")
    public String url;

    public VideoBackground() {
    }
}
