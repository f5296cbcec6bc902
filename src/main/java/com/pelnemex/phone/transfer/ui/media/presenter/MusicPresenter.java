/*
 * Presents a music list fragment. bindEventListener creates the adapter, hands it to
 * MusicListDelegate and starts loading, then registers a broadcast receiver on the hosting
 * activity. That receiver refreshes rows and recenters the list as AudioPlayerManager's play state
 * changes. Deletion runs in deleteSelected: it deletes the selected files, rebuilds the player
 * queue on a background pool through MusicDeleteTask, trims the adapter and delegate lists, and
 * finally updates the media store. The adapter field is read by the receiver, the delete path and
 * getAdapter, and it stays null until bindEventListener has run.
 */
package com.pelnemex.phone.transfer.ui.media.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.phone.transfer.ui.adapter.MusicListAdapter;
import com.pelnemex.phone.transfer.ui.delegate.MusicListDelegate;
import com.velraria.data.model.AudioItem;

import java.io.File;
import java.util.ArrayList;

public class MusicPresenter extends FragmentPresenter<MusicListDelegate> {
    /**
     * Held so that onDestroy can unregister the same instance that bindEventListener registered.
     */
    MusicReceiver receiver;
    private MusicListAdapter adapter;

    public static MusicPresenter newInstance() {
        return new MusicPresenter();
    }

    @Override
    protected Class<MusicListDelegate> getDelegateClass() {
        return MusicListDelegate.class;
    }

    @Override
    public void bindEventListener() {
        // The adapter is created here rather than at construction, so it is null before this runs,
        // which is what the null checks in the receiver and deleteSelected guard against.
        adapter = new MusicListAdapter(getContext());
        viewDelegate.setAdapter(adapter);
        viewDelegate.loadData();


        receiver = new MusicReceiver();

        //动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter("com.pelnemex.music.broadcast");
        // 添加action
        intentFilter.addAction("com.pelnemex.music.broadcast");
        // Registered on the activity, not the fragment, so it must be unregistered on the activity
        // in onDestroy; a second bindEventListener without onDestroy would leave the first receiver
        // registered.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Log tag used by MusicDeleteTask.
     */
    private final String tag = "MusicFragment";

    /**
     * Reacts only to the app's music broadcast and reads the play state from the PLAY_STATE_NAME
     * extra; the -1 default sends an intent without that extra to the default branch, which does
     * nothing.
     */
    class MusicReceiver extends BroadcastReceiver {

        private MusicReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.pelnemex.music.broadcast")) {
                int playState = intent.getIntExtra("PLAY_STATE_NAME", -1);

                switch (playState) {
                    case 2:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // State 1 also recenters the list on the track the player reports, 50 ms later
                    // through mainHandler; an index of -1 skips this.
                    case 1:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        int index = AudioPlayerManager.getInstance().getPlayIndex();
                        if (index != -1) {
                            mainHandler.postDelayed(new PlayIndexTask(index),50);
                        }
                        break;
                    default:
                        break;
                }
            }
        }


        /**
         * Carries the index read when the broadcast arrived, so a later change of the play index
         * does not change where this run scrolls.
         */
        class PlayIndexTask implements Runnable {
            final int position;

            PlayIndexTask(int position) {
                this.position = position;
            }

            @Override
            public void run() {
                viewDelegate.centerOnPosition(position);
            }
        }
    }

    public void refresh() {
        if (viewDelegate != null) {
            viewDelegate.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in bindEventListener; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recenters only when a track is loaded and the player is in state 2 or 3, reading the
        // play index fresh; -1 leaves the list where it is.
        if (AudioPlayerManager.getInstance().getCurrentMusic() != null && (AudioPlayerManager.getInstance().getPlayState() == 2 || AudioPlayerManager.getInstance().getPlayState() == 3)) {
            int index = AudioPlayerManager.getInstance().getPlayIndex();
            if (index != -1) {
                viewDelegate.centerOnPosition(index);
            }
        }
    }

    public void setStatusText(String result) {
        if (viewDelegate != null && viewDelegate.selectAllView != null) {
            viewDelegate.selectAllView.setText(result);
        }
    }

    /**
     * Visibility and clickability change together; INVISIBLE still keeps the view's space in the
     * layout, unlike GONE.
     */
    public void setEmptyViewVisible(boolean visible) {
        if (viewDelegate == null || viewDelegate.selectAllView == null) {
            return;
        }

        if (visible) {
            viewDelegate.selectAllView.setVisibility(View.VISIBLE);
            viewDelegate.selectAllView.setClickable(true);
        } else {
            viewDelegate.selectAllView.setVisibility(View.INVISIBLE);
            viewDelegate.selectAllView.setClickable(false);
        }
    }

    public void showMusicInfo(AudioItem audioInfo) {
        if (viewDelegate != null) {
            viewDelegate.addMusicToAdapter(audioInfo);
        }
    }

    /**
     * Order matters: the player queue is rebuilt from adapter.getItems() and getSelectedItems()
     * before those lists are changed below. The media store is updated last, with every path
     * gathered in the loop.
     */
    public void deleteSelected() {
        if (adapter == null || viewDelegate == null) {
            return;
        }
        int i = 0;
        // Sized from the selection before the loop, so it holds one path per selected item in
        // iteration order, and MediaUtil.deleteAudio receives them all at once at the end.
        String[] paths = new String[adapter.getSelectedItems().size()];
        File file;
        for (AudioItem media : adapter.getSelectedItems()) {
            paths[i] = media.path;
            file = new File(paths[i]);
            MicrosdUtil.deleteFile(getActivity(), file);
            i++;
        }
        // The task gets copies taken here, so the removeAll and clear below do not touch the lists
        // it works on.
        deleteSelectedTracks(new ArrayList<AudioItem>(adapter.getItems()), new ArrayList<AudioItem>(adapter.getSelectedItems()));
        adapter.getItems().removeAll(adapter.getSelectedItems());
        adapter.getSelectedItems().clear();
        // The delegate keeps its own musicList, which is refilled from the trimmed adapter items
        // so both hold the same tracks; pendingRefresh is set before scheduleRefresh is called.
        viewDelegate.musicList.clear();
        viewDelegate.musicList.addAll(adapter.getItems());
        viewDelegate.pendingRefresh = true;
        viewDelegate.scheduleRefresh();
        MediaUtil.deleteAudio(getActivity(), paths);
    }


    /**
     * Does nothing unless the player is in state 2 or 3. When the item at the current play index
     * in the pre-deletion list is selected and the state is 2, playback is paused at once on the
     * calling thread, and isPlay tells the task to start a replacement track. The queue rebuild
     * itself runs on ExecutorManager's small pool.
     */
    private void deleteSelectedTracks(final ArrayList<AudioItem> musicList, final ArrayList<AudioItem> selectedSongs) {
        if (AudioPlayerManager.getInstance().getPlayState() == 2 || AudioPlayerManager.getInstance().getPlayState() == 3) {
            boolean isPlay = false;
            if (selectedSongs.contains(musicList.get(AudioPlayerManager.getInstance().getPlayIndex())) && AudioPlayerManager.getInstance().getPlayState() == 2) {
                AudioPlayerManager.getInstance().pause();
                isPlay = true;
            }
            ExecutorManager.getSmallPool().execute(new MusicDeleteTask(musicList, selectedSongs, isPlay));
        }
    }

    class MusicDeleteTask implements Runnable {
        final ArrayList musicList;
        final ArrayList selectedSongs;
        final boolean isPlay;

        MusicDeleteTask(ArrayList musicList, ArrayList selectedSongs, boolean isPlay) {
            this.musicList = musicList;
            this.selectedSongs = selectedSongs;
            this.isPlay = isPlay;
        }

        @Override
        public void run() {
            int playIndex = AudioPlayerManager.getInstance().getPlayIndex();
            ArrayList<AudioItem> tempList = (ArrayList) musicList.clone();
            ArrayList<AudioItem> tempSelect = (ArrayList) selectedSongs.clone();

            AudioItem media = null;
            // Looks for the track that will follow the current one after deletion. Play mode 2,
            // and deleting as many items as the list holds, both skip the search, leaving media
            // null and playIndex at the current index.
            if (AudioPlayerManager.getInstance().getPlayMode() == 2 || tempList.size() == tempSelect.size()) {
                //播放模式为2或者全选删除，都不需要向后查询可用歌曲
            } else {
                int origin = playIndex;
                // Steps forward from the current index, wrapping past the last item to 0, and
                // stops at the first track not being deleted; the loop also ends if the index gets
                // back to its start. Example: five tracks, playing index 2, tracks 2 and 3
                // selected: index 3 is selected, index 4 is not, so media becomes track 4.
                while (origin != (playIndex += 1)) {
                    //判断索引
                    if (playIndex > (tempList.size() - 1)) {
                        playIndex = 0;
                    }
                    media = tempList.get(playIndex);
                    //如果包含，则是需要删除的
                    if (!tempSelect.contains(media)) {
                        break;
                    }
                }
                Log.d(tag, "deleteSelect playIndex:" + playIndex);
            }


            tempList.removeAll(tempSelect);

            if (media != null) {
                // Maps the found track into the shortened list. In the example, removing tracks 2
                // and 3 moves track 4 to index 2, so playIndex becomes 2.
                playIndex = tempList.indexOf(media);
            }

            //如果正在播放，则需要跳转播放下一首
            ArrayList<MusicInfo> musicInfoList = new ArrayList();
            // Converts the remaining items for the player and checks by id whether the current
            // track is still among them; isPlayMusic stays true only if it was deleted.
            boolean isPlayMusic = true;
            for (AudioItem item : tempList) {
                MusicInfo musicInfo = viewDelegate.toMusicInfo(item);
                musicInfoList.add(musicInfo);
                if (musicInfo.id == AudioPlayerManager.getInstance().getCurrentMusic().id) {
                    isPlayMusic = false;
                }
            }
            Log.d(tag, "deleteSelect isPlayMusic:" + isPlayMusic);
            Log.d(tag, "deleteSelect list:" + musicInfoList.size());
            // The queue is replaced in every case. A new track starts only when three things hold:
            // the current track was deleted, tracks remain, and deleteSelectedTracks paused
            // playback. Play mode 2 then uses playNext; other modes play the track the search
            // found at playIndex.
            AudioPlayerManager.getInstance().setMusicList(musicInfoList);
            if (isPlayMusic && (musicInfoList.size() > 0)) {
                if (isPlay) {
                    if (AudioPlayerManager.getInstance().getPlayMode() == 2) {
                        AudioPlayerManager.getInstance().playNext();
                    } else {
                        AudioPlayerManager.getInstance().playAt(playIndex);
                    }
                }
            }
        }
    }

    /**
     * Reports the delegate's loaded count, or 0 before the delegate exists.
     */
    public int getDeleteSize() {
        if (viewDelegate == null) return 0;
        return viewDelegate.getLoadedCount();
    }

    public void notifyListChanged() {
        if (viewDelegate != null) {
            viewDelegate.scheduleRefresh();
        }
    }

    public MusicListAdapter getAdapter() {
        return adapter;
    }

    public void reloadList() {
        viewDelegate.scheduleRefresh();
    }
}
