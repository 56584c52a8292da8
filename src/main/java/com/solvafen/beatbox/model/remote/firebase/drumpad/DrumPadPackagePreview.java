/*
 * Listing entry for a drum pad package held in public fields: URLs, name, type, category, id and
 * isNew.
 */
package com.solvafen.beatbox.model.remote.firebase.drumpad;

import androidx.annotation.Keep;

@Keep
public class DrumPadPackagePreview {
    public String previewMusicUrl;
    public String name;
    public String type;
    public String category;
    public String imageUrl;
    public String id;
    public boolean isNew;
}
