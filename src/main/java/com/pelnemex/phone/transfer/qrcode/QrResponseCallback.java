/*
 * Receives each text message on the scan websocket, logs it and hands it to
 * QrCodeHandler.handleQrResponse. QrSendCallback installs it after sending the scan.
 */
package com.pelnemex.phone.transfer.qrcode;

import com.pelnemex.common.logger.Logger;
import com.koushikdutta.async.http.WebSocket;

class QrResponseCallback implements WebSocket.StringCallback {

    final QrSendCallback owner;

    QrResponseCallback(QrSendCallback owner){
        this.owner = owner;
    }

    @Override
    public void onStringAvailable(String s) {
        Logger.info("QrCode response msg : " + s);
        QrCodeHandler.handleQrResponse(s);
    }
}
