/*
 * Fills the set with two animators played together; with the default 400 ms the slide ends at 400
 * ms and the fade, at 3/2 of that, ends at 600 ms.
 */
package com.tencent.rhino.common.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** Drops 300 px from above into place while fading in. */
public class SignTop extends BaseEffect {

    @Override
    protected void setupShowAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300f, 0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration * 3 / 2)
        );
    }
}
