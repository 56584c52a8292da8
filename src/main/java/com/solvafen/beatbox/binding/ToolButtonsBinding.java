/*
 * Binds the tool buttons layout. The two action containers and the root ConstraintLayout each get
 * a ClickHandler wrapper, and every wrapper forwards to the single clickListener held in
 * ToolButtonsMaskBinding. The constructor maps six views, creates the wrappers with ids 3, 1 and
 * 2, and schedules a pass. executeBindings attaches the wrappers when bit 2, set by invalidateAll,
 * is present. setClickListener stores the listener and marks bit 1, which executeBindings never
 * tests, because clicks read the field when they happen.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class ToolButtonsBinding extends ToolButtonsMaskBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View.OnClickListener mFirstClickListener;
    @NonNull
    private final View.OnClickListener mSecondClickListener;
    @NonNull
    private final View.OnClickListener mThirdClickListener;
    private long mDirtyFlags = -1L;
    
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are absent because the two action containers are found by their binding
        // tags; slot 0 is the root.
        sViewsWithIds.put(R.id.tool_buttons_recycler_view, 3);
        sViewsWithIds.put(R.id.action_btn_1_text, 4);
        sViewsWithIds.put(R.id.action_btn_2_text, 5);
    }
    public ToolButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, two tagged containers and three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToolButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The arguments follow ToolButtonsMaskBinding's parameter order: container 1, its text,
        // container 2, its text, root, recycler view.
        super(bindingComponent,
                root,
                0,
                (FrameLayout)bindings[1],
                (AppCompatTextView)bindings[4],
                (FrameLayout)bindings[2],
                (AppCompatTextView)bindings[5],
                (ConstraintLayout)bindings[0],
                (RecyclerView)bindings[3]);
        
        this.actionBtn1Container.setTag(null);
        this.actionBtn2Container.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        
        // Per executeBindings, id 3 goes to container 2, id 1 to the root and id 2 to container 1;
        // handleClick treats all three alike.
        mFirstClickListener = new ClickHandler(this, 3);
        mSecondClickListener = new ClickHandler(this, 1);
        mThirdClickListener = new ClickHandler(this, 2);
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
            // Bit 2 marks a full invalidation, apart from bit 1, which the setter uses.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = (clickListener);
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        // 3 is the clickListener property id, the only id setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int id, android.view.View view) {
        View.OnClickListener callbackArg0;

        switch(id) {
            // Id 1 is the root layout; a null listener drops the click.
            case 1: {
                callbackArg0 = this.clickListener;
                boolean canExec = callbackArg0 != null;
                if (canExec) {
                    callbackArg0.onClick(view);
                }
                break;
            }
            case 2: {
                callbackArg0 = this.clickListener;
            // The labeled block returns on a null listener and otherwise breaks out to the call,
            // ending the same way as case 1.
            content:
                {
                    if (callbackArg0 != null) {
                        boolean canExec1 = true;
                        if (canExec1) {
                            break content;
                        }
                    }
                    return;
                }
                callbackArg0.onClick(view);
                break;
            }
            // Id 3 is the second action container, with the same null check as the other cases.
            case 3: {
                callbackArg0 = this.clickListener;
            content2:
                {
                    if (callbackArg0 != null) {
                        boolean canExec2 = true;
                        if (canExec2) {
                            break content2;
                        }
                    }
                    return;
                }
                callbackArg0.onClick(view);
                break;
            }
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The wrappers are attached only on a full invalidation. Each wrapper reads clickListener
        // on every click, so a new listener needs no reattachment.
        if ((dirtyFlags & 2L) != 0L) {
            this.actionBtn1Container.setOnClickListener(this.mThirdClickListener);
            this.actionBtn2Container.setOnClickListener(this.mFirstClickListener);
            this.rootLayout.setOnClickListener(this.mSecondClickListener);
        }
    }
    
    
    

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 3 is recognised; other ids return false and change nothing.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
