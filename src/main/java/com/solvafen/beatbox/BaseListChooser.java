package com.solvafen.beatbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// The list of a bottom-sheet chooser: one text row per item (subclasses set the text);
// a tap on a row reports its position and closes the sheet.
public abstract class BaseListChooser<T> extends RecyclerView.Adapter<BaseListChooser.ViewHolder> {

    private final Context context;
    private final List<? extends T> items;
    private Function1<? super Integer, Unit> onSelected;
    private Function0<Unit> dismissAction;

    public BaseListChooser(Context context, List<? extends T> items) {
        this.context = context;
        this.items = items;
    }

    public final List<? extends T> getItems() {
        return items;
    }

    public final void setOnSelected(Function1<? super Integer, Unit> onSelected) {
        this.onSelected = onSelected;
    }

    public final void setDismissAction(Function0<Unit> dismissAction) {
        this.dismissAction = dismissAction;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (onSelected != null) onSelected.invoke(position);
            if (dismissAction != null) dismissAction.invoke();
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
