/*
 * Copies each frame's animated value into the album art's rotation; the cast expects a Float and
 * fails if the animator produces another type.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.animation.ValueAnimator;

class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PlayMusicDelegate owner;
    RotationUpdateListener(PlayMusicDelegate owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float rotation = (float) (animation.getAnimatedValue());
        owner.albumArt.setRotation(rotation);
    }
}
