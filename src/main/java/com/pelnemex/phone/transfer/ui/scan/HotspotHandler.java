/*
 * Handles the hotspot screen's messages on the looper of the thread that creates it. Message 1
 * stops the progress timer and shows a QR code of the current ConnectInfo. Message 2 stops the
 * timer and shows a failure toast if the fragment is still attached. Message 3 moves the progress
 * indicator to arg1.
 */
package com.pelnemex.phone.transfer.ui.scan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.phone.transfer.zxing.QrCodeEncoder;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import org.json.JSONException;

class HotspotHandler extends Handler {
    final HotspotFragment fragment;

    HotspotHandler(HotspotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                fragment.stopProgressTimer();

                ConnectInfo info = ConnectInfo.current();
                Log.d("CreateHotspotFragment", "生成二维码 info:" + info.toString());
                //生成二维码信息

                try {
                    // Encodes the ConnectInfo's JSON text into a 220 by 220 bitmap; if building
                    // the JSON fails, the error is logged and no bitmap is set, but the tip text
                    // and visibility updates below still run.
                    Bitmap bitmap = QrCodeEncoder.createQrCode(info.toJson().toString(), 220, 220);

                    fragment.viewDelegate.setQrBitmap(bitmap);
                } catch (JSONException e) {
                    Logger.error("创建热点成功后 生成JSON出错：" + e.getLocalizedMessage());
                }
                fragment.viewDelegate.setTipsText("请对方扫我或加入" + info.showName);
                fragment.viewDelegate.setQrVisible(true);
                break;
            case 2:
                fragment.stopProgressTimer();

                // getActivity returns null once the fragment is detached, so the toast is skipped
                // in that case.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "创建失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case 3:
                fragment.viewDelegate.setFabProgress(msg.arg1);
                break;
        }
    }
}
