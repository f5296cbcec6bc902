/*
 * Opens a confirmation dialog on click; confirming runs ClearConfirmCallback, which removes
 * finished tasks from TransferInfoManager and refreshes the owner's adapter.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

class ClearTransferClickListener implements View.OnClickListener {
    final TransferListDelegate owner;
    ClearTransferClickListener(TransferListDelegate owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // The callback gets this listener so it can reach owner.adapter once the tasks are
        // cleared.
        NormalDialogData data = new NormalDialogData("", owner.getActivity().getString(R.string.dialog_clear_transferList_tips), owner.getActivity().getString(R.string.clear_text), owner.getActivity().getString(R.string.cancel), false, new ClearConfirmCallback(this));
        NormalDialog dialog = new NormalDialog(owner.getActivity(), data);
        dialog.show();
    }
}
