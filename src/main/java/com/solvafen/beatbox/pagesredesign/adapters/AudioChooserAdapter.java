/*
 * Binds each search-algorithm option into a popup row by resolving the option's string resource
 * label through the row view's context and writing it into the row's text view. The options come
 * from the list held by the ObjectListAdapter base class, read by position.
 */
package com.solvafen.beatbox.pagesredesign.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.ObjectListAdapter;
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AudioChooserAdapter extends ObjectListAdapter<AudioChooserActivity.SearchAlgorithm> {
    public AudioChooserAdapter(Context context, List<? extends AudioChooserActivity.SearchAlgorithm> objects) {
        super(context, objects);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(objects, "objects");
    }

    @Override
    public void bindView(View view, int position) {
        // A null view leaves tv null, so no text is written, but the list lookup on the next line
        // still runs for that position.
        TextView tv = view != null ? (TextView) view.findViewById(R.id.popup_item_text) : null;
        AudioChooserActivity.SearchAlgorithm format = (AudioChooserActivity.SearchAlgorithm) this.getObjects().get(position);
        if (tv != null) {
            // getLabelRes() gives a string resource id, so the text is looked up at bind time and
            // comes out in the context's current language.
            tv.setText(view != null && view.getContext() != null ? view.getContext().getString(format.getLabelRes()) : null);
        }
    }
}
