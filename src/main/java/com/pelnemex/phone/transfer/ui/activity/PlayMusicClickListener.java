/*
 * Routes taps on the music player screen and in its play-list popup to the AudioPlayerManager
 * singleton. After each call it brings the activity's view delegate, popup, adapter and
 * progressTimer in line with the player's new state. The list adapter and popup are created the
 * first time the list is opened and kept on the activity for later opens. Tracks are identified by
 * comparing musicList entries with the player's current music id.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;
import com.pelnemex.phone.transfer.ui.musiclist.PlayListPopup;
import com.pelnemex.phone.transfer.ui.music.adapter.PlayMusicAdapter;

class PlayMusicClickListener implements Callback<View> {
    final PlayMusicActivity activity;

    PlayMusicClickListener(PlayMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.closeActivity();
                break;
            // Both mode buttons share this handler, so they cycle the same mode.
            case R.id.play_music_model_img:
            case R.id.music_play_model_img: {
                Toast toast = null;
                String singleLoopPlay = "";
                // Cycles play modes 0 → 3 → 2 → 0 and picks the toast text for the mode just set;
                // for example, mode 3 becomes 2 with the random-play text. A mode outside these
                // three stays unchanged, and an empty toast is shown.
                switch (AudioPlayerManager.getInstance().getPlayMode()) {
                    case 0:
                        AudioPlayerManager.getInstance().setPlayMode(3);
                        singleLoopPlay = activity.getString(R.string.single_loop_play);
                        break;
                    case 2:
                        AudioPlayerManager.getInstance().setPlayMode(0);
                        singleLoopPlay = activity.getString(R.string.list_loop_play);
                        break;
                    case 3:
                        AudioPlayerManager.getInstance().setPlayMode(2);
                        singleLoopPlay = activity.getString(R.string.random_play);
                        break;
                }
                toast = Toast.makeText(activity, singleLoopPlay, Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // The popup copies the mode only while it is open. The delegate is updated every
                // time, so the screen icon always matches the player.
                if (activity.playListPopup != null && activity.playListPopup.isShowing()) {
                    activity.playListPopup.changeMode(AudioPlayerManager.getInstance().getPlayMode());
                }
                ((PlayMusicDelegate) activity.viewDelegate).setPlayMode(AudioPlayerManager.getInstance().getPlayMode());
            }
            break;
            case R.id.music_play_pre_img: {
                AudioPlayerManager.getInstance().playPrevious();
                // Progress updates stop on a skip; this listener does not restart progressTimer
                // after one.
                activity.progressTimer.stop();
            }
            break;
            case R.id.music_play_img: {
                // The button's selected state means paused; it is flipped before the player call
                // so the icon follows the tap at once.
                if (view.isSelected()) {
                    view.setSelected(false);
                    AudioPlayerManager.getInstance().play();
                    activity.progressTimer.start();
                } else {
                    view.setSelected(true);
                    AudioPlayerManager.getInstance().pause();
                    activity.progressTimer.stop();
                }
            }
            break;
            case R.id.music_play_next_img: {
                AudioPlayerManager.getInstance().playNext();
                activity.progressTimer.stop();
            }
            break;
            case R.id.music_play_list_img: {
                // The adapter is built once, with the current track selected. getCurrentMusic must
                // be non-null here because its id is read directly.
                if (activity.playListAdapter == null) {
                    activity.playListAdapter = new PlayMusicAdapter(activity, AudioPlayerManager.getInstance());
                    activity.playListAdapter.setSelectedMusicId(AudioPlayerManager.getInstance().getCurrentMusic().id);
                    activity.playListAdapter.addItems(activity.musicList);
                }
                if (activity.playListPopup == null) {
                    activity.playListPopup = new PlayListPopup(activity, activity.viewListener, activity.playListAdapter);
                }
                // The mode is pushed on every open because the kept popup may show a mode changed
                // while it was closed.
                activity.playListPopup.changeMode(AudioPlayerManager.getInstance().getPlayMode());
                // The scroll to the playing track is deferred 500 ms on progressHandler and runs
                // after the popup is shown below.
                activity.progressHandler.postDelayed(new PlayListRefreshRunnable(this), 500);
                // 有导航栏时弹窗显示在导航栏之上
                int height = 0;
                if (DensityUtils.hasNavigationBar(activity)) {
                    height = DensityUtils.getNavigationBarHeight(activity);
                }
                activity.playListPopup.showAtLocation((View) activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
                activity.playListPopup.fadeIn();
            }
            break;
            case R.id.play_list_lv: {
                // Each list item's tag holds its position as an Integer. A missing tag would throw
                // when it is unboxed.
                int position = (Integer) view.getTag();
                // Tapping the current track toggles play state 2 (playing) and 3 (paused); any
                // other track starts at its position.
                if (activity.musicList.get(position).id == AudioPlayerManager.getInstance().getCurrentMusicId()) {
                    if (AudioPlayerManager.getInstance().getPlayState() == 2) {
                        AudioPlayerManager.getInstance().pause();
                    } else if (AudioPlayerManager.getInstance().getPlayState() == 3) {
                        AudioPlayerManager.getInstance().play();
                    }
                } else {
                    AudioPlayerManager.getInstance().playAt(position);
                }
                // The selection follows whichever track is current after the call above, then the
                // list is redrawn.
                activity.playListAdapter.setSelectedMusicId(AudioPlayerManager.getInstance().getCurrentMusic().id);
                activity.playListAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
