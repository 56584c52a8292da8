/*
 * Anchors a modal ListPopupWindow to the text view. setAdapter gives the popup its options,
 * setSelectedItem records which option to highlight, and showDropDown opens the popup and then
 * moves its selection to that option. The text is not changed here; callers learn of a choice
 * through the listener passed to setOnItemClickListener.
 */
package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.solvafen.beatbox.ObjectListAdapter;

// Shows the chosen option as text; a click on it (the binding's listener) opens the options.
public class TextViewPopupSpinner extends AppCompatTextView {

    private final ListPopupWindow popup;
    private ObjectListAdapter<?> adapter;
    private Object selectedItem;

    public TextViewPopupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popup = new ListPopupWindow(context);
        this.popup.setAnchorView(this);
        // A modal popup takes focus while it is open.
        this.popup.setModal(true);
    }

    public void setAdapter(ObjectListAdapter<?> adapter) {
        this.adapter = adapter;
        this.popup.setAdapter(adapter);
    }

    // The listener hears the chosen option, then the options close
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        this.popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                popup.dismiss();
            }
        });
    }

    public void setSelectedItem(Object item) {
        this.selectedItem = item;
    }

    public void showDropDown() {
        this.popup.show();
        // The selection is set after show() because ListPopupWindow only applies it while showing.
        // A null adapter, or an item that is not among the adapter's objects, leaves the selection
        // as it is.
        if (this.adapter != null && this.adapter.getObjects().contains(this.selectedItem)) {
            this.popup.setSelection(this.adapter.getObjects().indexOf(this.selectedItem));
        }
    }
}
