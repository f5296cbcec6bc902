/*
 * Handles a click by opening a confirm dialog with an empty title, the delete-tips message, and
 * delete and cancel buttons. DeleteConfirmCallback decides what the confirm button does.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

class DeleteClickListener implements View.OnClickListener {
    final HomeDelegate owner;

    DeleteClickListener(HomeDelegate homeDelegate) {
        owner = homeDelegate;
    }

    @Override
    public void onClick(View v) {
        NormalDialogData dialogData = new NormalDialogData("", owner.getActivity().getString(R.string.delete_tips),
                owner.getActivity().getString(R.string.delete),
                owner.getActivity().getString(R.string.cancel), false,
                new DeleteConfirmCallback(DeleteClickListener.this));
        // The dialog is stored on the owner's contentPanel, and each click replaces it with a
        // fresh dialog.
        owner.contentPanel = new NormalDialog(owner.getActivity(), dialogData);
        owner.contentPanel.show();
    }
}
