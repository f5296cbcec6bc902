/*
 * Handles a disconnect request from the home screen by taking one of three paths. If the
 * dispatcher is paused, it shows a web-disconnect dialog. If the fab button is not selected, it
 * posts ConnectStateEvent(true). Otherwise it shows a device-disconnect dialog. Confirmation goes
 * to DisconnectConfirmCallback or DisconnectTransferCallback.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;
import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import org.greenrobot.eventbus.EventBus;

class DisconnectClickCallback implements Callback<String> {
    final HomeActivity activity;

    DisconnectClickCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.Callback
    public void onCallback(String str) {
        // The paused check comes first, so a paused dispatcher always gets the confirm dialog
        // whatever state the fab button is in.
        if (EventDispatcher.getInstance().isPaused()) {
            NormalDialog.NormalDialogCallback callback = new DisconnectConfirmCallback(this);
            new NormalDialog(this.activity, new NormalDialogData("", this.activity.getString(R.string.dialog_disconnect_tips), this.activity.getString(R.string.disconnect_text), this.activity.getString(R.string.cancel), false, callback)).show();
            return;
        }
        // An unselected fab button skips every dialog and only posts the event for its
        // subscribers.
        if (!((HomeDelegate) this.activity.viewDelegate).fabButton.isSelected()) {
            EventBus.getDefault().post(new ConnectStateEvent(true));
            return;
        }
        // Both dialogs share the same buttons and callback. Only the message differs: the transfer
        // warning text is used when TransferInfoManager reports a downloading task.
        NormalDialog.NormalDialogCallback callback2 = new DisconnectTransferCallback(this);
        (TransferInfoManager.getInstance().findDownloadingTask() != null ? new NormalDialog(this.activity, new NormalDialogData("", this.activity.getString(R.string.dialog_disconnect_transfer_tips), this.activity.getString(R.string.disconnect_text), this.activity.getString(R.string.cancel), false, callback2)) : new NormalDialog(this.activity, new NormalDialogData("", this.activity.getString(R.string.dialog_disconnect_tips), this.activity.getString(R.string.disconnect_text), this.activity.getString(R.string.cancel), false, callback2))).show();
    }
}
