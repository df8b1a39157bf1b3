/*
 * Fills the base effect's animator set so the view slides in from 300 pixels left of its place
 * over mDuration. It fades in over one and a half times that.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideLeft extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", -300f, 0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration * 3 / 2)
        );
    }
}
