package com.pelnemex.phone.transfer.event;

/**
 * Connection state event; changed defaults to false unless set.
 */
public class ConnectStateEvent {

    public boolean connected;
    public boolean changed;

    public ConnectStateEvent(boolean connected) {
        this.connected = connected;
    }
}
