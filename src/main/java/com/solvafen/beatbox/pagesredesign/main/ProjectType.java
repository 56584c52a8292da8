package com.solvafen.beatbox.pagesredesign.main;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public enum ProjectType {
    EDITOR_PROJECT(com.voxbox.drumpad.R.string.app_name);
    private final int labelRes;
    ProjectType(int labelRes) { this.labelRes = labelRes; }
    public int getLabelRes() { return labelRes; }
}
