/*
 * Drives the photo grid with its group headers. The first page is read and filtered in
 * createLoadState, further pages are appended through loadPage and onDataLoaded, and full reloads
 * run LoadPhotosRunnable on a worker pool. The adapter tracks the selection. Check changes and
 * header taps go through dispatchSelectChange, and deletion runs when the adapter calls
 * DeleteActionListener back. A reload is held back while the grid scrolls or items are checked and
 * recorded in pendingRefresh. scheduleRefresh replays it when the grid idles, the selection
 * empties or a deletion finishes.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.RefreshEvent;
import com.pelnemex.phone.transfer.support.MediaLoader;
import com.pelnemex.phone.transfer.ui.adapter.PhotoAdapter;
import com.pelnemex.phone.transfer.ui.file.callback.SimpleCallback;
import com.pelnemex.phone.transfer.ui.widget.StateLayout.LoadResult;
import com.velraria.data.model.ImageFile;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoListDelegate extends LoadingDelegate {
    String tag3 = "PhotoListDelegate";
    public StickyGridHeadersGridView photoGrid;
    public RelativeLayout loadingLayout;
    public LinearLayout emptyLayout;
    PhotoAdapter adapter;
    TextView noDataHint;
    /**
     * True while the last selection dispatch saw checked items. SelectionEventRunnable flips it so
     * that CancelSendEvent is posted only when the selection changes between empty and non-empty.
     */
    public boolean hasSelection = false;
    /**
     * Shared list behind the grid. createLoadState and LoadPhotosRunnable fill it, deletion
     * rebuilds it, and each refresh copies it into the adapter.
     */
    List<ImageFile> photos;
    /**
     * Marks a deferred reload. scheduleRefresh does nothing unless it is set.
     */
    boolean pendingRefresh = false;
    boolean scrolling = false;
    SimpleCallback deleteListener = new DeleteActionListener(this);

    /**
     * Must be called before the loaded view is built, because createLoadedView wires the grid only
     * when an adapter is present. Every check change then dispatches a selection update.
     */
    public void setAdapter(PhotoAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setItemCheckListener(new SelectionChangeListener(this));
    }

    /**
     * Runs SelectionEventRunnable through the handler. The flag becomes the event's checked field.
     */
    public void dispatchSelectChange(boolean isCheck) {

        handler.post(new SelectionEventRunnable(this, isCheck));
    }

    @Override
    public LoadResult createLoadState() {
        // The first page is filtered for missing files. For example, a page of 5 with 2 missing
        // files adds 2 to loadedCount and keeps 3. The emptiness test runs before filtering, so
        // the result is SUCCEED even if every entry is dropped.
        LoadResult loadState;
        this.photos = MediaLoader.getInstance().getImagePage(getActivity(), 0);
        if (this.photos == null) {
            loadState = LoadResult.ERROR;
        } else if (this.photos.size() > 0) {
            List deletes = new ArrayList();
            Iterator it = this.photos.iterator();
            while (it.hasNext()) {
                ImageFile p = (ImageFile) it.next();
                File f = new File(p.path);
                if (!f.exists() || f.length() <= 0) {
                    deletes.add(p);
                }
            }
            this.loadedCount += deletes.size();
            this.photos.removeAll(deletes);
            loadState = LoadResult.SUCCEED;
        } else {
            loadState = LoadResult.EMPTY;
        }
        return loadState;
    }

    public void addPhotoItem(ImageFile imageFile) {
        // No grid yet means the loaded view was never created: loading the page creates it, with
        // the new item among the photos read.
        if (this.photoGrid == null) {
            loadData();
        } else {
            if (this.emptyLayout != null) {
                this.emptyLayout.setVisibility(View.GONE);
            }
            this.adapter.addItem(imageFile);
            this.adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    /**
     * The pending flag is cleared first because this reload supersedes any deferred one. With no
     * adapter, nothing is reloaded.
     */
    public void refreshPhotos() {
        if (this.photoGrid == null) {
            loadData();
        } else {
            this.pendingRefresh = false;
            if (this.adapter != null) {
                ExecutorManager.getPool("REFRESH_PHOTO").execute(new LoadPhotosRunnable(this));
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (this.noDataHint != null) {
            boolean clickable;
            // The hint text depends on the paused state, and the hint is clickable only when not
            // paused, matching createLoadedView.
            this.noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
            TextView textView = this.noDataHint;
            if (EventDispatcher.getInstance().isPaused()) {
                clickable = false;
            } else {
                clickable = true;
            }
            textView.setClickable(clickable);
        }
    }

    @Override
    protected View createLoadedView() {
        View loadedView = this.layoutInflater.inflate(R.layout.fragment_photo, null);
        this.photoGrid = (StickyGridHeadersGridView) loadedView.findViewById(R.id.photo_grid);
        this.loadingLayout = (RelativeLayout) loadedView.findViewById(R.id.loading_layout);
        this.emptyLayout = (LinearLayout) loadedView.findViewById(R.id.empty_layout);
        this.noDataHint = (TextView) loadedView.findViewById(R.id.no_data_hint);
        this.noDataHint.setOnClickListener(new OpenLinkAirMoreListener2(this));
        this.noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
        TextView textView = this.noDataHint;
        boolean clickable = !EventDispatcher.getInstance().isPaused();
        textView.setClickable(clickable);
        // The first page, the delete callback and the scroll listener are wired only when an
        // adapter was set beforehand.
        if (this.adapter != null) {
            this.adapter.addItems(this.photos);
            this.adapter.setSelectionListener(this.deleteListener);
            this.photoGrid.setAdapter(this.adapter);
            this.photoGrid.setOnScrollListener(new LoadMoreScrollListener(this));
        }
        this.photoGrid.setOnItemClickListener(new ItemClickListener(this));
        this.photoGrid.setOnHeaderClickListener(new HeaderClickListener(this));
        // Paging starts from the number of items already shown. Each loaded page then requests the
        // next one through NotifyDataRunnable2.
        loadMore(this.adapter.getCount());
        return loadedView;
    }

    public void deleteSelected() {
        if (this.adapter != null) {
            int i = 0;
            // Paths are gathered before removeCheckedItems empties the selection. Each file is
            // deleted as it is visited.
            String[] paths = new String[this.adapter.getSelectedItems().size()];
            for (ImageFile p : this.adapter.getSelectedItems()) {
                paths[i] = p.path;
                MicrosdUtil.deleteFile(getActivity(), new File(p.path));
                i++;
            }
            this.adapter.removeCheckedItems();
            // The flag is set before scheduleRefresh because that method posts RefreshListRunnable
            // only when the flag is set. photos is rebuilt from the adapter's remaining items so
            // the refresh redraws without the deleted ones.
            this.pendingRefresh = true;
            this.photos.clear();
            this.photos.addAll(this.adapter.getItems());
            scheduleRefresh();
            MediaUtil.deleteImages(getActivity(), paths);
        }
    }

    /**
     * Runs the refresh 50 ms later through the handler. Without a pending flag, the call is
     * ignored.
     */
    public void scheduleRefresh() {
        if (this.pendingRefresh) {
            this.handler.postDelayed(new RefreshListRunnable(this), 50);
        }
    }

    final void toggleGroupSelection(View headerView, String headerName) {
        if (this.adapter != null) {
            // The header's group checkbox decides the direction: a selected box unchecks the whole
            // group, and an unselected one checks it.
            if (((TextView) headerView.findViewById(R.id.group_checkbox)).isSelected()) {
                this.adapter.setHeaderChecked(headerName, false);
            } else {
                this.adapter.setHeaderChecked(headerName, true);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected List loadPage(int starIndex) {
        Log.d(this.tag3, "onLoadMore starIndex = " + starIndex);
        return MediaLoader.getInstance().getImagePage(getActivity(), starIndex);
    }

    @Override
    protected void onDataLoaded(List list) {
        Log.d(this.tag3, "onLoadMoreFinish");
        // A null or empty page stops paging, because no NotifyDataRunnable2 is posted to request
        // the next one.
        if (list != null && list.size() > 0) {
            Log.d(this.tag3, "onLoadMoreFinish moreDatas.size = " + list.size());
            this.adapter.addItems(list);
            this.handler.post(new NotifyDataRunnable2(this));
        }
    }

}
