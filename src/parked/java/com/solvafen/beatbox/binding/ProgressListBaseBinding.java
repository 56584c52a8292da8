package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ProgressListBaseBinding extends ViewDataBinding {

    public final FrameLayout loadingContainer;

    public final ProgressBar loadingProgress;

    public final AppCompatTextView loadingText;

    public final FrameLayout retryContainer;

    public final ProgressBar retryProgress;

    public final AppCompatTextView retryText;

    public final FrameLayout emptyContainer;

    public final ProgressBar emptyProgress;

    public final AppCompatTextView emptyText;

    public final AppCompatButton actionButton;

    public final RecyclerView itemList;

    public final LinearLayout bottomBar;

    public final RoundedImageView coverImage;

    public final AppCompatTextView titleText;

    protected ProgressListBaseBinding(Object bindingComponent,
                                      View root,
                                      int localFieldCount,
                                      FrameLayout loadingContainer,
                                      ProgressBar loadingProgress,
                                      AppCompatTextView loadingText,
                                      FrameLayout retryContainer,
                                      ProgressBar retryProgress,
                                      AppCompatTextView retryText,
                                      FrameLayout emptyContainer,
                                      ProgressBar emptyProgress,
                                      AppCompatTextView emptyText,
                                      AppCompatButton actionButton,
                                      RecyclerView itemList,
                                      LinearLayout bottomBar,
                                      RoundedImageView coverImage,
                                      AppCompatTextView titleText) {

        super(bindingComponent, root, localFieldCount);

        this.loadingContainer = loadingContainer;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.retryContainer = retryContainer;
        this.retryProgress = retryProgress;
        this.retryText = retryText;
        this.emptyContainer = emptyContainer;
        this.emptyProgress = emptyProgress;
        this.emptyText = emptyText;
        this.actionButton = actionButton;
        this.itemList = itemList;
        this.bottomBar = bottomBar;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }
}
