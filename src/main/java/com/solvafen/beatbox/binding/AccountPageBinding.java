/*
 * Binds a page whose views switch between two states according to the inherited mPlaying and
 * mSelected values, and sends five view clicks to one listener. mapBindings locates the views
 * once, when the binding is built. After that, executeBindings applies only the parts marked in
 * the mDirtyFlags bitmask, and invalidateAll marks everything and requests a rebind. Each
 * ClickHandler carries a small source id and calls handleClick. handleClick reads the current
 * clickHandler at click time, so setVariable can swap that listener without a rebind.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class AccountPageBinding extends SampleItemBinding
        implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that have no binding expression to slots 9 to 13 of the 14-slot
     * bindings array; slots 0 to 8 are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page_image, 9);
        sViewsWithIds.put(R.id.user_image, 10);
        sViewsWithIds.put(R.id.user_name, 11);
        sViewsWithIds.put(R.id.account_description, 12);
        sViewsWithIds.put(R.id.btn_weekly_text, 13);
    }

    /**
     * The layout root from slot 0, kept apart from the inherited rootLayout, which is slot 5.
     */
    private final ConstraintLayout rootLayout5;
    /**
     * One listener per clickable view, each tagged with the source id that handleClick receives: 1
     * more, 2 share, 3 progress container, 4 delete, 5 play.
     */
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;
    /**
     * Bit 8 means a full rebind. executeBindings tests mask 9 (bits 1 and 8) for the views that
     * depend on playing, and mask 12 (bits 4 and 8) for the container that depends on selection.
     */
    private long mDirtyFlags;

    public AccountPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private AccountPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Local field count 0 means no observable fields are tracked, which is why onFieldChange
        // returns false. Each slot is cast to the type the superclass constructor expects at that
        // position, so the argument order must match its parameter order.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[13]
                , (AppCompatButton) bindings[8]
                , (RoundedImageView) bindings[9]
                , (AppCompatButton) bindings[7]
                , (LinearLayout) bindings[2]
                , (ImageButton) bindings[3]
                , (ImageButton) bindings[4]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (ConstraintLayout) bindings[5]
        );
        this.mDirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to find these views; setRootTag then links
        // the root view back to this binding.
        this.subtitleView.setTag(null);
        this.playButton.setTag(null);
        this.rootLayout5 = (ConstraintLayout) bindings[0];
        this.rootLayout5.setTag(null);
        this.deleteButton.setTag(null);
        this.actionsContainer.setTag(null);
        this.moreButton.setTag(null);
        this.shareButton.setTag(null);
        this.progressContainer.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener4 = new ClickHandler(this, 4);
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener5 = new ClickHandler(this, 5);
        this.clickListener3 = new ClickHandler(this, 3);
        this.clickListener1 = new ClickHandler(this, 1);
        // Replaces the -1 set above with bit 8 and schedules the first executeBindings pass, which
        // also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Every bound button forwards its click to the same handler
    @Override
    public final void handleClick(int sourceId, View callbackReceiver) {
        // The source id only selects a branch, and every branch does the same null check, so a
        // click that arrives before setVariable has stored a listener does nothing.
        switch (sourceId) {
            case 1: {

                boolean listener = clickHandler != null;
                if (listener)
                    clickHandler.onClick(callbackReceiver);
                break;
            }
            case 2: {

                boolean listener = clickHandler != null;
                if (listener)
                    clickHandler.onClick(callbackReceiver);
                break;
            }
            case 3: {

                boolean listener = clickHandler != null;
                if (listener)
                    clickHandler.onClick(callbackReceiver);
                break;
            }
            case 4: {

                boolean listener = clickHandler != null;
                if (listener)
                    clickHandler.onClick(callbackReceiver);
                break;
            }
            case 5: {

                boolean listener = clickHandler != null;
                if (listener)
                    clickHandler.onClick(callbackReceiver);
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so bits set by a concurrent invalidation
        // during this pass survive for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean isPlaying = mPlaying;
        boolean isSelected = mSelected;
        String subtitleViewProfileSignIn = null;
        int progressContainerVisibility = 0;
        int rootLayoutVisibility = 0;
        int actionsContainerVisibility = 0;
        if ((dirtyFlags & 9L) != 0) {
            if ((dirtyFlags & 9L) != 0) {
                dirtyFlags |= isPlaying ? 32L | 128L : 16L | 64L;
                dirtyFlags |= isPlaying ? 2048L : 1024L;
            }

            // Example: isPlaying true gives playButton and rootLayout VISIBLE, actionsContainer
            // INVISIBLE and the profile string in subtitleView; false gives GONE, VISIBLE and the
            // sign_in string.
            rootLayoutVisibility = isPlaying ? View.VISIBLE : View.GONE;
            subtitleViewProfileSignIn = this.subtitleView.getResources()
                    .getString(isPlaying ? R.string.profile : R.string.sign_in);
            actionsContainerVisibility = isPlaying ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 12L) != 0) {
            if ((dirtyFlags & 12L) != 0) {
                dirtyFlags |= isSelected ? 512L : 256L;
            }

            // When isSelected is true the container is hidden but keeps its space, and when it is
            // false the container is shown.
            progressContainerVisibility = isSelected ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 9L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleViewProfileSignIn);
            this.playButton.setVisibility(rootLayoutVisibility);
            this.actionsContainer.setVisibility(actionsContainerVisibility);
            this.rootLayout.setVisibility(rootLayoutVisibility);
        }
        // Listeners are attached only on a full rebind, since they are final and never change
        // after construction.
        if ((dirtyFlags & 8L) != 0) {
            this.playButton.setOnClickListener(this.clickListener5);
            this.deleteButton.setOnClickListener(this.clickListener4);
            this.moreButton.setOnClickListener(this.clickListener1);
            this.shareButton.setOnClickListener(this.clickListener2);
            this.progressContainer.setOnClickListener(this.clickListener3);
        }
        if ((dirtyFlags & 12L) != 0) {
            this.progressContainer.setVisibility(progressContainerVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the click handler. Storing it sets no dirty bit because handleClick reads it at
        // click time, and a value that is not a View.OnClickListener throws ClassCastException.
        if (3 == variableId) {
            this.clickHandler = (View.OnClickListener) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
