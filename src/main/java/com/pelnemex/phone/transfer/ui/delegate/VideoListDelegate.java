/*
 * Loads and shows the local video list with selection support. createLoadState gathers videos from
 * the media query, merges in .mov documents, drops missing or zero-length files and sorts the
 * result. createLoadedView builds the list, the empty hint and the select-all button, and binds
 * the adapter. refreshData reloads on a pooled thread through VideoListLoader, and the result is
 * applied on the handler. If the list is scrolling or has a selection, deferReset holds the result
 * until resetSelectionDelayed is called again.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.VideoAdapter;
import com.pelnemex.phone.transfer.ui.widget.StateLayout.LoadResult;
import com.pelnemex.phone.transfer.util.MediaComparator;
import com.pelnemex.common.logger.Logger;
import com.app.data.access.provider.DocumentDao;
import com.app.data.access.provider.VideoQuery;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoListDelegate extends LoadingDelegate {
    LinearLayout emptyLayout;
    TextView noDataHint;
    public TextView selectAllButton;
    private ListView listView;
    VideoAdapter adapter;
    private final String logTag = "VideoListDelegate";
    /**
     * Replaced by each createLoadState. createLoadedView, SelectResetTask and SelectStateUpdater
     * refill the adapter from it.
     */
    public List<VideoFile> mediaItems;
    /**
     * Set when a refreshed list could not be applied because the list was scrolling or had a
     * selection. resetSelectionDelayed acts only while it is true.
     */
    public boolean deferReset = false;
    /**
     * Written by ListScrollListener: true while the list moves, false once idle.
     */
    boolean scrolling = false;

    /**
     * Must be set before createLoadedView, which binds the list only when an adapter is present.
     */
    public void setAdapter(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public LoadResult createLoadState() {
        mediaItems = new VideoQuery(getActivity(), false).getVideos();
        // getVideos may return null; that case is handled by the null checks below.
        Log.d(logTag, "mData size:" + (mediaItems == null ? "null" : String.valueOf(mediaItems.size())));
        // Documents with the mov extension are converted to VideoFile and merged into the query
        // results.
        List<DocumentFile> list = new DocumentDao(getActivity(), false).listByExtensions(new String[]{"mov"});
        // Here loadedCount counts the items left out: duplicate documents and, further down,
        // missing or empty files. Example: 10 query videos plus 3 documents, one with an
        // already-seen path, give 12 items and a count of 1. If 2 of those files are missing, 10
        // items remain and the count is 3.
        loadedCount = 0;
        if (list != null) {
            if (mediaItems == null) mediaItems = new ArrayList<>();
            // add .mov documents whose path is not listed yet; skipped ones are counted
            ArrayList<String> arrayList = new ArrayList<>();
            for (DocumentFile documentFile : list) {
                Logger.log(logTag, "load path:" + documentFile.path);
                VideoFile videoFile = toMediaItem(documentFile);
                // A document is skipped if this loop already added its path or if mediaItems
                // already contains an equal VideoFile.
                if (!(arrayList.contains(videoFile.path) || mediaItems.contains(videoFile))) {
                    arrayList.add(videoFile.path);
                    mediaItems.add(videoFile);
                } else loadedCount++;
            }
        }

        // null means neither source returned a list. An empty merged list gives EMPTY, not ERROR.
        // Only the success path filters and sorts.
        if (mediaItems == null) return LoadResult.ERROR;
        else if (mediaItems.size() <= 0) return LoadResult.EMPTY;
        else {
            // drop entries whose file is missing or empty
            List<VideoFile> deleteList = new ArrayList<>();
            for (VideoFile videoFile : mediaItems) {
                File file = new File(videoFile.path);
                // A file that exists but has length 0 is dropped as well.
                if (!(file.exists() && file.length() > 0)) {
                    deleteList.add(videoFile);
                }
            }
            Log.d(logTag, "deleteList size:" + deleteList.size());
            loadedCount += deleteList.size();
            // Entries are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            mediaItems.removeAll(deleteList);
            Collections.sort(mediaItems, new MediaComparator());
        }
        return LoadResult.SUCCEED;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (noDataHint != null) {
            // While the dispatcher is paused, the hint shows the empty-page text and cannot be
            // clicked. Otherwise it shows the send-from-PC text, and a click opens the link
            // screen.
            noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
            noDataHint.setClickable(!EventDispatcher.getInstance().isPaused());
        }
    }

    /**
     * Copies the shared metadata fields. Duration is set to 0, since a document does not carry
     * one.
     */
    private VideoFile toMediaItem(DocumentFile documentFile) {
        VideoFile mediaItem = new VideoFile();
        mediaItem.duration = 0L;
        mediaItem.path = documentFile.path;
        mediaItem.mediaId = documentFile.mediaId;
        mediaItem.size = documentFile.size;
        mediaItem.showName = documentFile.showName;
        mediaItem.modifiedDate = documentFile.modifiedDate;
        mediaItem.addedDate = documentFile.addedDate;
        return mediaItem;
    }

    public void addItem(VideoFile videoFile) {
        Log.d(logTag, "addData model:" + videoFile.toString());
        // If the loaded view has not been built yet, a full loadData runs instead of an insert
        // into the adapter.
        if (listView == null) loadData();
        else {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
            // The new item goes to the top of the adapter. mediaItems itself is not changed here.
            adapter.addItemFirst(videoFile);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Synchronized on this delegate, which covers only the dispatch. The reload itself runs later
     * on the small pool.
     */
    public synchronized void refreshData() {
        Log.d(logTag, "refreshData!!!");
        if (listView == null) loadData();
        else {
            Log.d(logTag, "refreshData");
            ExecutorManager.getSmallPool().execute(new VideoListLoader(this));
        }
    }

    public void resetSelectionDelayed() {
        // Does nothing unless a reset was deferred. Otherwise it posts the reset to the handler
        // with a 50 ms delay.
        if (deferReset) handler.postDelayed(new SelectResetTask(this), 50);
    }

    @Override
    protected View createLoadedView() {
        View inflate = layoutInflater.inflate(R.layout.fragment_list, null);
        inflate.findViewById(R.id.layout_back).setVisibility(View.GONE);
        emptyLayout = inflate.findViewById(R.id.empty_layout);
        listView = inflate.findViewById(R.id.list);
        listView.setOnItemClickListener(new VideoItemClickListener(this));

        noDataHint = inflate.findViewById(R.id.no_data_hint);
        noDataHint.setOnClickListener(new NoDataClickListener(this));
        noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
        noDataHint.setClickable(!EventDispatcher.getInstance().isPaused());
        selectAllButton = inflate.findViewById(R.id.tv_allSelect);
        // INVISIBLE rather than GONE, so the button keeps its layout space while paused.
        selectAllButton.setVisibility(EventDispatcher.getInstance().isPaused() ? View.INVISIBLE : View.VISIBLE);
        selectAllButton.setOnClickListener(new SelectAllClickListener2(this));
        // Without an adapter, the list is left unbound and gets no scroll or selection listeners.
        if (adapter != null) {
            adapter.clearSelection();
            adapter.addItems(mediaItems);
            adapter.setSelectionListener(new SelectionListener(this));
            // The footer is added as non-selectable, after the last item.
            listView.addFooterView(layoutInflater.inflate(R.layout.footview, null), null, false);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ListScrollListener(this));
            Log.d(logTag, "mData.size:" + mediaItems.size());
            adapter.notifyDataSetChanged();
        }
        // The empty layout shows only when the loaded list is empty. addItem hides it again when
        // an item arrives.
        emptyLayout.setVisibility(mediaItems.size() != 0 ? View.GONE : View.VISIBLE);
        return inflate;
    }
}
