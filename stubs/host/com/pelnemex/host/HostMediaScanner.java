package com.pelnemex.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Host side, not the app: stand-in for the phone's media scanner. A scanned file is read
 * ({@link MediaFacts}) and put into the media store stand-in, then the caller is answered with its Uri.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            // This answers at once on the caller's thread. Android scans in the background and
            // calls back later.
            Uri uri = HostProviders.scan(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
