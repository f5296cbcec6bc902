/*
 * StateLayout whose two hooks forward to the owning LoadingDelegate. loadState returns the owner's
 * createLoadState result, and createContentView returns the owner's createLoadedView. Subclasses
 * therefore supply both without extending StateLayout.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.ui.widget.StateLayout;

class LoadingWidget extends StateLayout {
    final LoadingDelegate owner;

    LoadingWidget(LoadingDelegate loadingDelegate, Context context) {
        super(context);
        owner = loadingDelegate;
    }

    @Override
    public StateLayout.LoadResult loadState() {
        Log.d("LoadingDelegate", "load()");
        return owner.createLoadState();
    }

    @Override
    public View createContentView() {
        Log.d("LoadingDelegate", "createLoadedView()");
        return owner.createLoadedView();
    }
}
