/*
 * Fills the base effect's animator set so the view shrinks from double size to normal over
 * mDuration. At the same time it fades in over mDuration * 3/2, for example 450 for 300.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration * 3/2)
        );
    }
}
