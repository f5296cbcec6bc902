/*
 * Receives the dialog outcome for one suspended authorization request and hands it back through
 * that request's continuation.
 */
package com.pelnemex.airmore.iJetty.handler;

import com.pelnemex.airmore.bridge.CallbackHub;
import com.pelnemex.airmore.iJetty.session.ServerManager;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.common.logger.Logger;

/**
 * PC 端 授权结果回调
 */
class AuthResultCallback implements CallbackHub.AuthDialogListener {
    final AuthWindowTask task;

    AuthResultCallback(AuthWindowTask task) {
        this.task = task;
    }

    @Override
    public void onAuthAction(int type, String ip) {
        Logger.debug("PhoneRequestAuthorization onResult:"+type);
        try {
            switch (type) {
                case 1:
                    ServerManager.saveClient(ip);
                    EventDispatcher.getInstance().dispatch("AUTH_ACCEPT", null);
                    task.continuation.setAttribute("results", "true");
                    // The guard skips resume when the continuation has already been resumed or is
                    // no longer suspended.
                    if (!task.continuation.isResumed() && task.continuation.isSuspended()) {
                        task.continuation.resume();
                    }
                    break;
                case 3:
                case 5:
                    task.continuation.setAttribute("results", "false");
                    if (!task.continuation.isResumed() && task.continuation.isSuspended()) {
                        task.continuation.resume();
                    }
                    break;
            }
        } catch (IllegalStateException e) {
            Logger.exception(e, "PhoneRequestAuthorization Exception");
            e.printStackTrace();
        }
        EventDispatcher.getInstance().setMuted(false);
    }
}
