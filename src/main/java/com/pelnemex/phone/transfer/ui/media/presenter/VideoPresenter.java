/*
 * Presents a video list fragment backed by a VideoAdapter created together with the presenter,
 * which bindEventListener attaches to VideoListDelegate before loading starts. Status text and
 * select-all visibility go to the delegate's selectAllButton. deleteSelected deletes the selected
 * files from storage and drops them from the adapter and from the delegate's mediaItems list. It
 * then schedules a delayed selection reset and finally removes the paths from the media store. The
 * onCreate and onCreateView overrides only log and defer to the base class.
 */
package com.pelnemex.phone.transfer.ui.media.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.phone.transfer.ui.adapter.VideoAdapter;
import com.pelnemex.phone.transfer.ui.delegate.VideoListDelegate;
import com.velraria.data.model.VideoFile;

import java.io.File;

public class VideoPresenter extends FragmentPresenter<VideoListDelegate> {
    private final String tag = "VideoFragment";

    private VideoAdapter adapter = new VideoAdapter();

    @Override
    protected Class<VideoListDelegate> getDelegateClass() {
        return VideoListDelegate.class;
    }

    @Override
    public void bindEventListener() {
        viewDelegate.setAdapter(adapter);
        viewDelegate.loadData();
    }

    public static VideoPresenter newInstance() {
        return new VideoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void refresh() {
        if (viewDelegate != null) {
            viewDelegate.refreshData();
        }
    }

    public void reloadList() {
        if (viewDelegate != null) {
            viewDelegate.showLoading();
        }
    }


    public void setEmptyViewVisible(boolean visible) {
        if (viewDelegate == null || viewDelegate.selectAllButton == null) {
            return;
        }
        // INVISIBLE keeps the button's layout space, and clickability is switched together with
        // visibility.
        if (visible) {
            viewDelegate.selectAllButton.setVisibility(View.VISIBLE);
            viewDelegate.selectAllButton.setClickable(true);
        } else {
            viewDelegate.selectAllButton.setVisibility(View.INVISIBLE);
            viewDelegate.selectAllButton.setClickable(false);
        }
    }


    public void deleteSelected() {
        if (adapter == null) {
            return;
        }
        int i = 0;
        // One path per selected item, filled in iteration order while each file is deleted, so the
        // media store call at the end covers exactly the files the loop tried to delete.
        String[] paths = new String[adapter.getSelectedItems().size()];
        for (VideoFile media : adapter.getSelectedItems()) {
            paths[i] = media.path;
            File file = new File(paths[i]);
            MicrosdUtil.deleteFile(getActivity(), file);
            i++;
        }
        adapter.getItems().removeAll(adapter.getSelectedItems());
        adapter.getSelectedItems().clear();
        // mediaItems is the delegate's own list, rebuilt here from the trimmed adapter items;
        // deferReset is set before notifyListChanged asks for the delayed reset.
        viewDelegate.mediaItems.clear();
        viewDelegate.mediaItems.addAll(adapter.getItems());

        viewDelegate.deferReset = true;
        notifyListChanged();
        MediaUtil.deleteVideos(getActivity(), paths);
    }


    public void showVideoItem(VideoFile videoInfo) {
        if (viewDelegate != null) {
            viewDelegate.addItem(videoInfo);
        }
    }

    public void notifyListChanged() {
        if (viewDelegate != null) {
            viewDelegate.resetSelectionDelayed();
        }
    }

    public int getDeleteSize() {
        if (viewDelegate != null) {
            return viewDelegate.getLoadedCount();
        }
        return 0;
    }

    public void setStatusText(String result) {
        if (viewDelegate != null && viewDelegate.selectAllButton != null) {
            viewDelegate.selectAllButton.setText(result);
        }
    }

    public VideoAdapter getAdapter() {
        return adapter;
    }
}
