/*
 * Animation end handler used by ViewFader.fadeTo that pins the view to the exact target alpha and
 * leaves visibility and enabled state alone.
 */
package com.solvafen.beatbox.audio;

import android.animation.Animator;
import android.view.View;

import com.solvafen.beatbox.common.listener.impl.BaseAnimationListener;

import kotlin.jvm.internal.Intrinsics;

public final class FadeEndListener extends BaseAnimationListener {
    final View view;
    final float alpha;
    FadeEndListener(View view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        super.onAnimationEnd(animation);
        // Later ViewFader calls compare alpha with exact values such as 0.5, so the end state must
        // equal the target.
        this.view.setAlpha(this.alpha);
    }
}
