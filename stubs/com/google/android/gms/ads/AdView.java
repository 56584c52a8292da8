package com.google.android.gms.ads;
// TEMPORARY COPY so that bind2 builds alone: the data helper owns the AdMob stand-in; drop this file at merge.
public class AdView extends android.widget.FrameLayout {
    public AdView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
