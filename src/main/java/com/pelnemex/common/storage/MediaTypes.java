/*
 * Sorts a file path into audio, video, image or other and gives its MIME type, using only the
 * extension, without opening the file. Android's extension map is asked first and the JDK's
 * name-based guess is the fallback. The kind comes from the MIME type's top-level prefix.
 */
package com.pelnemex.common.storage;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;

/**
 * Media kind and MIME type of a file, found from its extension.
 */
public class MediaTypes {

    public static final int KIND_AUDIO = 1;
    public static final int KIND_VIDEO = 2;
    public static final int KIND_IMAGE = 3;
    public static final int KIND_OTHER = 0;

    public static class MediaType {
        public int kind;
        public String mimeType;
    }

    /** Null when the extension names no known MIME type. */
    public static MediaType detect(String path) {
        String mime = null;
        // Without a dot the Android map is skipped, but the JDK guess still gets the whole path.
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            // Lowercasing lets "a.JPG" match the map's "jpg" entry.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        }
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(path);
        }
        if (mime == null) {
            return null;
        }
        MediaType type = new MediaType();
        type.mimeType = mime;
        // Types such as application/pdf fall through to KIND_OTHER.
        type.kind = mime.startsWith("audio/") ? KIND_AUDIO
                : mime.startsWith("video/") ? KIND_VIDEO
                : mime.startsWith("image/") ? KIND_IMAGE : KIND_OTHER;
        return type;
    }

    public static boolean isAudio(int kind) {
        return kind == KIND_AUDIO;
    }

    public static boolean isVideo(int kind) {
        return kind == KIND_VIDEO;
    }

    public static boolean isImage(int kind) {
        return kind == KIND_IMAGE;
    }
}
