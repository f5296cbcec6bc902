package com.pelnemex.phone.transfer.event;

/**
 * Cancel request; handled starts false so a receiver can mark it consumed.
 */
public class CancelSendEvent {

    public boolean cancelAll;

    public boolean handled = false;

    public Object data;

    /**
     * Set when Home posts the event itself (its cancel-send action).
     */
    public boolean fromSelf;

    /**
     * Selection state and count of the list that posted the event.
     */
    public boolean checked;
    public int count;

    public boolean fromPhotoFolder;

    public CancelSendEvent(boolean cancelAll){
        this.cancelAll = cancelAll;
    }
}
