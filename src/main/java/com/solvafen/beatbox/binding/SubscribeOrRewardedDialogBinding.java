/*
 * Holds typed references to a subscribe-or-rewarded dialog's views: submit and close buttons, a
 * title and message, and a series of numbered texts, frames and two icons. inflate inflates the
 * dialog layout with the default binding component and returns its binding. Callers then hand a
 * click listener to the abstract setClickListener, and the subclass decides how to apply it. The
 * constructor stores each view once, after the base class is set up.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class SubscribeOrRewardedDialogBinding extends ViewDataBinding {

    @NonNull
    public final Button submitButton;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final AppCompatTextView thirdText;
    @NonNull
    public final AppCompatTextView fourthText;
    @NonNull
    public final FrameLayout fourthFrame;
    @NonNull
    public final AppCompatTextView fifthText;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final FrameLayout sixthFrame;
    @NonNull
    public final AppCompatTextView sixthText;
    @NonNull
    public final ImageView sixthIcon;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The parameters are not grouped by row: secondText comes before secondFrame, and fourthText
     * before fourthFrame. A subclass must pass the sixteen views in exactly this order so each one
     * lands in the field of the same name.
     */
    protected SubscribeOrRewardedDialogBinding(Object _bindingComponent, View root
            , int localFieldCount, Button submitButton
            , ImageButton closeButton
            , AppCompatTextView titleText
            , AppCompatTextView messageText
            , FrameLayout firstFrame
            , AppCompatTextView firstText
            , AppCompatTextView secondText
            , FrameLayout secondFrame
            , AppCompatTextView thirdText
            , AppCompatTextView fourthText
            , FrameLayout fourthFrame
            , AppCompatTextView fifthText
            , ImageView firstIcon
            , FrameLayout sixthFrame
            , AppCompatTextView sixthText
            , ImageView sixthIcon
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.firstFrame = firstFrame;
        this.firstText = firstText;
        this.secondText = secondText;
        this.secondFrame = secondFrame;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fourthFrame = fourthFrame;
        this.fifthText = fifthText;
        this.firstIcon = firstIcon;
        this.sixthFrame = sixthFrame;
        this.sixthText = sixthText;
        this.sixthIcon = sixthIcon;
    }

    @NonNull
    public static SubscribeOrRewardedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app has set one through DataBindingUtil.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SubscribeOrRewardedDialogBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // Inflates the dialog layout. The result type is inferred from the declared return type,
        // and attachToRoot true adds the view to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.subscribe_or_rewarded_dialog, root, attachToRoot, _bindingComponent);
    }

    public abstract void setClickListener(@NonNull View.OnClickListener clickListener);
}
