/*
 * Holds what a ListDialog needs: the row adapter, an optional title, and the listener that
 * receives the zero-based position of the tapped row.
 */
package com.pelnemex.phone.transfer.ui.dialog.model;

import android.widget.BaseAdapter;

public class ListDialogData {
    public BaseAdapter adapter;
    public String title;
    public ItemSelectListener listener;

    public ListDialogData(BaseAdapter adapter, String title, ItemSelectListener listener) {
        this.adapter = adapter;
        this.title = title;
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
}
