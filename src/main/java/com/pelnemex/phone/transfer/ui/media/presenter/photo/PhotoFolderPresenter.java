/*
 * Presents a folder view of photos through DocsRootDelegate. bindEventListener starts loading, and
 * every public instance method forwards to the delegate only after checking that it exists, so
 * calls made before the view is built do nothing. Without a delegate, getDocCount returns 0 and
 * getSelectedItems returns a new empty list, so callers can use the result without a null check.
 * showFolderItem passes each file and its source value unchanged to the delegate.
 */
package com.pelnemex.phone.transfer.ui.media.presenter.photo;

import android.view.View;

import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.phone.transfer.ui.docs.DocsRootDelegate;
import com.velraria.data.model.DocumentFile;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderPresenter extends FragmentPresenter<DocsRootDelegate> {
    final String tag = "PhotoFolderRootFragment";

    public static PhotoFolderPresenter newInstance() {
        return new PhotoFolderPresenter();
    }

    @Override
    protected Class<DocsRootDelegate> getDelegateClass() {
        return DocsRootDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        viewDelegate.loadData();
    }


    /**
     * Clears the delegate's selection rather than reloading; refreshThumbnails is the method that
     * asks the delegate to refresh its data.
     */
    public void refresh() {
        if (viewDelegate != null) {
            viewDelegate.clearSelection();
        }
    }


    public void reloadList() {
        if (viewDelegate != null) {
            viewDelegate.showLoading();
        }
    }

    public int getDocCount() {
        if (viewDelegate == null) {
            return 0;
        }
        return viewDelegate.countItems();
    }

    public void notifyListChanged() {
        if (viewDelegate != null) {
            viewDelegate.notifyAdapters();
        }
    }

    /**
     * INVISIBLE keeps the layout space of allSelectButton, and clickability follows visibility.
     */
    public void setEmptyViewVisible(boolean visible) {
        if (viewDelegate == null || viewDelegate.allSelectButton == null) {
            return;
        }

        if (visible) {
            viewDelegate.allSelectButton.setVisibility(View.VISIBLE);
            viewDelegate.allSelectButton.setClickable(true);
        } else {
            viewDelegate.allSelectButton.setVisibility(View.INVISIBLE);
            viewDelegate.allSelectButton.setClickable(false);
        }
    }

    public List<DocumentFile> getSelectedItems() {
        if (viewDelegate != null) {
            return viewDelegate.getSelectedItems();
        } else {
            return new ArrayList<>();
        }
    }

    public void showFolderItem(DocumentFile mediaInfo, int source) {
        if (viewDelegate != null) {
            viewDelegate.addFile(mediaInfo, source);
        }
    }

    public void deleteSelected() {
        if (viewDelegate != null) {
            viewDelegate.deleteSelected();
        }
    }

    public void refreshThumbnails() {
        if (viewDelegate != null) {
            viewDelegate.refreshData();
        }
    }

}
