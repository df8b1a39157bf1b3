/*
 * Fills the base effect's animator set so the view tips from edge-on around the X axis while it
 * rises 300 pixels into place. Its alpha fades in over one and a half times mDuration.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationY", 300f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f,1f).setDuration(mDuration * 3/2));
    }
}
