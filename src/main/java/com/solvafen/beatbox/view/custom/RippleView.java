package com.solvafen.beatbox.view.custom;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public class RippleView extends android.widget.FrameLayout {
    public RippleView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
