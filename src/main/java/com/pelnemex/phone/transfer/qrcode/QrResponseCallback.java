package com.pelnemex.phone.transfer.qrcode;

import com.pelnemex.common.logger.Logger;
import com.b.a.c.bc;

/**
 * Forwards every text message from the websocket to QrCodeHandler.handleQrResponse.
 */
class QrResponseCallback implements bc.b {

    final QrSendCallback owner;

    QrResponseCallback(QrSendCallback owner){
        this.owner = owner;
    }

    @Override
    public void a(String s) {
        Logger.info("QrCode response msg : " + s);
        QrCodeHandler.handleQrResponse(s);
    }
}
