/*
 * Work item that MessageSender.sendMessage submits to the message pool; running it passes the
 * stored text to ClientSocketServlet.broadcastMessage.
 */
package com.pelnemex.airmore.iJetty.handler;

import com.pelnemex.airmore.iJetty.server2.ClientSocketServlet;

class SendMessageTask implements Runnable {
    final MessageSender outer;
    final String message;

    SendMessageTask(MessageSender outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        ClientSocketServlet.broadcastMessage(message);
    }
}
