/*
 * Animates views between three alpha states through one shared instance: hidden at 0, dimmed at
 * 0.5 and shown at 1. Each transition starts only when the current alpha equals its expected start
 * exactly, so a call made mid-animation or from the wrong state does nothing. Fades run for 150 ms
 * and flashes for 50 ms, and a listener from this package settles the final alpha, visibility or
 * enabled state when the animation ends.
 */
package com.solvafen.beatbox.audio;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewFader {
    public static final ViewFader instance = new ViewFader();

    private ViewFader() {
    }

    public final void undim(View view) {
        if ((double)view.getAlpha() == 0.5D) {
            this.fadeTo(view, 1.0F, 0.5F);
        }

    }

    public final void fadeIn(View view) {
        // Only a fully hidden view fades in; a view at 0.5 or 1 is left unchanged.
        if ((double)view.getAlpha() == 0.0D) {
            view.setAlpha(0.0F);
            // The view must be VISIBLE before animating because a GONE view is not drawn; alpha 0
            // keeps it invisible until the animation raises it.
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0F).setDuration(150L).setListener(new ShowListener(view)).start();
        }

    }

    public final void dim(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if ((double)view.getAlpha() == 1.0D) {
            this.fadeTo(view, 0.5F, 1.0F);
        }

    }

    public final void fadeOut(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if ((double)view.getAlpha() == 1.0D) {
            view.setAlpha(1.0F);
            view.animate().alpha(0.0F).setDuration(150L).setListener(new HideListener(view)).start();
        }

    }

    public final void toggleDim(View view, boolean dimHidden) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // With dimHidden true, a dimmed view flashes back to 1 and is enabled; with false, a shown
        // view flashes to 0.5 and is disabled, both through FadeEnableListener.
        if (dimHidden && (double)view.getAlpha() == 0.5D) {
            this.flashTo(view, 1.0F, 0.5F);
        } else if (!dimHidden && (double)view.getAlpha() == 1.0D) {
            this.flashTo(view, 0.5F, 1.0F);
        }

    }

    public final void setDim(View view, boolean dim) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (dim) {
            this.dim(view);
        } else {
            this.undim(view);
        }

    }

    // Applies the default withDisable = false when bit 4 of the mask is set.
    public static void updateFadeWithDefaults(ViewFader fader, View view, boolean shown, boolean withDisable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            withDisable = false;
        }

        fader.updateFade(view, shown, withDisable);
    }

    public final void updateFade(View view, boolean shown, boolean withDisable) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (shown && (double)view.getAlpha() == 0.0D) {
            this.fadeIn(view);
        } else if (!shown && (double)view.getAlpha() == 1.0D || withDisable) {
            this.fadeOut(view);
        }

    }

    public final void setEnabledDim(View view, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A hidden view stays hidden; any other view changes alpha and enabled state at once, with
        // no animation.
        if ((double)view.getAlpha() == 0.0D) {
            return;
        }
        view.setAlpha(enabled ? 1.0f : 0.5f);
        view.setEnabled(enabled);
    }

    public final void setShown(View view, boolean shown) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Instant counterpart to fadeIn and fadeOut, with no animation or listener; the enabled
        // state is untouched.
        view.setAlpha(shown ? 1.0F : 0.0F);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public final void fadeTo(View view, float toAlpha, float fromAlpha) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // This is an exact float comparison, so an alpha of 0.4 or a value mid-animation skips the
        // fade.
        if (view.getAlpha() == fromAlpha) {
            view.setAlpha(fromAlpha);
            view.animate().alpha(toAlpha).setDuration(150L)
                .setListener(new FadeEndListener(view, toAlpha))
                .start();
        }
    }

    public final void flashTo(View view, float toAlpha, float fromAlpha) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (view.getAlpha() == fromAlpha) {
            view.setAlpha(fromAlpha);
            view.animate().alpha(toAlpha).setDuration(50L)
                .setListener(new FadeEnableListener(view, toAlpha, fromAlpha))
                .start();
        }
    }

}
