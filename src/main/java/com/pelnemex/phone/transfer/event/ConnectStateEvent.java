package com.pelnemex.phone.transfer.event;

/**
 * Connection state event; changed defaults to false unless set.
 */
public class ConnectStateEvent {

    public boolean connected;
    public boolean changed;

    /**
     * Set when a link to a computer was started; Home then waits for it with the link timer.
     */
    public boolean linking;

    public ConnectStateEvent(boolean connected) {
        this.connected = connected;
    }
}
