/*
 * Abstract binding for the main screen layout, holding the ad view, bottom navigation, floating
 * action button, page indicator, view pager and a nested toolbar binding. The constructor only
 * stores these references and registers the nested binding; all bindable state is left to
 * subclasses.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viewpagerindicator.LinePageIndicator;

public abstract class MainActivityBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final FloatingActionButton actionFab;

    @NonNull
    public final LinePageIndicator pageIndicator;

    @NonNull
    public final ProgressOverlayBinding toolbarBinding;

    @NonNull
    public final ViewPager viewpager;

    /**
     * Views are stored in the order given, with bottomNav kept as bottomNavigation. toolbarBinding
     * is registered as a contained binding after it is assigned, so its rebind requests are routed
     * through this binding.
     */
    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AdView adView, BottomNavigationView bottomNav, FloatingActionButton actionFab,
            LinePageIndicator pageIndicator, ProgressOverlayBinding toolbarBinding,
            ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.bottomNavigation = bottomNav;
        this.actionFab = actionFab;
        this.pageIndicator = pageIndicator;
        this.toolbarBinding = toolbarBinding;
        setContainedBinding(this.toolbarBinding);
        this.viewpager = viewPager;
    }
}
