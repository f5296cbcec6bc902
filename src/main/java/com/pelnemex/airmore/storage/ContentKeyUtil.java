package com.pelnemex.airmore.storage;

import com.pelnemex.transfer.function.util.Md5Util;

/**
 * Short key of a message text, used to find a sent SMS again in the provider by its content.
 */
public class ContentKeyUtil {

    /**
     * Equal texts always give the same key, so messages with identical bodies share a key.
     */
    public static String toKey(String content) {
        // A row without a body gets the key of the empty text.
        return Md5Util.md5(content == null ? "" : content);
    }
}
