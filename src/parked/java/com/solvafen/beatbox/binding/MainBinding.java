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
    public final FrameLayout topContainer;
    public final FrameLayout bottomContainer;
    public final ImageButton menuButton;
    public final AppCompatTextView titleText;
    public final ViewPager pager;
    public final ProgressOverlayBinding navigationBinding;
    public final ConstraintLayout rootLayout;
    public final ImageButton searchButton;
    public final TextViewPopupSpinner popupSpinner;
    public final FrameLayout overlayContainer;
    public final SearchView searchView;
    public final View divider;
    public final FrameLayout footerContainer;
    public final TabLayout tabLayout;
    public final AppCompatTextView subtitleText;

    protected MainBinding(Object bindingComponent, View root, int localFieldCount, AdView adView, FrameLayout topContainer, FrameLayout bottomContainer, ImageButton menuButton, AppCompatTextView titleText, ViewPager pager, ProgressOverlayBinding navigationBinding, ConstraintLayout rootLayout, ImageButton searchButton, TextViewPopupSpinner popupSpinner, FrameLayout overlayContainer, SearchView searchView, View divider, FrameLayout footerContainer, TabLayout tabLayout, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.menuButton = menuButton;
        this.titleText = titleText;
        this.pager = pager;
        this.navigationBinding = navigationBinding;
        setContainedBinding(this.navigationBinding);
        this.rootLayout = rootLayout;
        this.searchButton = searchButton;
        this.popupSpinner = popupSpinner;
        this.overlayContainer = overlayContainer;
        this.searchView = searchView;
        this.divider = divider;
        this.footerContainer = footerContainer;
        this.tabLayout = tabLayout;
        this.subtitleText = subtitleText;
    }

    protected boolean pendingSetup;
    protected boolean pendingLoad;

    public abstract void setPlaying(boolean playing);
    public abstract void setLoading(boolean loading);
}
