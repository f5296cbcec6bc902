/*
 * Process-wide singleton that hands outgoing messages and client-clearing requests to one named
 * executor pool as SendMessageTask and ClearMessagesTask, so the work runs off the caller's
 * thread.
 */
package com.pelnemex.airmore.iJetty.handler;

import com.pelnemex.executor.ExecutorManager;

public class MessageSender {
    private static String poolName = "MSG_CHANNEL_SINGLE_POOL_NAME";

    private MessageSender() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, guarded by class
     * initialization.
     */
    private static class SenderHolder {
        public static final MessageSender instance = new MessageSender();
    }

    public static MessageSender getInstance() {
        return SenderHolder.instance;
    }

    public void sendMessage(String message) {
        if (message != null) {
            ExecutorManager.getPool(poolName).execute(new SendMessageTask(this, message));
        }
    }

    public void clearMessages() {
        ExecutorManager.getPool(poolName).execute(new ClearMessagesTask(this));
    }
}
