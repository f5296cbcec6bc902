/*
 * Runs on the main thread to show the authorization dialog for one suspended request. It registers
 * an AuthResultCallback bound to this task first, so the answer reaches this task's continuation.
 */
package com.pelnemex.airmore.iJetty.handler;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.continuation.Continuation;

import com.pelnemex.airmore.bridge.CallbackHub;
import com.pelnemex.common.logger.Logger;

final class AuthWindowTask implements Runnable {
    final Continuation continuation;
    final HttpServletRequest request;

    AuthWindowTask(Continuation continuation, HttpServletRequest request) {
        this.continuation = continuation;
        this.request = request;
    }

    @Override
    public void run() {
        Logger.debug("PhoneRequestAuthorization createAuthorizationWindow.");
        AuthResultCallback callback = new AuthResultCallback(this);
        CallbackHub.getInstance().setAuthDialogListener(callback);

        CallbackHub.AuthDialogDisplay dialog = CallbackHub.getInstance().getAuthDialogDisplay();
        // With no display registered nothing is shown, and the request stays suspended until its
        // continuation times out.
        if (dialog == null) {
            Logger.debug("PhoneRequestAuthorization AuthDialog not register.");
            return;
        }
        dialog.showAuthDialog(request.getRemoteAddr());
    }
}
