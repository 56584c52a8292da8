/*
 * Plain mutable holder for one pad sample's image path, file path and name, sample name, label,
 * tag and selection flag, read and written only through its getters and setters. Every string
 * field starts as null except the tag, and nothing here checks the values or links them to each
 * other.
 */
package com.solvafen.beatbox.model.local.drumpad.sample;

public final class PadSampleInfo {
    private String imagePath;
    private String tag;
    private String filePath;
    private String fileName;
    private boolean selected;
    private String sampleName;
    private String label;

    public PadSampleInfo() {
        // Only the tag gets a default, so getTag returns an empty string rather than null until
        // setTag is called; setTag itself accepts any value, null included.
        tag = "";
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final String getTag() {
        return tag;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getSampleName() {
        return sampleName;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean getSelected() {
        return selected;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
