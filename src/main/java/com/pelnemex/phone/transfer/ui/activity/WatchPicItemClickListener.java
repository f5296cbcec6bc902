/*
 * Opens a tapped picture from the photo grid in WatchPicActivity. It passes the tapped position
 * and the save paths of every task file so the viewer can page through them. A file missing from
 * disk shows a notice dialog instead.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.activity.watchpic.WatchPicActivity;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;

import java.io.File;
import java.util.ArrayList;

class WatchPicItemClickListener implements AdapterView.OnItemClickListener {

    final DetailTaskHandler handler;
    WatchPicItemClickListener(DetailTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        File filePath = new File(handler.activity.downloadInfos.get(position).getSavePath());
        // Only the tapped file is checked; the other paths in the list are passed whether they
        // exist or not.
        if (filePath.exists()) {
            Intent intent = new Intent(handler.activity, WatchPicActivity.class);
            intent.putExtra("position", position);
            ArrayList<String> strings = new ArrayList<String>();
            // Paths follow downloadInfos order, so "position" points at the same entry in
            // PathList.
            for (DownloadInfo info : handler.activity.downloadInfos) {
                strings.add(info.getSavePath());
            }
            intent.putStringArrayListExtra("PathList", strings);
            handler.activity.startActivity(intent);
        } else {
            new NormalDialog(handler.activity, new NormalDialogData(
                    handler.activity.getString(R.string.file_not_exist_title),
                    handler.activity.getString(R.string.file_not_exist_tips),
                    handler.activity.getString(R.string.iKnow),
                    "",
                    true, new PicMissingDialogCallback(this))).show();
        }
    }
}
