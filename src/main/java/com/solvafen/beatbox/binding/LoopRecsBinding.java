/*
 * Data binding for a loop-recording item layout that turns four boolean inputs into view
 * visibilities. Each setter stores its value in a superclass field, sets one dirty bit, notifies
 * observers and requests a rebind. executeBindings later snapshots and clears the bits and touches
 * only the views whose inputs changed. Bit 0x1 follows setSelected, 0x4 setChecked, 0x8
 * setFocused, 0x10 setPressed, and 0x20 means everything, so the setters, setVariable and the
 * masks in executeBindings must agree on these values.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class LoopRecsBinding extends ColorPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loop_recs_container, 14);
        sViewsWithIds.put(R.id.edit_loop_rec_touch_inside_indicator, 16);
        sViewsWithIds.put(R.id.remove_loop_rec_touch_inside_indicator, 15);
    }
    /**
     * Starts with every bit set so hasPendingBindings reports true before the first pass. The
     * constructor's invalidateAll then narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mRoot;
    @NonNull
    private final ImageView mRemoveRecIndicator;
    @NonNull
    private final ImageView mEditRecIndicator;
    @NonNull
    private final ImageView mRemoveRecIcon;
    @NonNull
    private final ImageView mEditRecIcon;

    public LoopRecsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 17-slot array, indices 0 to 16, which the
        // private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoopRecsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must follow the superclass constructor's parameter order. For example,
        // bindings[14], the id-only container, is the seventh view argument.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.ImageView) bindings[13]
                , (com.solvafen.beatbox.view.drawing.CircleColorView) bindings[16]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.ImageView) bindings[12]
                , (com.solvafen.beatbox.view.drawing.CircleColorView) bindings[15]
        );
        // Clears the tag each bound view carried from the layout, which mapBindings used to locate
        // that view.
        this.rootLayout.setTag(null);
        this.editLoopRecImage.setTag(null);
        this.loopRecDragItem.setTag(null);

        this.colorLabel.setTag(null);
        this.loopRecsContainerRoot.setTag(null);

        this.endFrame.setTag(null);
        // Slots 0, 4, 5, 8 and 9 are not passed to the superclass, so this class keeps them in its
        // own private fields.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mRemoveRecIndicator = (android.widget.ImageView) bindings[4];
        this.mRemoveRecIndicator.setTag(null);
        this.mEditRecIndicator = (android.widget.ImageView) bindings[5];
        this.mEditRecIndicator.setTag(null);
        this.mRemoveRecIcon = (android.widget.ImageView) bindings[8];
        this.mRemoveRecIcon.setTag(null);
        this.mEditRecIcon = (android.widget.ImageView) bindings[9];
        this.mEditRecIcon.setTag(null);
        this.allRecordButton.setTag(null);
        this.frame4.setTag(null);
        this.removeLoopRecImage.setTag(null);

        // setRootTag ties the root view to this binding. invalidateAll then schedules a first pass
        // with bit 0x20, so every view gets its initial visibility.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a bit set on another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment overwrites rather than ORs. 0x20 lies inside every mask
            // executeBindings tests, so this one bit forces all visibilities to be recomputed.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // Stores the listener without setting a dirty bit or requesting a rebind, since
        // executeBindings does not read it.
        this.clickListener = ClickListener;

    }

    @Override
    public void setSelected(boolean SELECTED) {
        // setSelected writes checkedFlag and bit 0x1. That value drives the two rec icons and the
        // bottom frame.
        this.checkedFlag = SELECTED;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The id passed to notifyPropertyChanged is the one setVariable routes here. requestRebind
        // schedules executeBindings rather than running it now, so several setter calls can merge
        // into one pass.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setPressed(boolean PRESSED) {
        // setPressed writes pressedFlag and bit 0x10, which affect only the three images applied
        // under mask 0x30.
        this.pressedFlag = PRESSED;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean CHECKED) {
        // setChecked writes selectedFlag and bit 0x4. These drive the two indicators and
        // allRecordButton.
        this.selectedFlag = CHECKED;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setFocused(boolean FOCUSED) {
        // setFocused writes focusedFlag and bit 0x8. These drive the four container views and,
        // together with checked, the bottom frame.
        this.focusedFlag = FOCUSED;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen together under the lock. A setter that runs after this
        // point sets its bit again and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A default of 0 equals View.VISIBLE, but each value is applied only when its own mask
        // matched and the value was computed.
        int visibilityRemoveRecIcon = 0;
        int visibilityEditRecIcon = 0;
        int visibilityCenterFrame = 0;
        int visibilityRemoveRecIndicator = 0;
        int visibilityEditRecIndicator = 0;
        int visibilityContainer = 0;
        int visibilityColorImage = 0;
        int visibilityBottomFrame = 0;
        // bottom frame is hidden when checked or not focused
        boolean hideBottomFrame = true;
        boolean notFocused = false;
        boolean checked = checkedFlag;
        boolean selected = selectedFlag;
        boolean focused = focusedFlag;
        boolean pressed = pressedFlag;

        // Mask 0x29 covers a checked change (0x1), a focused change (0x8) or a full invalidation
        // (0x20).
        if ((dirtyFlags & 0x29L) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                if(checked) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            // Bit 0x4000 marks the unchecked outcome. It gates the notFocused computation further
            // down.
            if ((dirtyFlags & 0x29L) != 0) {
                if(checked) {
                    dirtyFlags |= 0x8000L;
                }else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // Checked shows mEditRecIcon and hides mRemoveRecIcon with GONE; unchecked does the
            // reverse.
            if ((dirtyFlags & 0x21L) != 0) {
                if(checked) {
                    visibilityRemoveRecIcon = View.GONE;
                }else {
                    visibilityRemoveRecIcon = View.VISIBLE;
                }
                if(checked) {
                    visibilityEditRecIcon = View.VISIBLE;
                }else {
                    visibilityEditRecIcon = View.GONE;
                }
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                if(selected) {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x200000L;
                }else {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x100000L;
                }
            }
            // allRecordButton uses INVISIBLE, which keeps its space in the layout. The two
            // indicators below use GONE and collapse.
            if(selected) {
                visibilityCenterFrame = View.INVISIBLE;
            }else {
                visibilityCenterFrame = View.VISIBLE;
            }
            if(selected) {
                visibilityRemoveRecIndicator = View.GONE;
                visibilityEditRecIndicator = View.VISIBLE;
            }else {
                visibilityRemoveRecIndicator = View.VISIBLE;
                visibilityEditRecIndicator = View.GONE;
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if(focused) {
                    dirtyFlags |= 0x800000L;
                }else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // Focused shows the four container views; unfocused removes them with GONE.
            if(focused) {
                visibilityContainer = View.VISIBLE;
            }else {
                visibilityContainer = View.GONE;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if(pressed) {
                    dirtyFlags |= 0x800L;
                }else {
                    dirtyFlags |= 0x400L;
                }
            }
            if(pressed) {
                visibilityColorImage = View.VISIBLE;
            }else {
                visibilityColorImage = View.GONE;
            }
        }
        // Bit 0x4000 is set only when checked is false, so focused is read only when it can change
        // the bottom frame.
        if ((dirtyFlags & 0x4000L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if(focused) {
                    dirtyFlags |= 0x800000L;
                }else {
                    dirtyFlags |= 0x400000L;
                }
            }
            notFocused = !focused;
        }
        // Worked example: checked false and focused true give notFocused false, so hideBottomFrame
        // is false and frame4 is VISIBLE. With checked true, hideBottomFrame stays true and frame4
        // is INVISIBLE whatever focused is.
        if ((dirtyFlags & 0x29L) != 0) {
            if(!checked) {
                hideBottomFrame = notFocused;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if(hideBottomFrame) {
                    dirtyFlags |= 0x80000L;
                }else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if(hideBottomFrame) {
                visibilityBottomFrame = View.INVISIBLE;
            }else {
                visibilityBottomFrame = View.VISIBLE;
            }
        }

        // Each apply block uses the same mask as its computation above, so a view is touched only
        // when its input changed. For example, setPressed alone (0x10) updates only the three
        // images.
        if ((dirtyFlags & 0x28L) != 0) {
            this.rootLayout.setVisibility(visibilityContainer);
            this.colorLabel.setVisibility(visibilityContainer);
            this.loopRecsContainerRoot.setVisibility(visibilityContainer);

            this.endFrame.setVisibility(visibilityContainer);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.editLoopRecImage.setVisibility(visibilityColorImage);
            this.loopRecDragItem.setVisibility(visibilityColorImage);
            this.removeLoopRecImage.setVisibility(visibilityColorImage);

        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mRemoveRecIndicator.setVisibility(visibilityRemoveRecIndicator);
            this.mEditRecIndicator.setVisibility(visibilityEditRecIndicator);
            this.allRecordButton.setVisibility(visibilityCenterFrame);

        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mRemoveRecIcon.setVisibility(visibilityRemoveRecIcon);
            this.mEditRecIcon.setVisibility(visibilityEditRecIcon);
        }
        // Applied on a checked or focused change, because the bottom frame depends on both inputs.
        if ((dirtyFlags & 0x29L) != 0) {
            this.frame4.setVisibility(visibilityBottomFrame);

        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The ids match the ones each setter notifies. The Boolean cast unboxes the value, so a
        // null variable throws NullPointerException and a value of another type throws
        // ClassCastException.
        if (13 == variableId) {
            setSelected((Boolean) variable);
        } else if (15 == variableId) {
            setPressed((Boolean) variable);
        } else if (21 == variableId) {
            setChecked((Boolean) variable);
        } else if (38 == variableId) {
            setFocused((Boolean) variable);
        } else {
            variableSet = false;
        }
        // Returns false for any other id, reporting that this binding has no such variable.
        return variableSet;
    }
}
