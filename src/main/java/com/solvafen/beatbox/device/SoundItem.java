/*
 * Mutable record for one sound entry: id, display name, path, start time, duration and an enabled
 * flag. Each field is read and written only through its getter and setter, and no logic ties the
 * fields together.
 */
package com.solvafen.beatbox.device;

public final class SoundItem {

    private String name;
    private String path;
    /**
     * The id starts as an empty string and the enabled flag as true, while name and path stay null
     * until they are set.
     */
    private String id = "";
    private int startTime;
    private int duration;
    private boolean enabled = true;

    public SoundItem() {
    }


    /**
     * Stores every argument as given with no checks, so a null path or a negative duration is kept
     * unchanged.
     */
    public SoundItem(String id, String name, String path, int startTime, int duration, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
        this.name = name;
        this.path = path;
        this.startTime = startTime;
        this.duration = duration;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
