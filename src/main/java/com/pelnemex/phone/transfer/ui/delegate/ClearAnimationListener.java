/*
 * Second link of an animation chain: when the scale animation started by ScaleAnimationListener
 * ends, this clears it and starts the slide animation that HomeDelegate builds from the same view,
 * index and pos.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
    final ScaleAnimationListener outer;

    ClearAnimationListener(ScaleAnimationListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.outer.view.clearAnimation();
        this.outer.view.startAnimation(this.outer.owner.createSlideAnimation(this.outer.index,
                this.outer.pos, this.outer.view));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
