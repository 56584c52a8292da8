/*
 * Abstract binding that exposes the circular playback progress view and the floating play/stop
 * button of the dp_loop_rec_item layout, and inflates that layout into a binding.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public abstract class LoopRecItemBinding extends ViewDataBinding {

    public final CirclePlaybackProgress playbackProgress;
    public final FloatingActionButton playStopLoopRec;


    protected LoopRecItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CirclePlaybackProgress playbackProgress
            , FloatingActionButton fab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playbackProgress = playbackProgress;
        this.playStopLoopRec = fab;

    }

    public static LoopRecItemBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoopRecItemBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the binding the library creates for dp_loop_rec_item is a
        // LoopRecItemBinding; when attachToRoot is true the inflated view is added to root.
        return (LoopRecItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dp_loop_rec_item, root, attachToRoot, component);
    }

}
