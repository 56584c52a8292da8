package com.solvafen.beatbox.view.custom;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public class TextViewPopupSpinner extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    public TextViewPopupSpinner(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
