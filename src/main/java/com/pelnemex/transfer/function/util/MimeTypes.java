package com.pelnemex.transfer.function.util;

import java.net.URLConnection;

/**
 * MIME type of a file, guessed from its name.
 */
public class MimeTypes {

    public static class MimeType {
        public String mimeType;

        MimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /**
     * Null when the name's extension is not known.
     */
    public static MimeType getMimeType(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType == null ? null : new MimeType(mimeType);
    }
}
