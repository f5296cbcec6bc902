package com.pelnemex.phone.transfer.util;

import com.pelnemex.airmore.iJetty.contacts.ApiJsonBuilder;
import com.pelnemex.airmore.iJetty.handler.MessageSender;
import com.pelnemex.airmore.iJetty.session.ServerManager;

/**
 * Ends the link with the PC browser.
 */
public class CleanupUtils {

    /**
     * Tells the browser, closes its push sockets and forgets the authorised address, so the
     * browser has to ask again.
     */
    public static void cleanup() {
        // This runs before the sender is cleared and the state is reset, so the browser still gets
        // the disconnect message.
        MessageSender.getInstance().sendMessage(ApiJsonBuilder.buildDisconnectMessage());
        MessageSender.getInstance().clearMessages();
        ServerManager.clearState();
    }

    /**
     * The disconnect button's work, run on a pool thread: the same as cleanup.
     */
    public static void startServices() {
        cleanup();
    }
}
