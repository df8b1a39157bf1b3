/*
 * Fills the base effect's animator set so the view stays nearly edge-on (88 degrees around Y)
 * through the first half while it grows from nothing, then turns face-on. Scale and rotation share
 * mDuration, and the stepped fade-in runs one and a half times as long.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90f,88f,88f,45f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view,"alpha",0f,0.4f,0.8f,1f).setDuration(mDuration * 3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0f,0.5f,0.9f,0.9f,1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0f,0.5f,0.9f,0.9f,1f).setDuration(mDuration)
        );
    }
}
