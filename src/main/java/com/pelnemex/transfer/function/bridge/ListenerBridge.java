/*
 * Adapts a CallbackTarget to the library's CallbackListener interface: each onCallback call is
 * forwarded unchanged to the target's handleCallback.
 */
package com.pelnemex.transfer.function.bridge;

import com.lib.bridge.listener.CallbackListener;

class ListenerBridge implements CallbackListener
{

    final CallbackTarget target;

    ListenerBridge(CallbackTarget callbackTarget)
    {
        target = callbackTarget;
    }

    @Override
    public void onCallback()
    {
        target.handleCallback();
    }
}
