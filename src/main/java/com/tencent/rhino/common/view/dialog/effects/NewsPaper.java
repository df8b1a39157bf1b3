/*
 * Fills the base effect's animator set so the view spins three full turns back to upright (1080 to
 * 0 degrees) while it grows from a tenth of its size, all over mDuration. The fade-in runs one and
 * a half times as long.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 1080f, 720f, 360f, 0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration * 3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0.1f, .5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f, .5f, 1f).setDuration(mDuration)
        );
    }
}
