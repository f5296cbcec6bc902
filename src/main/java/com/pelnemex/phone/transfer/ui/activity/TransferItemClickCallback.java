/*
 * Acts on taps in the transfer list. Result -199 closes the screen; any other value is a position
 * looked up through transferAdapter.getTask. A task with download status 16 and one file opens
 * that file by type: type 1 in WatchPicActivity, type 2 in HistoryPlayMusicActivity, and others
 * through LaunchUtil. A missing file shows a notice dialog instead. Tasks with more files open
 * DetailTaskActivity with their type and id.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.activity.watchpic.WatchPicActivity;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.phone.transfer.util.MusicFileUtil;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.util.LaunchUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

class TransferItemClickCallback implements Callback<Integer> {

    final TransferActivity activity;

    TransferItemClickCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Integer result) {
        // -199 is a marker, not a position. Comparing the Integer with an int unboxes it, so a
        // null result would throw.
        if (result == -199) {
            activity.closeActivity();
        } else {
            Log.d("TransferActivity", "onclick");
            if (activity.transferAdapter != null) {
                TaskInfo info = activity.transferAdapter.getTask(result);
                // Tasks with any other status open nothing but are still logged below.
                if (info.getDownStatue() == 16) {
                    if (info.getFileCount() == 1) {
                        // Only the first path is used, which covers the whole task when the file
                        // count is 1.
                        File file = new File(activity.transferAdapter.getTask(result).getFirstPath());
                        if (file.exists()) {

                            if (info.getFileType() == 1) {
                                Intent intent = new Intent(activity, WatchPicActivity.class);
                                // The absolute path is wrapped in the image loader's file scheme
                                // and passed as the intent's data URI.
                                intent.setData(Uri.parse(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath())));
                                activity.startActivity(intent);
                            } else if(info.getFileType() == 2){
                                Intent intent = new Intent(activity, HistoryPlayMusicActivity.class);
                                MusicInfo musicInfo = MusicFileUtil.getMusicInfo(activity,file.getAbsolutePath());
                                // If MusicFileUtil gives no MusicInfo, a not-exist toast is shown
                                // and nothing is launched, even though the file exists.
                                if (musicInfo == null) {
                                    Toast.makeText(activity, R.string.file_not_exist_tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent.putExtra("MusicInfo", musicInfo);
                                activity.startActivity(intent);
                            } else {
                                LaunchUtil.openFile(activity, activity.transferAdapter.getTask(result).getFirstPath());
                            }
                        } else {
                            // The dialog takes a title, a tip and a confirm label from resources,
                            // plus an empty string and true; its callback does nothing on cancel.
                            NormalDialog dialog = new NormalDialog(activity, new NormalDialogData(activity.getString(R.string.file_not_exist_title),
                                    activity.getString(R.string.file_not_exist_tips),
                                    activity.getString(R.string.iKnow),
                                    "", true, new ConfirmDialogCallback(this)));
                            dialog.show();
                        }
                    } else {
                        // Tasks with more than one file hand their type and id to
                        // DetailTaskActivity as the FileType and ID extras.
                        Intent intent = new Intent(activity, DetailTaskActivity.class);
                        intent.putExtra("FileType", info.getFileType());
                        intent.putExtra("ID", info.getId());
                        activity.startActivity(intent);
                    }
                }
                // Logs for every position, tapped or not, so getTask must be valid for all
                // results but -199.
                Log.i("TransferActivity", "result:" + result + "item:" + activity.transferAdapter.getTask(result).toString());
            }
        }
    }

}
