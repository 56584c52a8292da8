/*
 * Abstract, mutable record for a library group entry: an id and name, an original and an edited
 * file name, a start time and duration, and mute, solo and enabled flags plus a free-text label.
 * Every field is plain storage with a getter and a setter, and no method checks or derives
 * anything. Before any setter runs, id, name and label start as empty strings, enabled starts as
 * true, the two file names start as null and the numbers start at 0.
 */
package com.solvafen.beatbox.device;

public abstract class LibraryGroup {
    /**
     * Null until it is set, either through the full constructor or through setEditedFileName.
     */
    private String editedFileName;
    private String fileName;
    private String id = "";
    private String name = "";
    private int startTime;
    private int duration;
    private boolean muted;
    private boolean soloed;
    /**
     * Defaults to true, so an entry built with the no-argument constructor counts as enabled.
     */
    private boolean enabled = true;
    /**
     * The full constructor has no label parameter, so the label stays an empty string until
     * setLabel is called.
     */
    private String label = "";

    public LibraryGroup() {
    }

    /**
     * Copies each argument into its field with no validation, so null names or negative times are
     * stored as given.
     */
    public LibraryGroup(String id, String fileName, String name, String editedFileName, int startTime, boolean muted, int duration, boolean soloed, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
        this.fileName = fileName;
        this.name = name;
        this.editedFileName = editedFileName;
        this.startTime = startTime;
        this.muted = muted;
        this.soloed = soloed;
        this.duration = duration;
    }

    public final String getEditedFileName() {
        return this.editedFileName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getId() {
        return this.id;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isSoloed() {
        return this.soloed;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final void setEditedFileName(String editedFileName) {
        this.editedFileName = editedFileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setSoloed(boolean soloed) {
        this.soloed = soloed;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
