/*
 * Linearly interpolates boxed Float values for an animator; evaluate unboxes start and end and
 * hands them to interpolate.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.animation.TypeEvaluator;

class FloatEvaluator implements TypeEvaluator {
    final PlayMusicDelegate owner;
    FloatEvaluator(PlayMusicDelegate owner){
        this.owner = owner;
    }
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    /** Return (startValue + (endValue - startValue)*fraction). */
    public Float interpolate(float fraction, Float startValue, Float endValue) {
        // Example: fraction 0.25 from 0 to 360 gives 0 + 360 * 0.25 = 90.
        return startValue + (endValue - startValue) * fraction;
    }
}
