/*
 * Abstract data-binding base for a sound-list item, holding typed references to the item's
 * duration and name texts, its loading container, its circular progress view, its card and its
 * play/stop image. The protected constructor only stores the views that a subclass passes in. The
 * static inflate helpers inflate the audio_library_sound_item layout through
 * ViewDataBinding.inflateInternal and cast the result to this type.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public abstract class AudioLibrarySoundItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final AppCompatTextView audioName;

    @NonNull
    public final FrameLayout loadingProgress;

    @NonNull
    public final CirclePlaybackProgress playProgress;
    @NonNull
    public final CardView playCard;
    @NonNull
    public final ImageView playStopImage;

    /**
     * Views arrive by position, and two parameter names differ from their fields: nameText is
     * stored in audioName and loadingContainer in loadingProgress. Swapping the two
     * AppCompatTextView arguments still compiles but binds the wrong views.
     */
    protected AudioLibrarySoundItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView durationText, AppCompatTextView nameText, FrameLayout loadingContainer, CirclePlaybackProgress playProgress, CardView playCard, ImageView playStopImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.durationText = durationText;
        this.audioName = nameText;

        this.loadingProgress = loadingContainer;

        this.playProgress = playProgress;
        this.playCard = playCard;
        this.playStopImage = playStopImage;
    }

    @NonNull
    public static AudioLibrarySoundItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default binding component, so callers that use no custom
        // component can skip that argument.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AudioLibrarySoundItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding registered for audio_library_sound_item is this
        // class or a subclass; otherwise it throws ClassCastException.
        return (AudioLibrarySoundItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.audio_library_sound_item, root, attachToRoot, component);
    }
}
