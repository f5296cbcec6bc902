package com.pelnemex.phone.transfer.util;

import com.velraria.data.model.MediaFile;

import java.util.Comparator;

/**
 * Newest first by modified date, the order the media store queries use, so the .mov files added
 * from the document list fall in among the store's videos.
 */
public class MediaComparator implements Comparator<MediaFile> {
    @Override
    public int compare(MediaFile lhs, MediaFile rhs) {
        // The arguments are swapped to get descending order, and Long.compare avoids the overflow
        // that subtracting dates could cause.
        return Long.compare(rhs.modifiedDate, lhs.modifiedDate);
    }
}
