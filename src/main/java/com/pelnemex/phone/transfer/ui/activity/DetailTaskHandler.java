/*
 * Builds the detail task list when LoadTaskDataRunnable sends message 1. It puts the file count in
 * the title, hides the loading layout and picks a layout from the file type kept in pendingCount.
 * Other message codes are ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.folder.OtherFileAdapter;
import com.pelnemex.phone.transfer.ui.adapter.folder.PhotoFolderAdapter;
import com.pelnemex.phone.transfer.ui.delegate.FileDelegate;

class DetailTaskHandler extends Handler{
    final  DetailTaskActivity activity;
    DetailTaskHandler(DetailTaskActivity activity){
        // With no Looper argument, the handler binds to the looper of the thread that creates it.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Log.d("DetailTaskActivity", "fileType:" + activity.pendingCount);
                ((FileDelegate) activity.viewDelegate).titleView.setText(activity.getString(R.string.send_more_file) + "(" + activity.downloadInfos.size() + ")");
                ((FileDelegate) activity.viewDelegate).loadingLayout.setVisibility(View.GONE);

                // Type 1 gets a grid opened through WatchPicItemClickListener, and every other
                // type gets a list opened through FileOpenItemClickListener.
                if (activity.pendingCount == 1) {
                    PhotoFolderAdapter photoFolderAdapter = new PhotoFolderAdapter();
                    photoFolderAdapter.addItems(activity.downloadInfos);
                    ((FileDelegate) activity.viewDelegate).showItemGrid(photoFolderAdapter, new WatchPicItemClickListener(this));

                } else {
                    OtherFileAdapter otherFileAdapter = new OtherFileAdapter(activity);

                    otherFileAdapter.addItems(activity.downloadInfos);
                    // filePaths holds duration texts filled only for types 0 and 2, in
                    // downloadInfos order.
                    otherFileAdapter.setDurations(activity.filePaths);
                    ((FileDelegate) activity.viewDelegate).showAlbumList(otherFileAdapter, new FileOpenItemClickListener(this));

                }


                break;
            default:
                break;

        }

    }
}
