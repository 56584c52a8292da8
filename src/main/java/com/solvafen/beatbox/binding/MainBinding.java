/*
 * Holds the main screen's view references: ad banner, tabs, pager, search controls, record panel,
 * overlay and footer containers, plus an included progress overlay binding. It also keeps two
 * protected flags that isPlaying and isLoading read. Subclasses supply the views through the
 * constructor and implement setPlaying and setLoading.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.solvafen.beatbox.view.custom.TextViewPopupSpinner;

public abstract class MainBinding extends ViewDataBinding {

    public final AdView adView;
    public final FrameLayout adViewContainer;
    public final FrameLayout searchAlgorithmChooserContainer;
    public final ImageButton menuButton;
    public final AppCompatTextView titleText;
    public final ViewPager pager;
    public final ProgressOverlayBinding navigationBinding;
    public final ConstraintLayout recordPanel;
    public final ImageButton refreshBtn;
    public final TextViewPopupSpinner searchAlgorithmChooser;
    public final FrameLayout overlayContainer;
    public final SearchView searchAudio;
    public final View selectedTabIndicator;
    public final FrameLayout footerContainer;
    public final TabLayout tabLayout;
    public final AppCompatTextView currentRecordDuration;

    /**
     * Parameter names differ from the fields they fill. For example, topContainer becomes
     * adViewContainer, bottomContainer becomes searchAlgorithmChooserContainer, searchButton
     * becomes refreshBtn, divider becomes selectedTabIndicator and subtitleText becomes
     * currentRecordDuration.
     */
    protected MainBinding(Object bindingComponent, View root, int localFieldCount, AdView adView, FrameLayout topContainer, FrameLayout bottomContainer, ImageButton menuButton, AppCompatTextView titleText, ViewPager pager, ProgressOverlayBinding navigationBinding, ConstraintLayout rootLayout, ImageButton searchButton, TextViewPopupSpinner popupSpinner, FrameLayout overlayContainer, SearchView searchView, View divider, FrameLayout footerContainer, TabLayout tabLayout, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.adViewContainer = topContainer;
        this.searchAlgorithmChooserContainer = bottomContainer;
        this.menuButton = menuButton;
        this.titleText = titleText;
        this.pager = pager;
        this.navigationBinding = navigationBinding;
        // Registers the included overlay binding so this binding's lifecycle owner and rebinds
        // reach it as well.
        setContainedBinding(this.navigationBinding);
        this.recordPanel = rootLayout;
        this.refreshBtn = searchButton;
        this.searchAlgorithmChooser = popupSpinner;
        this.overlayContainer = overlayContainer;
        this.searchAudio = searchView;
        this.selectedTabIndicator = divider;
        this.footerContainer = footerContainer;
        this.tabLayout = tabLayout;
        this.currentRecordDuration = subtitleText;
    }

    /**
     * isLoading reads pendingSetup and isPlaying reads pendingLoad. Nothing in this class writes
     * them, so both stay false unless a subclass assigns them.
     */
    protected boolean pendingSetup;
    protected boolean pendingLoad;

    public abstract void setPlaying(boolean playing);
    public abstract void setLoading(boolean loading);

    public boolean isPlaying() {
        return pendingLoad;
    }

    public boolean isLoading() {
        return pendingSetup;
    }
}
