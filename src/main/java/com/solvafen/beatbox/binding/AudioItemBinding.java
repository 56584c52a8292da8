/*
 * Binds the audio list item layout by resolving its six views by id under a root FrameLayout and
 * handing them to the fields of AudioVerticalItemBinding. Nothing is bound to data: invalidateAll
 * sets dirty bit 1, executeBindings only clears the flags, onFieldChange reports no change and
 * setVariable returns true without storing. After construction the object serves as a typed holder
 * for the views.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public class AudioItemBinding extends AudioVerticalItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings; invalidateAll in the
     * constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Ids fill slots 1 to 6. The constructor passes them in the order 6, 5, 3, 4, 2, 1 to
        // match the superclass parameters: creation date, duration, name, more button, progress,
        // play button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_stop_btn, 1);
        sViewsWithIds.put(R.id.play_progress, 2);
        sViewsWithIds.put(R.id.audio_name, 3);
        sViewsWithIds.put(R.id.more_action_btn, 4);
        sViewsWithIds.put(R.id.audio_duration, 5);
        sViewsWithIds.put(R.id.audio_creation_date, 6);
    }

    public AudioItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 plus six id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AudioItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView)bindings[6], (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[3], (ImageButton)bindings[4], (CirclePlaybackProgress)bindings[2], (FloatingActionButton)bindings[1]);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Schedules the first pass, which with no bindings only resets the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; hasPendingBindings returns false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing, so the value passed is dropped.
        return true;
    }
}
