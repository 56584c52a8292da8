/*
 * Hosts a full-screen drum pad screen that shows either the package fragment or the custom
 * fragment, chosen by the "extra.drum.mode" intent extra when there is no saved state. The chosen
 * fragment is kept in one of two fields. onActivityResult and onBackPressed use these fields to
 * forward results and back presses to whichever fragment is attached. When the activity is
 * recreated, the fragment manager brings the fragment back, and onCreate re-links the matching
 * field instead of adding a new fragment. Fullscreen flags are reapplied each time the window
 * regains focus.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.drumpad.custom.DrumCustomFragment;
import com.solvafen.beatbox.pagesredesign.drumpad.ready.PackageDrumFragment;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class DrumPadActivity extends AppCompatActivity {
    /**
     * At most one of these two fields is set in a given instance. Each is filled either when its
     * fragment is created here or when a restored fragment is found in onCreate.
     */
    private PackageDrumFragment readyFragment;
    private DrumCustomFragment customFragment;
    private boolean isFirstLaunch = true;

    private final void enterFullscreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The custom fragment receives all of the launching intent's extras, including the mode extra,
     * as its arguments.
     */
    private final Fragment createCustomFragment() {
        customFragment = new DrumCustomFragment();
        DrumCustomFragment drumCustomFragment = customFragment;
        if (drumCustomFragment != null) {
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            drumCustomFragment.setArguments(intent.getExtras());
        }
        return customFragment;
    }

    private final Fragment createReadyFragment() {
        readyFragment = new PackageDrumFragment();
        return readyFragment;
    }

    /**
     * Results are passed only to a fragment that is currently attached, with the same requestCode,
     * resultCode and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = customFragment;
        if (fragment != null && fragment.isAdded()) {
            DrumCustomFragment drumCustomFragment = customFragment;
            if (drumCustomFragment != null) {
                drumCustomFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        Fragment readyBase = readyFragment;
        if (readyBase != null && readyBase.isAdded()) {
            PackageDrumFragment packageDrumFragment = readyFragment;
            if (packageDrumFragment != null) {
                packageDrumFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * If the fragment's isBackHandled returns true, the press is consumed; otherwise the
     * activity's default back runs. When the custom fragment is not attached and the package
     * fragment is not attached either, the press is consumed without any action.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = customFragment;
        if (fragment != null && fragment.isAdded()) {
            DrumCustomFragment drumCustomFragment = customFragment;
            if (drumCustomFragment == null || drumCustomFragment.isBackHandled()) {
                return;
            }
        } else {
            Fragment readyBase = readyFragment;
            if (readyBase == null || !readyBase.isAdded()) {
                return;
            }
            PackageDrumFragment packageDrumFragment = readyFragment;
            if (packageDrumFragment == null || packageDrumFragment.isBackHandled()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_drum_pad);
        ViewModel viewModel = ViewModelProviders.of(this).get(DrumPadViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…PadViewModel::class.java)");
        DrumPadViewModel drumPadViewModel = (DrumPadViewModel) viewModel;
        // isFirstLaunch is true on each new instance, so in practice the saved-state bundle
        // decides between adding a fragment and re-linking a restored one.
        if (isFirstLaunch && bundle == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkExpressionValueIsNotNull(transaction, "beginTransaction()");
            // The extra must be a DrumPadMode; a missing or different value aborts creation with a
            // RuntimeException.
            Serializable serializableExtra = getIntent().getSerializableExtra("extra.drum.mode");
            Fragment fragment;
            if (serializableExtra == DrumPadMode.PACKAGE) {
                fragment = createReadyFragment();
                if (fragment == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else if (serializableExtra == DrumPadMode.CUSTOM) {
                fragment = createCustomFragment();
                if (fragment == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                throw new RuntimeException("You must specify drum mode");
            }

            // replace removes whatever is already in drum_pad_container before adding the new
            // fragment.
            transaction.replace(R.id.drum_pad_container, fragment);
            transaction.commit();
        } else {
            // The restored fragment is linked back to its field so that back presses and results
            // reach it again.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.drum_pad_container);
            if (restored instanceof PackageDrumFragment) {
                readyFragment = (PackageDrumFragment) restored;
            } else if (restored instanceof DrumCustomFragment) {
                customFragment = (DrumCustomFragment) restored;
            }
        }
        this.isFirstLaunch = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on gaining focus, so fullscreen is reapplied each time focus returns, e.g.
        // after another window held it.
        if (hasFocus) {
            enterFullscreen();
        }
    }

    /**
     * The values accepted in the "extra.drum.mode" extra; onCreate throws for anything else.
     */
    public enum DrumPadMode {
        PACKAGE, CUSTOM;
    }
}
