/*
 * Adds a single translationY animator from 300 to 0 over mDuration, so the view ends at its
 * laid-out position and its alpha is never touched.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** Rises 300 px into place, fully opaque all the way. */
public class SlideBottomWithoutAlpha extends BaseEffect {

    @Override
    protected void setupShowAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 300f, 0f).setDuration(mDuration)
        );
    }
}
