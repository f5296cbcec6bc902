/*
 * Dialog with no window title that shows an optional heading above a ListView filled from the
 * caller's adapter; tapping a row dismisses it and passes the row position to the data's listener.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.model.ListDialogData;

public class ListDialog extends Dialog {
    Context context;
    public ListDialog(Context context,final ListDialogData data) {
        super(context);
        this.context = context;
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_list);

        TextView titleView = (TextView) this.findViewById(R.id.tv_dialog_title);
        // A null or empty title hides the heading view rather than showing a blank line.
        if (data.title == null || data.title.equals("")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(data.title);
        }

        ListView listView = (ListView) this.findViewById(R.id.lv_dialog);
        listView.setAdapter(data.adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, data));
    }

}
