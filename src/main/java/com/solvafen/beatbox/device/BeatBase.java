package com.solvafen.beatbox.device;

/** A sound of the beats or loops library (a row of beats_table / loops_table), as the sound list shows it. */
public abstract class BeatBase {
    private String beatId = "";
    private String groupId;
    private String categoryId;
    private String name;
    private String url;
    private String soundType;

    public BeatBase() {
    }

    public BeatBase(String beatId, String groupId, String categoryId, String name, String url, String soundType) {
        this.beatId = beatId;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.name = name;
        this.url = url;
        this.soundType = soundType;
    }

    public final String getBeatId() {
        return beatId;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final String getCategoryId() {
        return categoryId;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    /** Where the sound is fetched from: the list downloads this path into the library folder. */
    public final String getPath() {
        return url;
    }

    public final String getSoundType() {
        return soundType;
    }

    public final void setBeatId(String beatId) {
        this.beatId = beatId;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setSoundType(String soundType) {
        this.soundType = soundType;
    }
}
