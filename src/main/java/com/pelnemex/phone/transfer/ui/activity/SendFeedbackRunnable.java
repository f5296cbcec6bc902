/*
 * Sends the feedback form on a worker thread and reports to FeedbackActivity's handler with 1 for
 * success or 2 for failure. If the log directory exists, all its entries are zipped into a
 * randomly named archive under the app directory and sent along. Otherwise only the email and the
 * text go out.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.phone.transfer.api.FeedbackApi;
import com.pelnemex.phone.transfer.ui.delegate.FeedbackDelegate;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.airmore.storage.ZipUtil;
import com.pelnemex.transfer.function.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class SendFeedbackRunnable implements Runnable{
    final FeedbackClickListener clickListener;
    SendFeedbackRunnable(FeedbackClickListener clickListener){
        this.clickListener = clickListener;
    }
    public void run() {
        Log.d("FeedbackActivity", "发送日志");
        // Marks a send as in progress; FeedbackHandler clears this on failure.
        clickListener.activity.isSubmitting = true;
        File file = new File(StorageUtil.logDirPath);

        String userEmail = ((FeedbackDelegate) clickListener.activity.viewDelegate).emailEdit.getText().toString();
        userEmail = userEmail.replace(" ", "");
        String s;
        if (file.exists()) {
            Log.d("FeedbackActivity", "路径存在");
            // Zip the log files and attach the archive to the feedback
            String tabpath = Md5Util.md5(UUID.randomUUID().toString());
            String zipFileName = StorageUtil.appDirPath + File.separator + tabpath + ".zip";
            File[] files = file.listFiles();
            // listFiles can return null, which yields an empty array of paths.
            int length = files != null ? files.length : 0;
            String[] sArray = new String[length];
            for (int i = 0; i < sArray.length; i++) {
                sArray[i] = files[i].getAbsolutePath();
            }
            try {
                ZipUtil.zipFiles(sArray, new FileOutputStream(zipFileName));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Log.d("FeedbackActivity", "压缩之后路径:" + zipFileName);
            s = FeedbackApi.send(userEmail, ((FeedbackDelegate) clickListener.activity.viewDelegate).contentEdit.getText().toString(), zipFileName, false);
        } else {
            Log.d("FeedbackActivity", "路径不存在");
            s = FeedbackApi.send(userEmail, ((FeedbackDelegate) clickListener.activity.viewDelegate).contentEdit.getText().toString(), false);
        }

        Log.d("FeedbackActivity", "result :" + s);
        // Success needs a JSON reply whose "state" is the string "1", e.g. {"state":"1"}. A null
        // or empty reply, any other state, or unparsable text all report 2.
        if (s == null || s.equals("")) {
            clickListener.activity.handler.sendEmptyMessage(2);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("state") && "1".equals(jsonObject.getString("state"))) {
                    clickListener.activity.handler.sendEmptyMessage(1);
                } else {
                    clickListener.activity.handler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                clickListener.activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
