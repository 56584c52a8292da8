/*
 * Concrete binding for the sound item that builds a seven-slot view array with mapBindings and
 * hands the typed views to the parent constructor. It keeps a single dirty-flag word, and every
 * read and write of that word is synchronized on the instance. It has no bindable variables and no
 * observed fields, so executeBindings only marks the binding clean.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public class AudioPlaybackItemBinding extends AudioLibrarySoundItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each value is a slot in the array that mapBindings fills. Slot 0 is the root, so the ids
        // start at 1, and the array size of 7 covers slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_stop_btn, 1);
        sViewsWithIds.put(R.id.play_stop_image, 2);
        sViewsWithIds.put(R.id.loading_progress, 3);
        sViewsWithIds.put(R.id.play_progress, 4);
        sViewsWithIds.put(R.id.audio_name, 5);
        sViewsWithIds.put(R.id.audio_duration, 6);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;
    // state vars
    private long dirtyFlags = -1L;

    // Constructor
    public AudioPlaybackItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and places each view found by id into the
        // slot that sViewsWithIds gives it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AudioPlaybackItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked. The casts follow
        // the slot numbers: 6 is duration, 5 is name, 3 is loading, 4 is progress, 1 is the card
        // and 2 is the image.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[5]
                , (FrameLayout) bindings[3]
                , (CirclePlaybackProgress) bindings[4]
                , (CardView) bindings[1]
                , (ImageView) bindings[2]
        );
        // initialize views
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding as a tag on root, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // bindings
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // dirtyFlags starts at -1, with every bit set, so a new binding reports pending work
            // until executeBindings runs once.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this class uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so a pass just clears the flags.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id even though no value is stored, so callers are told that any
        // variable was accepted.
        return true;
    }
}
