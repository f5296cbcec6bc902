/*
 * Event type holding one enabled flag, set through its constructor and visible only in this
 * package.
 */
package com.pelnemex.phone.transfer.event;

public class TransferEvent {

    boolean enabled = false;

    public TransferEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
