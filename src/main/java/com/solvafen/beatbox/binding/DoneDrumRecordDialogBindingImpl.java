/*
 * Wires the dialog's three frames to one shared click handler. Each frame gets its own
 * ClickHandler callback carrying a source id. handleClick looks up the current mClickHandler at
 * click time, so the frames are bound once on the first pass and later handler changes need no
 * view update. setVariable and setClickHandler only store the handler and mark it dirty.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class DoneDrumRecordDialogBindingImpl extends DoneDrumRecordDialogBinding implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title has a plain id. The root and the three frames are found by their binding
        // tags and fill slots 0 to 3 of the five-slot array.
        sViewsWithIds.put(R.id.title, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * The callbacks are created in the constructor with source ids 2, 3 and 1. They reach
     * handleClick through the Listener interface this class implements.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public DoneDrumRecordDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DoneDrumRecordDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Clearing the tags drops the markers used during mapping; setRootTag then links the root
        // view back to this binding.
        this.firstFrame.setTag(null);
        this.secondFrame.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdFrame.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        // The callbacks are assigned before invalidateAll schedules the first pass, which installs
        // them on the frames.
        mCallback3 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 3);
        mCallback1 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit executeBindings tests. Setting the handler alone (bit
                // 0x1) marks the binding pending without changing any view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are installed only on a full invalidation. Because each callback reads
        // mClickHandler when clicked, a new handler takes effect without reinstalling them.
        // thirdFrame gets source id 1, secondFrame id 2 and firstFrame id 3.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstFrame.setOnClickListener(mCallback3);
            this.secondFrame.setOnClickListener(mCallback2);
            this.thirdFrame.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void handleClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            case 1:
            {
                android.view.View.OnClickListener clickHandler = mClickHandler;

                final boolean clickHandlerJavaLangObjectNull = (clickHandler != null);

                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 2:
            {
                android.view.View.OnClickListener clickHandler = mClickHandler;

                final boolean clickHandlerJavaLangObjectNull = (clickHandler != null);

                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 3:
            {
                android.view.View.OnClickListener clickHandler = mClickHandler;

                final boolean clickHandlerJavaLangObjectNull = (clickHandler != null);

                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(view);
                }
                break;
            }
        }
    }
    // dirty flag
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted, the same id setClickHandler notifies. A value of another type
        // fails the cast.
        if (3 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
