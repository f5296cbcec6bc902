package com.pelnemex.phone.transfer.event;

/**
 * Progress refresh event; the progress fields default to zero.
 * <p>
 * The media counts are the numbers of photos, videos, documents and songs on the device, set by
 * the poster that counted them; -1 (the default) means not counted.
 */
public class RefreshEvent {
    public int index;
    public int total;
    public int count;
    public int position;

    public int photoCount = -1;
    public int videoCount = -1;
    public int docCount = -1;
    public int musicCount = -1;
}
