/*
 * Fills the base effect's animator set so the view jolts sideways through the listed translationX
 * keyframes, swinging up to 25 pixels either way, and ends back at 0 after mDuration.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffect{

    @Override
    protected void setupShowAnimation(View view)
    {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view,"translationX",0f,0.1f,-25f,0.26f,25f,0.42f,-25f,0.58f,25f,0.74f,-25f,0.9f,1f,0f).setDuration(mDuration)
        );
    }
}
