package com.solvafen.beatbox.view.drawing;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public class CirclePlaybackProgress extends android.view.View {
    public CirclePlaybackProgress(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
