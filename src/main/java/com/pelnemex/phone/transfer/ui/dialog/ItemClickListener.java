/*
 * Handles a tap on a list dialog row: it closes the dialog, then reports the tapped row's position
 * to the ItemSelectListener in the dialog data.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.phone.transfer.ui.dialog.model.ListDialogData;

class ItemClickListener implements AdapterView.OnItemClickListener {
    private final ListDialog dialog;
    private final ListDialogData data;

    ItemClickListener(ListDialog dialog, ListDialogData data) {
        this.dialog = dialog;
        this.data = data;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.dialog.dismiss();
        // i is the adapter position, zero for the first row.
        data.listener.onItemSelected(i);
    }
}
