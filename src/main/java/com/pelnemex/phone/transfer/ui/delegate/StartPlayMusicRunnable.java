/*
 * Main-thread step that opens PlayMusicActivity with the list under the MusicList extra and the
 * tapped index under Position. It uses popup_enter as the enter animation and no exit animation.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.Intent;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.activity.PlayMusicActivity;

import java.util.ArrayList;

class StartPlayMusicRunnable implements Runnable {
    final PreparePlayTask task;
    final ArrayList musicList;

    StartPlayMusicRunnable(PreparePlayTask preparePlayTask, ArrayList musicList) {
        task = preparePlayTask;
        this.musicList = musicList;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.owner.owner.getActivity(), PlayMusicActivity.class);
        // Parcelable list extras need Parcelable elements; this list holds the MusicInfo objects
        // built by PreparePlayTask.
        intent.putParcelableArrayListExtra("MusicList", musicList);
        intent.putExtra("Position", task.position);
        task.owner.owner.getActivity().startActivity(intent);
        task.owner.owner.getActivity().overridePendingTransition(R.anim.popup_enter, 0);
    }
}
