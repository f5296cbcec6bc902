/*
 * Music list screen built on LoadingDelegate. createLoadState reads and filters the first page,
 * and createLoadedView binds it and starts paging. Later pages arrive through loadPage and
 * onDataLoaded, and reload runs RefreshMusicTask. Pool threads reach the views only through
 * handler posts. A reload that finds the list scrolling or with items selected sets
 * pendingRefresh. scheduleRefresh replays it once the list is idle and nothing is selected.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.support.MediaLoader;
import com.pelnemex.phone.transfer.ui.adapter.MusicListAdapter;
import com.pelnemex.phone.transfer.ui.widget.StateLayout;
import com.velraria.data.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListDelegate extends LoadingDelegate {
    String tag2 = "MusicListDelegate";
    public TextView selectAllView;
    LinearLayout emptyLayout;
    MusicListAdapter adapter;
    private ListView listView;
    public View footerView;
    /**
     * Latest loaded list, with missing or empty files already removed. A reload replaces it from a
     * pool thread.
     */
    public List<AudioItem> musicList;
    /**
     * Set when a reload found the list busy, and cleared by ResetSelectRunnable.
     */
    public boolean pendingRefresh = false;
    boolean scrolling = false;

    public void setAdapter(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected StateLayout.LoadResult createLoadState() {
        musicList = MediaLoader.getInstance().getAudioPage(getActivity(), 0);
        if (musicList == null) {
            return StateLayout.LoadResult.ERROR;
        }

        // Filtering runs only for a non-empty page. A page whose files are all missing still
        // returns SUCCEED with an empty list, and the loaded view then shows the empty layout.
        if (musicList.size() > 0) {
            List videoDeleteList = new ArrayList();
            for (AudioItem videoItem : musicList) {
                File file = new File(videoItem.path);
                if (!(file.exists() && file.length() > 0)) {
                    videoDeleteList.add(videoItem);
                }
            }
            // Counting the dropped items keeps the next start index in step with the loader,
            // because LoadDataTask adds loadedCount to it.
            loadedCount += videoDeleteList.size();
            musicList.removeAll(videoDeleteList);
            return StateLayout.LoadResult.SUCCEED;
        }
        return StateLayout.LoadResult.EMPTY;
    }

    @Override
    protected View createLoadedView() {
        footerView = layoutInflater.inflate(R.layout.footview, null);
        View view = layoutInflater.inflate(R.layout.fragment_list, null);
        listView = (ListView) view.findViewById(R.id.list);
        view.findViewById(R.id.layout_back).setVisibility(View.GONE);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        TextView openLinkAirMore = (TextView) view.findViewById(R.id.no_data_hint);
        openLinkAirMore.setOnClickListener(new OpenLinkAirMoreListener(this));

        selectAllView = (TextView) view.findViewById(R.id.tv_allSelect);
        selectAllView.setVisibility(EventDispatcher.getInstance().isPaused() ? View.INVISIBLE : View.VISIBLE);
        selectAllView.setOnClickListener(new SelectAllClickListener(this));
        adapter.addItems(musicList);
        adapter.setListener(new SelectStateListener(this));
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MusicItemClickListener(MusicListDelegate.this));
        listView.setOnScrollListener(new MusicScrollListener(MusicListDelegate.this));
        emptyLayout.setVisibility(musicList.size() != 0 ? View.GONE : View.VISIBLE);
        // Requests the next page immediately, starting from the number of items just added.
        loadMore(adapter.getCount());
        return view;
    }

    /**
     * 默认选中音乐滚到中间
     *
     * @param position int
     */
    public void centerOnPosition(int position) {
        if (listView != null) {
            // Example: first visible 10 and last 18 give 8 rows, so position 20 selects row 16,
            // putting 20 near the middle. The result is clamped to 0 below and to count minus 8
            // above.
            int visibleRowCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
            int selectionPosition = position - visibleRowCount / 2;
            if (selectionPosition < 0) {
                selectionPosition = 0;
            } else if (selectionPosition > adapter.getCount() - visibleRowCount) {
                selectionPosition = adapter.getCount() - visibleRowCount;
            }
            listView.setSelection(selectionPosition);
        }
    }

    /**
     * 转换音乐格式
     *
     * @param audioItem AudioItem
     * @return MusicInfo
     */
    public MusicInfo toMusicInfo(AudioItem audioItem) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.id = Integer.valueOf(audioItem.mediaId);
        musicInfo.albumId = audioItem.albumId;
        musicInfo.artist = audioItem.artistName;
        musicInfo.path = audioItem.path;
        musicInfo.duration = audioItem.duration;
        musicInfo.title = audioItem.showName;
        return musicInfo;
    }

    public void scheduleRefresh() {
        // Does nothing unless a reload was held back. The replay is posted 50 ms later on the main
        // thread.
        if (pendingRefresh) {
            handler.postDelayed(new ResetSelectRunnable(this), 50);
        }
    }

    public void addMusicToAdapter(AudioItem audioItem) {
        // A null list view means the content has not been built yet, so a full load runs instead
        // of inserting the single item.
        if (listView == null) {
            // 防止界面不在
            loadData();
        } else {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            adapter.addItemFirst(audioItem);
            adapter.notifyDataSetChanged();
        }
    }

    public void reload() {
        if (listView == null) {
            // 防止界面不在
            loadData();
        } else {
            // Reads all audio on the large pool, and the view update comes back through the
            // handler.
            ExecutorManager.getLargePool().execute(new RefreshMusicTask(this));
        }
    }

    @Override
    protected List loadPage(int startIndex) {
        Log.d(tag2, "onLoadMore startIndex = " + startIndex);
        List<AudioItem> data = MediaLoader.getInstance().getAudioPage(getActivity(), startIndex);
        return data;
    }

    @Override
    protected void onDataLoaded(List data) {
        Log.d(tag2, "onLoadMoreFinish");
        if (data != null && data.size() > 0) {
            Log.d(tag2, "onLoadMoreFinish moreDatas.size = " + data.size());
            adapter.addItems(data);
            // Both the redraw and the next request are posted to the main thread. loadMore is
            // called again only after a page added items, so a null or empty page ends the paging.
            handler.post(new NotifyDataRunnable(this));
        }
    }
}
