/*
 * Work item that MessageSender.clearMessages submits to the message pool; running it calls
 * ClientSocketServlet.closeAllClients.
 */
package com.pelnemex.airmore.iJetty.handler;

import com.pelnemex.airmore.iJetty.server2.ClientSocketServlet;

class ClearMessagesTask implements Runnable {
    final MessageSender outer;

    ClearMessagesTask(MessageSender outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ClientSocketServlet.closeAllClients();
    }
}
