/*
 * Fills the base effect's animator set so the view falls from double size while a 25-degree tilt
 * eases upright and an 80-pixel shift from the right closes, each over mDuration. The fade-in runs
 * one and a half times as long, so it finishes last.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2f,1.5f,1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2f,1.5f,1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "rotation", 25f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", 80f,0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f,1f).setDuration(mDuration * 3/2));
    }
}
