package com.solvafen.beatbox.view.custom;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public class TouchHandlerSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public TouchHandlerSeekBar(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
