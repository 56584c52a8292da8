package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// Shows the chosen option as text; a click on it (the binding's listener) opens the options.
public class TextViewPopupSpinner extends AppCompatTextView {

    public TextViewPopupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
