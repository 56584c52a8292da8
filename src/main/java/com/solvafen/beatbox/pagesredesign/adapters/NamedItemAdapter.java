/*
 * Shows sample-rate options as text rows in the shared BaseListChooser list, writing each rate's
 * label into the holder's text view.
 */
package com.solvafen.beatbox.pagesredesign.adapters;

import android.content.Context;
import android.widget.TextView;

import com.solvafen.beatbox.BaseListChooser;
import com.solvafen.beatbox.audio2.SampleRate;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NamedItemAdapter extends BaseListChooser<SampleRate> {
    public NamedItemAdapter(Context context, List<? extends SampleRate> objects) {
        super(context, objects);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(objects, "objects");
    }

    @Override
    public void onBindViewHolder(BaseListChooser.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The holder's own adapter position picks the item, and -1 is the no-position value.
        // Binding is skipped in that case, so the list is never indexed with -1.
        if (holder.getAdapterPosition() != -1) {
            TextView textView = holder.getTextView();
            if (textView != null) {
                textView.setText(((SampleRate) this.getItems().get(holder.getAdapterPosition())).getLabel());
            }
        }

    }
}
