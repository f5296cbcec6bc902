/*
 * Handles the OK button of the dialog shown for non-JSON scan text: the text is opened with an
 * ACTION_VIEW intent only when it is an http or https URL, and the dialog is dismissed and the
 * activity finished in every case.
 */
package com.pelnemex.phone.transfer.zxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.google.zxing.Result;

class QrLinkOpener implements DialogInterface.OnClickListener {
    final CaptureFragment fragment;
    final Result scanResult;

    QrLinkOpener(CaptureFragment fragment, Result rawResult) {
        this.fragment = fragment;
        this.scanResult = rawResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean openWeb = false;
        String url = scanResult.getText().toString();
        openWeb = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
        //Only start browser for a valid URL
        if (openWeb) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            fragment.startActivity(intent);
        }
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
