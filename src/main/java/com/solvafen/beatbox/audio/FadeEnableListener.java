/*
 * Animation end handler used by ViewFader.flashTo. It snaps a view to its target alpha and sets
 * its enabled state from the direction of the fade.
 */
package com.solvafen.beatbox.audio;

import android.animation.Animator;
import android.view.View;

import com.solvafen.beatbox.common.listener.impl.BaseAnimationListener;

import kotlin.jvm.internal.Intrinsics;

public final class FadeEnableListener extends BaseAnimationListener {
    final View view;
    final float alpha;
    final float endAlpha;

    FadeEnableListener(View view, float alpha, float endAlpha) {
        this.view = view;
        this.alpha = alpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        super.onAnimationEnd(animation);
        this.view.setAlpha(this.alpha);
        // The view is enabled when the target is not below the start: flashing from 0.5 to 1.0
        // enables it, and from 1.0 to 0.5 disables it.
        this.view.setEnabled(!(this.alpha < this.endAlpha));
    }
}
