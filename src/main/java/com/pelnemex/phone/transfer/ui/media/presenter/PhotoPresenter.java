/*
 * Presents a photo grid fragment. bindEventListener builds a PhotoAdapter, wires it and the click
 * callback into PhotoListDelegate, and starts loading. Most other methods forward to the delegate
 * after a null check, so calls made before the view exists do nothing or return 0; the deletion
 * itself is done by the delegate. A tap opens TouchImageActivity on the tapped position, sharing
 * the same adapter.
 */
package com.pelnemex.phone.transfer.ui.media.presenter;

import android.content.Intent;

import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.phone.transfer.ui.activity.watchpic.TouchImageActivity;
import com.pelnemex.phone.transfer.ui.adapter.PhotoAdapter;
import com.pelnemex.phone.transfer.ui.delegate.PhotoListDelegate;
import com.velraria.data.model.ImageFile;

public class PhotoPresenter extends FragmentPresenter<PhotoListDelegate> {
    PhotoAdapter adapter;
    public static PhotoPresenter newInstance() {
        return new PhotoPresenter();
    }

    @Override
    protected Class<PhotoListDelegate> getDelegateClass() {
        return PhotoListDelegate.class;
    }

    public void refresh() {
        if (viewDelegate != null) {
            viewDelegate.refreshPhotos();
        }
    }


    public void showLoading() {
        if (viewDelegate != null) {
            viewDelegate.showLoading();
        }
    }

    public void showPhotoItem(ImageFile imageFile) {
        if (viewDelegate != null) {
            viewDelegate.addPhotoItem(imageFile);
        }
    }


    public int getDeleteSize() {
        if (viewDelegate == null)
            return 0;
        return viewDelegate.getLoadedCount();
    }

    public void reloadList() {
        if (viewDelegate != null) {
            viewDelegate.scheduleRefresh();
        }
    }

    @Override
    public void bindEventListener() {
        adapter = new PhotoAdapter(getContext());
        viewDelegate.setAdapter(adapter);
        viewDelegate.setListener(clickListener);
        viewDelegate.loadData();
    }

    public void clearLoading() {
        if (viewDelegate != null) {
            viewDelegate.hasSelection = false;
        }
    }

    public void deleteSelected() {
        if (viewDelegate != null)
            viewDelegate.deleteSelected();
    }


    //跳转到大图界面
    public com.pelnemex.mvpframe.callback.Callback<Integer> clickListener = new com.pelnemex.mvpframe.callback.Callback<Integer>() {

        @Override
        public void onCallback(Integer position) {
            // The adapter is handed over through TouchImageActivity's static setter rather than
            // the intent, and it is read from the field at click time, so it is the one set in
            // bindEventListener; only the position travels as an extra.
            TouchImageActivity.setPhotoAdapter(adapter);
            Intent intent = new Intent(getActivity(), TouchImageActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    };


    public PhotoAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing until both adapter and delegate exist; otherwise it reports a selection change
     * of true to the delegate, then redraws every row.
     */
    public void showAndRefresh() {
        if (adapter != null && viewDelegate != null) {
            viewDelegate.dispatchSelectChange(true);
            adapter.notifyDataSetChanged();
        }
    }
}
