package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.os.Parcel;

/**
 * Parcel creator that rebuilds ViewPager.SavedState from a parcel and allocates arrays of it.
 */
final class SavedStateCreator2 implements android.support.v4.os.e
{
  @Override
  public Object b(Parcel parcel, ClassLoader loader)
  {
    return createSavedState(parcel, loader);
  }

  @Override
  public Object[] b(int size)
  {
    return newSavedStateArray(size);
  }

  public ViewPager.SavedState createSavedState(Parcel parcel, ClassLoader loader)
  {
    return new ViewPager.SavedState(parcel, loader);
  }

  public ViewPager.SavedState[] newSavedStateArray(int size)
  {
    return new ViewPager.SavedState[size];
  }
}
