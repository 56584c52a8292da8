/*
 * Concrete binding for the cut-marker layout that finds its views by their slot in the array
 * mapBindings builds, stores four bound values through setters and copies them into the views in
 * executeBindings. Each setter sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears the bits under the lock, then updates only the views tied to bits that are set;
 * bit 16 from invalidateAll makes every update run. The click listener reaches both marker
 * containers through one reused ReusableClickListener.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio.TimeFormatter;

public class CutMarkerBinding extends CutMarkerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to their slot in the bindings array; slots 0 to 4, used below for the
     * root, the two value labels and the two containers, are not listed here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_marker_label, 5);
        sViewsWithIds.put(R.id.right_marker_label, 6);
        sViewsWithIds.put(R.id.cut_duration_label, 7);
        sViewsWithIds.put(R.id.cut_duration_ms_value, 8);
        sViewsWithIds.put(R.id.drag_all_mask_container, 9);
        sViewsWithIds.put(R.id.drag_all_mask_label, 10);
        sViewsWithIds.put(R.id.drag_all_mask_switcher, 11);
        sViewsWithIds.put(R.id.set_marker_buttons_container, 12);
    }

    /**
     * Bit 1 is the click listener, 2 the cut start, 4 the cut end, 8 the drag-all flag and 16 a
     * full refresh; any non-zero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    private ReusableClickListener listenerHolder;

    public CutMarkerBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the size of the bindings array, one more than the highest slot (12) used in the
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CutMarkerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its view type and passes null for markerGuideline, so that field is
        // null in this binding.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[7], (TextView) bindings[8], (LinearLayout) bindings[9], (AppCompatTextView) bindings[10], (Switch) bindings[11], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[2], null, (FrameLayout) bindings[3], (ConstraintLayout) bindings[12], (FrameLayout) bindings[4]);
        // Clears the tags on the tagged views after mapBindings has used them to locate those
        // views.
        this.rootLayout.setTag(null);
        this.rightMarkerValue.setTag(null);
        this.leftMarkerValue.setTag(null);
        this.leftMarkerContainer.setTag(null);
        this.rightMarkerContainer.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, because bit 16 on its own already makes every
            // mask in executeBindings match.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 3 is the property id that setVariable maps back to this setter; property-change
        // callbacks registered on the binding are told before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setCutStart(int leftMarkerTime) {

        this.leftMarkerTime = leftMarkerTime;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setDragAllEnabled(boolean dragAllEnabled) {
        this.dragAllEnabled = dragAllEnabled;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setCutEnd(int rightMarkerTime) {

        this.rightMarkerTime = rightMarkerTime;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            // Copies and clears under the lock, so a setter that runs during this pass sets its
            // bit on the cleared value and gets a later rebind instead of being lost.
            localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        int leftMarkerTime = this.leftMarkerTime;
        int rightMarkerTime = this.rightMarkerTime;
        boolean dragAllEnabled = this.dragAllEnabled;
        ReusableClickListener listener = null;
        int visibility = 0;
        // The same wrapper instance is reused so the views get a stable listener object
        if ((localDirtyFlags & 17L) != 0L && clickListener != null) {
            ReusableClickListener listenerHolder = this.listenerHolder;
            if (listenerHolder == null) {
                listenerHolder = new ReusableClickListener();
                this.listenerHolder = listenerHolder;
            }
            listener = listenerHolder.withListener(clickListener);
        }
        String leftMarkerTimeFormatted = null;
        // Mask 18 is bit 2 plus bit 16. After only setCutStart(1500) the flags are 2, so 2 & 18 =
        // 2 re-formats the left label, while 2 & 20 = 0 leaves the right label untouched.
        if ((localDirtyFlags & 18L) != 0L) {
            leftMarkerTimeFormatted = TimeFormatter.formatMillis(leftMarkerTime, false);
        }
        String rightMarkerTimeFormatted = null;
        if ((localDirtyFlags & 20L) != 0L) {
            rightMarkerTimeFormatted = TimeFormatter.formatMillis(rightMarkerTime, false);
        }
        long dragAllDirtyFlags = localDirtyFlags & 24L;
        // visibility stays 0 (View.VISIBLE) when drag-all is enabled and becomes 8 (View.GONE)
        // when it is disabled, which hides the whole root layout.
        if (dragAllDirtyFlags != 0L) {
            if (dragAllDirtyFlags != 0L) {
                localDirtyFlags |= dragAllEnabled ? 64L : 32L;
            }
            if (!dragAllEnabled) {
                visibility = 8;
            }
        }
        if ((localDirtyFlags & 24L) != 0L) {
            this.rootLayout.setVisibility(visibility);
        }
        if ((localDirtyFlags & 20L) != 0L) {
            TextViewBindingAdapter.setText(this.rightMarkerValue, rightMarkerTimeFormatted);
        }
        if ((localDirtyFlags & 18L) != 0L) {
            TextViewBindingAdapter.setText(this.leftMarkerValue, leftMarkerTimeFormatted);
        }
        // When clickListener is null, listener is still null here, so both containers get a null
        // listener and stop handling clicks.
        if ((localDirtyFlags & 17L) != 0L) {
            this.leftMarkerContainer.setOnClickListener(listener);
            this.rightMarkerContainer.setOnClickListener(listener);
        }
    }

    /**
     * Single wrapper kept in listenerHolder; onClick forwards to whatever listener the last
     * withListener call stored, so both containers follow the latest clickListener.
     */
    public static class ReusableClickListener implements View.OnClickListener {
        private View.OnClickListener listener;

        // Returns null when no listener is given, so the views get no click handler
        public ReusableClickListener withListener(View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // executeBindings calls withListener only with a non-null listener, so the stored
            // listener is set whenever a container holds this wrapper.
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (5 == variableId) {
            setCutStart((Integer) variable);
        } else if (32 == variableId) {
            setDragAllEnabled((Boolean) variable);
        } else if (51 == variableId) {
            setCutEnd((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
