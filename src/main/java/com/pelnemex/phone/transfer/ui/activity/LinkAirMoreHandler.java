/*
 * Handler created by the link screen. handleMessage holds an empty switch, so every Message it
 * receives is ignored, while Runnables posted to it still run normally.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Message;

class LinkAirMoreHandler extends Handler {
    final LinkAirMoreActivity activity;

    LinkAirMoreHandler(LinkAirMoreActivity linkAirMoreActivity) {
        this.activity = linkAirMoreActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
        }
    }
}
