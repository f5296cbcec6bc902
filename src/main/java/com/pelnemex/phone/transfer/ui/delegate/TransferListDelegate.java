/*
 * Builds the transfer list screen. Item clicks pass positions to the listener, and back passes
 * -199. The clear label opens a confirmation that removes finished tasks and refreshes the
 * adapter.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.TransferAdapter;
import com.pelnemex.transfer.function.download.TransferInfoManager;

public class TransferListDelegate extends ViewDelegate {
    private ListView listView;
    TransferAdapter adapter;
    private ImageView backButton;

    private String tag = "TransferListDelegate";


    /**
     * Call only after initWidget, since listView is looked up there; the stored adapter is the one
     * ClearConfirmCallback refreshes.
     */
    public void setAdapter(TransferAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    @Override
    public int getRootLayoutId() {
        return  R.layout.activity_transfer;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        TextView title = findView(R.id.tv_title);
        title.setText(R.string.transfer_title);
        listView = findView(R.id.lv_transfer);
        listView.setOnItemClickListener(new TransferItemClickListener(this));
        backButton = findView(R.id.iv_back);
        TextView clearTransfer = findView(R.id.tv_clear);
        // Hides the clear label when TransferInfoManager has no tasks; this is checked once, so
        // the label is not re-hidden after a clear.
        if (TransferInfoManager.getInstance().getTaskList().size() <= 0){
            clearTransfer.setVisibility(View.GONE);
        }
        clearTransfer.setOnClickListener(new ClearTransferClickListener(this));
        backButton.setOnClickListener(new TransferBackClickListener(this));
    }



}
