/*
 * Shows channel-mode options as text rows in the shared BaseListChooser list, writing each mode's
 * label into the holder's text view.
 */
package com.solvafen.beatbox.pagesredesign.adapters;

import android.content.Context;
import android.widget.TextView;

import com.solvafen.beatbox.BaseListChooser;
import com.solvafen.beatbox.audio2.ChannelMode;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ListItemAdapter extends BaseListChooser<ChannelMode> {
    public ListItemAdapter(Context context, List<? extends ChannelMode> objects) {
        super(context, objects);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(objects, "objects");
    }

    @Override
    public void onBindViewHolder(BaseListChooser.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The item is read at the holder's adapter position, not the position argument. A value of
        // -1 means the holder has no valid position, so the row is left unchanged instead of
        // indexing the list with -1.
        if (holder.getAdapterPosition() != -1) {
            TextView textView = holder.getTextView();
            if (textView != null) {
                textView.setText(((ChannelMode) this.getItems().get(holder.getAdapterPosition())).getLabel());
            }
        }

    }
}
