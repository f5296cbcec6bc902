/*
 * Runs the SMS timeout on the main looper: for code 1 it reports the record as failed, unless
 * delivery already reported it and removed it from pendingSms.
 */
package com.pelnemex.airmore.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SmsHandler extends Handler {

    SmsHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                SmsBroadcastReceiver.SentSmsRecord rec = (SmsBroadcastReceiver.SentSmsRecord) msg.obj;
                if (SmsBroadcastReceiver.pendingSms.containsKey(rec.uniqueId)) {
                    SmsBroadcastReceiver.sendSentResult(rec.uniqueId, rec, false);
                }
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }

}
