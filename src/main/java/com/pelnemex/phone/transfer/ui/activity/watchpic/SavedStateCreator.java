/*
 * Parcel creator callbacks for MyViewPager.SavedState, in the form used by the support
 * ParcelableCompat helper, so state is rebuilt with a given ClassLoader. Both interface methods
 * delegate to public helpers: one calls the SavedState(Parcel, ClassLoader) constructor and the
 * other allocates a typed array.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<MyViewPager.SavedState> {
    @Override
    public MyViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return createSavedState(source, loader);
    }

    @Override
    public MyViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    /**
     * Passes the loader on to SavedState, which reads its fields from the parcel in order.
     */
    public com.pelnemex.phone.transfer.ui.activity.watchpic.MyViewPager.SavedState createSavedState(Parcel in,
                                                                                                      ClassLoader loader) {
        return new com.pelnemex.phone.transfer.ui.activity.watchpic.MyViewPager.SavedState(in, loader);
    }

    /**
     * Returns an array of the requested size with every slot null.
     */
    public com.pelnemex.phone.transfer.ui.activity.watchpic.MyViewPager.SavedState[] newSavedStateArray(int size) {
        return new com.pelnemex.phone.transfer.ui.activity.watchpic.MyViewPager.SavedState[size];
    }
}
