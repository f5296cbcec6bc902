/*
 * Cubic ease-out curve 1 + (t - 1)^3, so inputs 0, 0.5 and 1 map to 0, 0.875 and 1.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.view.animation.Interpolator;

final class CubicOutInterpolator
  implements Interpolator
{
  @Override
  public float getInterpolation(float input)
  {
    float f = input - 1.0F;
    return 1.0F + f * (f * f);
  }
}
