/*
 * Abstract adapter contract for MyViewPager. Subclasses supply the page count, create and destroy
 * page objects, match views to those objects, and save or restore state. Change notification goes
 * to a single registered observer: notifyDataSetChanged calls it if one is set and does nothing
 * otherwise.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.os.Parcelable;
import android.view.View;

public abstract class PagerAdapter {

    /**
     * Only one observer slot; registering again replaces the previous observer.
     */
    private com.pelnemex.phone.transfer.ui.activity.watchpic.PagerAdapter.DataSetObserver observer;

    public abstract int getCount();

    /**
     * Default width factor 1.0, meaning each page takes the full width unless a subclass overrides
     * it.
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

    public abstract Object instantiateItem(View container, int position);

    public abstract void destroyItem(View container, int position, Object object);

    public void setPrimaryItem(View container, int position, Object object) {
    }

    public abstract void startUpdate(View container);

    public abstract void finishUpdate(View container);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    /**
     * Default position answer returned for every object unless a subclass overrides it.
     */
    public int getItemPosition(Object object) {
        return -1;
    }


    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.onChanged();
        }
    }

    /**
     * Package-private, so only classes in this package can attach the observer.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    public interface DataSetObserver {
        void onChanged();
    }

}
