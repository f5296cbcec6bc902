/*
 * Runs when the scan websocket connect attempt finishes. On failure it logs and stops. On success
 * it starts the session timeout keyed by the scan's last colon-separated part, sends the scan as
 * JSON and then registers QrResponseCallback for replies.
 */
package com.pelnemex.phone.transfer.qrcode;

import com.pelnemex.airmore.iJetty.contacts.ApiJsonBuilder;
import com.pelnemex.airmore.state.SessionGuard;
import com.pelnemex.common.logger.Logger;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import org.json.JSONException;

final class QrSendCallback implements AsyncHttpClient.WebSocketConnectCallback {

    final String qrData;

    QrSendCallback(String qrData){
        this.qrData = qrData;
    }

    @Override
    public void onCompleted(Exception e, WebSocket webSocket) {
        Logger.info("onCompleted");

        // A failed connect is logged and printed. The timeout is never started and nothing is
        // sent.
        if (e != null) {
            Logger.logException(e, "onCompleted ex");
            e.printStackTrace();
            return;
        }
        try {
            // Takes the text after the last colon, e.g. "Pelnemex:h:p:abc" gives "abc". The
            // timeout starts before the message is sent.
            String temp = qrData.substring(qrData.lastIndexOf(":") + 1, qrData.length());
            // Every accepted scan contains a colon. Without one, lastIndexOf returns -1, so the
            // whole text would be used.
            SessionGuard.getInstance().startTimeout(temp);
            String sendMsg = ApiJsonBuilder.buildScanQrJson(qrData);
            Logger.info("send QrCode msg : " + sendMsg);
            webSocket.send(sendMsg);

            webSocket.setStringCallback(new QrResponseCallback(this));

        } catch (JSONException exception) {
            // startTimeout has already been called by the time the JSON build fails, and no
            // message is sent.
            Logger.logException(exception, "onCompleted Exception");
            exception.printStackTrace();
        }
    }
}
