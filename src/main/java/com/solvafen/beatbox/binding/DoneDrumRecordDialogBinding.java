/*
 * Holds the three frames and the title view of the drum-record done dialog and inflates that
 * layout. It also declares the dialog's one variable, a click handler, which subclasses must store
 * and apply.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DoneDrumRecordDialogBinding extends ViewDataBinding {
    public final android.widget.FrameLayout firstFrame;
    public final android.widget.FrameLayout secondFrame;
    public final android.widget.FrameLayout thirdFrame;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    /**
     * Set through setClickHandler and read at click time. DoneDrumRecordDialogBindingImpl skips
     * the call when it is null.
     */
    protected android.view.View.OnClickListener mClickHandler;

    protected DoneDrumRecordDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout firstFrame
        , android.widget.FrameLayout secondFrame
        , android.widget.FrameLayout thirdFrame
        , androidx.appcompat.widget.AppCompatTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.titleView = titleView;
    }
    /**
     * Delegates to the deprecated overload, passing DataBindingUtil's default component.
     */
    public static DoneDrumRecordDialogBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DoneDrumRecordDialogBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((DoneDrumRecordDialogBinding)ViewDataBinding.inflateInternal(inflater, com.voxbox.drumpad.R.layout.done_drum_record_dialog, root, attachToRoot, bindingComponent));
    }
    public abstract void setClickHandler(android.view.View.OnClickListener clickHandler);
}
