/*
 * Quintic ease-out curve f(x) = 1 + (x-1)^5: fast at the start and flat at the end. For example, 0
 * maps to 0, 0.5 maps to 0.96875 and 1 maps to 1.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return 1 + (t * t * t * t * t);
    }
}
