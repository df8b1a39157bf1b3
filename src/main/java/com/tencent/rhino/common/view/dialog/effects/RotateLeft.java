/*
 * Fills the base effect's animator set so the view turns from edge-on around the Y axis while it
 * slides in from 300 pixels to the left. Its alpha fades in over one and a half times mDuration.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", -300f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f,1f).setDuration(mDuration * 3/2));
    }
}
