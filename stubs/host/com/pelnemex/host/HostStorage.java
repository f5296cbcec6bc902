package com.pelnemex.host;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Host side, not the app: Robolectric's StatFs reports 0 bytes on every volume unless told. This tells
 * it the free space this machine really has on the phone's storage roots (the EXTERNAL_STORAGE the
 * runner sets, and the external storage directory), so that a check for room to receive sees it, and
 * on its data partition (Environment.getDataDirectory()): the filesystem this machine keeps the app's
 * data on.
 */
class HostStorage {
    static void register() {
        String external = System.getenv("EXTERNAL_STORAGE");
        for (File root : new File[]{external == null ? null : new File(external), Environment.getExternalStorageDirectory()}) {
            if (root != null && root.exists()) {
                register(root, root);
            }
        }
        register(Environment.getDataDirectory(), RuntimeEnvironment.getApplication().getDataDir());
    }

    /** The volume at path has the size and free space of the filesystem that holds on. */
    private static void register(File path, File on) {
        long total = on.getTotalSpace() / ShadowStatFs.BLOCK_SIZE;
        long free = on.getUsableSpace() / ShadowStatFs.BLOCK_SIZE;
        // Block counts are capped at Integer.MAX_VALUE here, where a real StatFs gives long
        // counts.
        ShadowStatFs.registerStats(path, (int) Math.min(total, Integer.MAX_VALUE), (int) Math.min(free, Integer.MAX_VALUE),
                (int) Math.min(free, Integer.MAX_VALUE));
    }
}
