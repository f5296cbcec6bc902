/*
 * Presenter fragment for the photo album screen that hands its work to an AlbumRootDelegate: it
 * loads data when listeners are bound and refreshes the selection view on each resume. Its public
 * methods let a host refresh, reload, add or delete items, read counts and selections, and toggle
 * select-all. Most of them do nothing, or return zero or an empty list, while viewDelegate is
 * null.
 */
package com.pelnemex.phone.transfer.ui.photofolder;

import android.view.View;

import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.ui.file.browse.AlbumRootDelegate;
import com.velraria.data.model.ImageFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumFragment extends FragmentPresenter<AlbumRootDelegate>{

    final String tag = "PhotoFolderRootFragment";

    @Override
    protected Class<AlbumRootDelegate> getDelegateClass() {
        return AlbumRootDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        viewDelegate.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the other methods, this assumes viewDelegate is already set.
        viewDelegate.refreshSelectionView();
    }
    public void refresh(){
        if (viewDelegate != null) {
            viewDelegate.showLoading();
        }
    }

    public int getPhotoCount(){
        return viewDelegate==null?0:viewDelegate.getAllItems().size();
    }

    /**
     * Shows or hides selectAllView and makes it clickable only while visible; INVISIBLE keeps its
     * layout space.
     */
    public void setEmptyViewVisible(boolean visible){
        if(viewDelegate != null && viewDelegate.selectAllView != null) {
            if (visible) {
                viewDelegate.selectAllView.setVisibility(View.VISIBLE);
                viewDelegate.selectAllView.setClickable(true);
            } else {
                viewDelegate.selectAllView.setVisibility(View.INVISIBLE);
                viewDelegate.selectAllView.setClickable(false);
            }
        }
    }

    public void cancelSelection() {
        if(viewDelegate != null) {
            viewDelegate.clearSelection();
        }
    }

    /**
     * Posts a CancelSendEvent flagged fromPhotoFolder, built with false when any item is selected
     * and true when none is, then has the delegate refresh the list and the selection view.
     */
    public void toggleSelectAll() {
        if(viewDelegate != null) {
            if(viewDelegate.getSelectedItems().size() > 0){
                CancelSendEvent e = new CancelSendEvent(false);
                e.fromPhotoFolder=true;
                EventBus.getDefault().post(e);
            } else {
                CancelSendEvent e = new CancelSendEvent(true);
                e.fromPhotoFolder=true;
                EventBus.getDefault().post(e);
            }
            viewDelegate.postRefresh();
            viewDelegate.refreshSelectionView();
        }
    }

    public void addPhotoItem(ImageFile item) {
        if(viewDelegate != null) {
            viewDelegate.addItemToAlbum(item);
        }
    }

    public List<ImageFile> getSelectedItems(){
        // Returns a new empty list when there is no delegate, so callers can iterate without a
        // null check.
        return viewDelegate!=null?viewDelegate.getSelectedItems():new ArrayList<ImageFile>();
    }

    public void deleteSelected() {
        if(viewDelegate != null) {
            viewDelegate.deleteSelected();
        }
    }

    public void load() {
        if(viewDelegate != null) {
            viewDelegate.refreshData();
        }
    }

    public static AlbumFragment newInstance() {
        AlbumFragment fragment = new AlbumFragment();
        return fragment;
    }

}
