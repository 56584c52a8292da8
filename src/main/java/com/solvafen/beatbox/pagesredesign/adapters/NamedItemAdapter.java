package com.solvafen.beatbox.pagesredesign.adapters;

import android.content.Context;
import android.widget.TextView;

import com.solvafen.beatbox.BaseListChooser;
import com.solvafen.beatbox.audio2.SampleRate;

import h.a0.d.i_2;

import java.util.List;

public final class NamedItemAdapter extends BaseListChooser<SampleRate> {
    public NamedItemAdapter(Context context, List<? extends SampleRate> objects) {
        super(context, objects);
        i_2.c(context, "context");
        i_2.c(objects, "objects");
    }

    @Override
    public void q(BaseListChooser.ViewHolder holder, int position) {
        i_2.c(holder, "holder");
        if (holder.j() != -1) {
            TextView textView = holder.getTextView();
            if (textView != null) {
                textView.setText(((SampleRate) this.getItems().get(holder.j())).getLabel());
            }
        }

    }
}
