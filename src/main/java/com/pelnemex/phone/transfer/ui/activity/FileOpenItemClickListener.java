/*
 * Opens a tapped entry of the non-photo detail list. Type 2 files go to HistoryPlayMusicActivity
 * with their MusicInfo, and other types go to LaunchUtil.openFile. A file missing from disk brings
 * up a notice dialog instead.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.phone.transfer.util.MusicFileUtil;
import com.pelnemex.transfer.function.util.LaunchUtil;

import java.io.File;

class FileOpenItemClickListener implements AdapterView.OnItemClickListener {

    final DetailTaskHandler handler;
    FileOpenItemClickListener(DetailTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes downloadInfos, the same list the adapter was filled from.
        File file = new File(handler.activity.downloadInfos.get(position).getSavePath());
        if (file.exists()) {
            // Type 2 files are played in the built-in music player
            if (handler.activity.pendingCount == 2) {
                Intent intent = new Intent(handler.activity, HistoryPlayMusicActivity.class);
                MusicInfo musicInfo = MusicFileUtil.getMusicInfo(handler.activity, file.getAbsolutePath());
                // No MusicInfo could be read, so the not-exist tip is shown and nothing is
                // started.
                if(musicInfo == null){
                    Toast.makeText(handler.activity,R.string.file_not_exist_tips,Toast.LENGTH_SHORT).show();
                }else{
                    intent.putExtra("MusicInfo",musicInfo);
                    handler.activity.startActivity(intent);
                }




            } else {
                LaunchUtil.openFile(handler.activity, file.getAbsolutePath());
            }

        } else {

            // The dialog has one acknowledge label and an empty second label; its callback does
            // nothing on cancel and allows dismissal.
            new NormalDialog(handler.activity, new NormalDialogData(
                    handler.activity.getString(R.string.file_not_exist_title),
                    handler.activity.getString(R.string.file_not_exist_tips),
                    handler.activity.getString(R.string.iKnow),
                    "",
                    true, new MusicMissingDialogCallback(this))).show();
        }
    }
}
