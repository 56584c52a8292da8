/*
 * Keeps its own copy of the options and inflates one popup_item row per holder; the class is
 * abstract and does not bind rows, so a subclass supplies onBindViewHolder and fills the holder's
 * popup_item_text view. The click listener is attached once, when the holder is created. The
 * listener therefore looks up the holder's position at click time instead of keeping one. It also
 * reads both callback fields at click time, so callbacks set after the rows exist still take
 * effect.
 */
package com.solvafen.beatbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// The options of the bottom sheet list chooser: a click reports the option's position, then closes the sheet.
public abstract class BaseListChooser<T> extends RecyclerView.Adapter<BaseListChooser.ViewHolder> {

    private final Context context;
    private final List<T> items;
    private Function1<? super Integer, Unit> onSelected;
    private Function0<Unit> dismissAction;

    public BaseListChooser(Context context, List<? extends T> items) {
        this.context = context;
        // The list is copied, so later changes to the caller's list do not reach the adapter;
        // getItems hands out this copy itself.
        this.items = new ArrayList<>(items);
    }

    public final List<T> getItems() {
        return this.items;
    }

    public final void setOnSelected(Function1<? super Integer, Unit> onSelected) {
        this.onSelected = onSelected;
    }

    public final void setDismissAction(Function0<Unit> dismissAction) {
        this.dismissAction = dismissAction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.popup_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder whose row was removed, or whose data changed before layout caught up,
                // reports NO_POSITION; such a click is dropped and neither callback runs.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Either callback may be unset; the selection is reported while the sheet is still
                // open, and only then is the sheet dismissed.
                if (onSelected != null) {
                    onSelected.invoke(position);
                }
                if (dismissAction != null) {
                    dismissAction.invoke();
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.popup_item_text);
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
