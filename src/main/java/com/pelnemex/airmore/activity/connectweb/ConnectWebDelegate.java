/*
 * Supplies the layout and view references for the web connection screen: getRootLayoutId names the
 * layout resource, and initWidget, after the superclass setup, looks up each widget by id and
 * keeps it in a public field for other code to read.
 */
package com.pelnemex.airmore.activity.connectweb;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class ConnectWebDelegate extends ViewDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_connect_web;
    }

    public TextView tvBack;
    public Button btnScan;
    public TextView tvOtherMode;
    public LinearLayout llOtherMode;
    public TextView tvCode;
    public TextView tvIp;


    @Override
    public void initWidget() {
        super.initWidget();
        // Fields stay null until initWidget runs, so callers must not touch them earlier.
        tvBack=(TextView) findView(R.id.tv_back);
        btnScan=(Button) findView(R.id.btn_scan);
        tvOtherMode=(TextView) findView(R.id.tv_other_mode);
        llOtherMode=(LinearLayout) findView(R.id.ll_other_mode);
        tvCode=(TextView) findView(R.id.tv_code);
        tvIp=(TextView) findView(R.id.tv_ip);
    }
}
