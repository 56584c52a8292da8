/*
 * Binds the audio controls layout. The constructor resolves views from the inflated hierarchy into
 * an index array and passes them to ButtonBarBinding. It then wraps itself in a ClickHandler with
 * id 1, which becomes the click listener for rightButton. invalidateAll sets dirty bit 2 and asks
 * for a rebind. executeBindings then takes and clears the flags under the lock, and attaches the
 * wrapper to rightButton if bit 2 was set. A click reaches handleClick, which forwards it to the
 * clickListener last stored by setVariable with id 3, so the listener can change without a rebind.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class AudioControlsBinding extends ButtonBarBinding implements ClickHandler.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout4;
    @NonNull
    private final View.OnClickListener mPlayStopClickListener;
    /**
     * Starts at -1 so every bit is set and a bind pass is pending from construction; invalidateAll
     * in the constructor narrows it to bit 2.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Slot 0 is the root, and slot
        // 1 is not listed here, so it is filled from its binding tag; id-mapped views therefore
        // start at slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_stop_btn, 2);
        sViewsWithIds.put(R.id.audio_controls_anchor, 3);
    }


    public AudioControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the length of the array mapBindings returns, one slot for each view from index 0 to
        // 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AudioControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (FrameLayout)bindings[3],
                (ImageButton)bindings[2],
                (ImageButton)bindings[1]);
        this.rootLayout4 = (ConstraintLayout)bindings[0];
        // Clears the tag used for lookup; setRootTag then marks root as belonging to this binding.
        this.rootLayout4.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);

        // The id 1 is handed back to handleClick, which ignores it because this layout has a
        // single wrapped button.
        mPlayStopClickListener = new ClickHandler(this, 1);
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void handleClick(int id, android.view.View view) {
        // The listener is read at click time, so one set after binding takes effect at once; a
        // null listener turns the click into a no-op.
        View.OnClickListener callbackArg0 = this.clickListener;
        boolean canExec = callbackArg0 != null;
        if (canExec) {
            callbackArg0.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // The flags are copied and cleared under the lock so an invalidation that arrives
            // during the pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        if ((dirtyFlags & 2L) != 0L) {
            this.rightButton.setOnClickListener(this.mPlayStopClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the variable id for clickListener. The value is stored directly, with no dirty bit
        // or rebind, because handleClick reads the field on each click.
        if (3 == variableId) {
            this.clickListener = (View.OnClickListener) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
