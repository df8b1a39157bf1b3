/*
 * The base of the dialog show animations. start lets the subclass add animators for the view to
 * the shared AnimatorSet, then starts the set; mDuration defaults to 400 ms.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * The show animation of a dialog: subclasses fill the animator set for the dialog's view.
 */
public abstract class BaseEffect {

    protected long mDuration = 400;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupShowAnimation(View view);

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public void start(View view) {
        setupShowAnimation(view);
        mAnimatorSet.start();
    }
}
