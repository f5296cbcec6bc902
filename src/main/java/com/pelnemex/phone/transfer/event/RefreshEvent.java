package com.pelnemex.phone.transfer.event;

/**
 * Progress refresh event; every field defaults to zero.
 */
public class RefreshEvent {
    public int index;
    public int total;
    public int count;
    public int position;
}
