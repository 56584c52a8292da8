/*
 * Fills popup rows with audio formats, showing each format's uppercase name in the row's text
 * view; the formats come from the list held by ObjectListAdapter, read by position.
 */
package com.solvafen.beatbox.pagesredesign.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.ObjectListAdapter;
import com.solvafen.beatbox.audio2.AudioFormat;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PopupItemAdapter extends ObjectListAdapter<AudioFormat> {
    public PopupItemAdapter(Context context, List<? extends AudioFormat> objects) {
        super(context, objects);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(objects, "objects");
    }

    @Override
    public void bindView(View view, int position) {
        // A null view means nothing is written, but the format is still fetched from the list.
        TextView tv = view != null ? (TextView) view.findViewById(R.id.popup_item_text) : null;
        AudioFormat format = (AudioFormat) this.getObjects().get(position);
        if (tv != null) {
            // The name comes straight from the format, so unlike the resource-based labels no
            // context is needed here.
            tv.setText(format.getUppercaseName());
        }
    }
}
