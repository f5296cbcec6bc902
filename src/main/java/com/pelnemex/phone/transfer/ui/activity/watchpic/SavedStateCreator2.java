/*
 * Parcelable creator callbacks for the support ViewPager.SavedState. One builds a state from a
 * parcel with the given class loader; the other makes an empty array of the requested size.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.os.Parcel;
import android.support.v4.view.ViewPager;

final class SavedStateCreator2 implements android.support.v4.os.ParcelableCompatCreatorCallbacks<ViewPager.SavedState>
{
  @Override
  public ViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader)
  {
    return createSavedState(parcel, loader);
  }

  @Override
  public ViewPager.SavedState[] newArray(int size)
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
