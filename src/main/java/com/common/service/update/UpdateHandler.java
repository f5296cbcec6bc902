/*
 * Runs on the main looper and turns each UpdateChecker message code into the matching
 * UpdateListener call. It passes progress counts from arg1 and arg2 and the UpdateInfo from obj.
 */
package com.common.service.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateChecker owner;

    UpdateHandler(UpdateChecker u, Looper looper) {
        super(looper);
        owner = u;
    }

    @Override
    public void handleMessage(Message msg) {

        // A message handled while no listener is set is dropped.
        if (owner.listener == null)
            return;

        switch (msg.what) {
            case UpdateChecker.MSG_CHECK_START:
                owner.listener.onCheckStart();
                break;
            case UpdateChecker.MSG_CHECK_UPDATE:
                // onResult gets 1 with the UpdateInfo for an available update, and -1 with null
                // for a failed check.
                owner.listener.onResult(1, msg.obj);
                break;
            case UpdateChecker.MSG_CHECK_FAIL:
                owner.listener.onResult(-1, null);
                break;
            case UpdateChecker.MSG_CHECK_NO_UPDATE:
                owner.listener.onNoUpdate();
                break;

            case UpdateChecker.MSG_DOWNLOAD_CANCEL:
                owner.listener.onDownloadCancel();
                break;
            case UpdateChecker.MSG_DOWNLOAD_PROGRESS:
                owner.listener.onDownloadProgress(msg.arg1, msg.arg2);
                break;
            case UpdateChecker.MSG_DOWNLOAD_FINISH:
                owner.listener.onDownloadFinish();
                break;
            case UpdateChecker.MSG_DOWNLOAD_START:
                owner.listener.onDownloadStart();
                break;

            case UpdateChecker.MSG_ERROR:
                owner.listener.onError();
                break;

        }
    }

}
