package com.pelnemex.phone.transfer.event;

/**
 * Cancel request; handled starts false so a receiver can mark it consumed.
 */
public class CancelSendEvent {

    public boolean cancelAll;

    public boolean handled = false;

    public Object data;

    public CancelSendEvent(boolean cancelAll){
        this.cancelAll = cancelAll;
    }
}
