package com.pelnemex.host;

import android.os.Environment;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Host side, not the app: Robolectric's StatFs reports 0 bytes on every volume unless told. This tells
 * it the free space this machine really has on the phone's storage roots (the EXTERNAL_STORAGE the
 * runner sets, and the external storage directory), so that a check for room to receive sees it.
 */
class HostStorage {
    static void register() {
        String external = System.getenv("EXTERNAL_STORAGE");
        for (File root : new File[]{external == null ? null : new File(external), Environment.getExternalStorageDirectory()}) {
            if (root != null && root.exists()) {
                long total = root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE;
                long free = root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE;
                ShadowStatFs.registerStats(root, (int) Math.min(total, Integer.MAX_VALUE), (int) Math.min(free, Integer.MAX_VALUE),
                        (int) Math.min(free, Integer.MAX_VALUE));
            }
        }
    }
}
