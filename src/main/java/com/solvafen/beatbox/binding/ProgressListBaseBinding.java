/*
 * Abstract binding holder for a screen with three price options, each a frame button with a
 * progress bar and a price label, followed by an action button, a feature list, a bottom bar, a
 * rounded cover image and a title. It only stores the views it receives from a subclass
 * constructor and has no bound values or update logic of its own.
 */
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

    public final FrameLayout halfYearlyButton;

    public final ProgressBar halfYearlyProgress;

    public final AppCompatTextView halfYearlyPrice;

    public final FrameLayout monthlyButton;

    public final ProgressBar monthlyProgress;

    public final AppCompatTextView monthlyPrice;

    public final FrameLayout weeklyButton;

    public final ProgressBar weeklyProgress;

    public final AppCompatTextView weeklyPrice;

    public final AppCompatButton actionButton;

    public final RecyclerView featureList;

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

        // The first nine view parameters fill the option fields in groups of three by position:
        // the first group goes to the half-yearly fields, the second to the monthly and the third
        // to the weekly, so a subclass must pass them in that order.
        super(bindingComponent, root, localFieldCount);

        this.halfYearlyButton = loadingContainer;
        this.halfYearlyProgress = loadingProgress;
        this.halfYearlyPrice = loadingText;
        this.monthlyButton = retryContainer;
        this.monthlyProgress = retryProgress;
        this.monthlyPrice = retryText;
        this.weeklyButton = emptyContainer;
        this.weeklyProgress = emptyProgress;
        this.weeklyPrice = emptyText;
        this.actionButton = actionButton;
        this.featureList = itemList;
        this.bottomBar = bottomBar;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }
}
