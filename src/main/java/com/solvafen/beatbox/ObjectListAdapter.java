/*
 * Holds a copy of the given objects and serves them by position. getView reuses the recycled row
 * when one is passed, else inflates popup_item, and always lets the subclass fill it. A reused row
 * still shows its previous values, so bindView has to set every field it uses.
 */
package com.solvafen.beatbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.voxbox.drumpad.R;

import java.util.ArrayList;
import java.util.List;

// The options of a popup spinner (TextViewPopupSpinner): one popup_item row per object, filled by bindView.
public abstract class ObjectListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> objects;

    public ObjectListAdapter(Context context, List<? extends T> objects) {
        this.context = context;
        this.objects = new ArrayList<>(objects);
    }

    public final List<T> getObjects() {
        return this.objects;
    }

    public abstract void bindView(View view, int position);

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public T getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever objects are inserted or removed ahead of an
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(this.context).inflate(R.layout.popup_item, parent, false);
        bindView(view, position);
        return view;
    }
}
