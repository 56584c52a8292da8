/*
 * Holds typed references to the views of the audios_vertical_list_item layout and inflates that
 * layout through the data binding library. A concrete subclass such as AudioItemBinding resolves
 * the views and passes them to the protected constructor, which assigns the final fields once. The
 * inflate overloads delegate to ViewDataBinding.inflateInternal and cast its result to this type.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public abstract class AudioVerticalItemBinding extends ViewDataBinding {

     /**
      * The view fields are final, set once in the constructor and never reassigned.
      */
     @NonNull
 public final AppCompatTextView creationDateText;
     @NonNull
 public final AppCompatTextView durationText;
     @NonNull
 public final AppCompatTextView nameText;
     @NonNull
 public final ImageButton moreActionButton;
     @NonNull
 public final CirclePlaybackProgress playProgress;
     @NonNull
 public final FloatingActionButton playStopButton;

    /**
     * _localFieldCount is the number of observable fields the superclass tracks; AudioItemBinding
     * passes 0.
     */
    protected AudioVerticalItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final AppCompatTextView creationDateText, final AppCompatTextView durationText, final AppCompatTextView nameText, final ImageButton moreActionButton, final CirclePlaybackProgress playProgress, final FloatingActionButton playStopButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.creationDateText = creationDateText;
        this.durationText = durationText;
        this.nameText = nameText;
        this.moreActionButton = moreActionButton;
        this.playProgress = playProgress;
        this.playStopButton = playStopButton;
    }

    @NonNull
    public static AudioVerticalItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static AudioVerticalItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // Inflates R.layout.audios_vertical_list_item, adds it to root only when attachToRoot is
        // true, and casts the returned binding to this type.
        return (AudioVerticalItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.audios_vertical_list_item, root, attachToRoot, component);
    }


}
