/*
 * Chains animations on one view: when the animation this listener is attached to ends, it starts a
 * 500 ms scale-up, and ClearAnimationListener then starts the owner's slide animation. The view,
 * index and pos are kept so that the slide can be built from them.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class ScaleAnimationListener implements Animation.AnimationListener {
    final HomeDelegate owner;

    final View view;
    final int index;
    final int pos;

    ScaleAnimationListener(HomeDelegate owner, View view, int index, int pos) {
        this.owner = owner;

        this.view = view;
        this.index = index;
        this.pos = pos;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.clearAnimation();
        // The view scales from 1.0 to 1.1 around its own centre (pivot 0.5), so a 100 px wide view
        // grows to 110 px, 5 px on each side.
        ScaleAnimation animation2 = new ScaleAnimation(1.0F, 1.1F, 1.0F,
                1.1F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation2.setDuration(500L);
        animation2.setStartOffset(0L);
        animation2.setAnimationListener(new ClearAnimationListener(this));
        this.view.startAnimation(animation2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
