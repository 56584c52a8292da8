/*
 * Holds typed references to a video preview screen: a TextureView inside its container, an ad
 * banner, back and home buttons, a home icon, a title and three frames. A subclass passes the
 * found views to the constructor. The bindable premium flag and click listener stay here for
 * VideoPreviewBinding's executeBindings. That method shows or hides the home icon and two of the
 * frames based on the flag, and sends left-frame clicks to the listener.
 */
package com.solvafen.beatbox.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

public abstract class AbstractVideoPreviewBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageView homeIcon;
    @NonNull
    public final AppCompatTextView drumButtonSettingTitle;
    @NonNull
    public final ImageButton homeButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout centerFrame;
    @NonNull
    public final FrameLayout rightFrame;
    @NonNull
    public final TextureView videoPreview;
    @NonNull
    public final RelativeLayout videoPreviewContainer;

    /**
     * In VideoPreviewBinding, true makes the home icon, centre frame and right frame VISIBLE.
     * False sets them to GONE, so they stop taking up layout space.
     */
    @Bindable
    protected boolean isPremium;
    /**
     * VideoPreviewBinding reads this when a click happens, not when it binds, so replacing it
     * needs no rebind before it reaches the left frame.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected AbstractVideoPreviewBinding(
            Object _bindingComponent
            , View root
            , int localFieldCount
            , AdView adView
            , ImageButton backButton
            , ImageView homeIcon
            , AppCompatTextView drumButtonSettingTitle
            , ImageButton homeButton
            , ConstraintLayout rootLayout
            , FrameLayout leftFrame
            , FrameLayout centerFrame
            , FrameLayout rightFrame
            , TextureView videoPreview
            , RelativeLayout videoPreviewContainer
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.backButton = backButton;
        this.homeIcon = homeIcon;
        this.drumButtonSettingTitle = drumButtonSettingTitle;
        this.homeButton = homeButton;
        this.rootLayout = rootLayout;
        this.leftFrame = leftFrame;
        this.centerFrame = centerFrame;
        this.rightFrame = rightFrame;
        this.videoPreview = videoPreview;
        this.videoPreviewContainer = videoPreviewContainer;
    }
}
