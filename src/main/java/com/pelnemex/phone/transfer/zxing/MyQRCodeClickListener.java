/*
 * Opens MyQRCodeActivity when the my-code link is tapped; the link is invisible in airmore mode,
 * so this runs only in the normal scan flow.
 */
package com.pelnemex.phone.transfer.zxing;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.MyQRCodeActivity;

class MyQRCodeClickListener implements View.OnClickListener {
    final CaptureFragment fragment;

    MyQRCodeClickListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MyQRCodeActivity.class);
        fragment.startActivity(intent);
    }
}
