/*
 * Housekeeping task that prunes old files from the app and log directories. It then copies the
 * system permissions file platform.xml into the log directory if no copy is there yet.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

class CopyPlatformXmlRunnable implements Runnable {
    final HomeActivity activity;

    CopyPlatformXmlRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // Drop files older than one and two days respectively
        StorageUtil.deleteExpiredFiles(StorageUtil.appDirPath, 86400000L);
        StorageUtil.deleteExpiredFiles(StorageUtil.logDirPath, 172800000L);
        File copy = new File(StorageUtil.logDirPath, "platform.xml");
        // An existing copy is never refreshed. A new copy is made only when the source exists and
        // is readable; otherwise the step is skipped silently.
        if (!copy.exists()) {
            File platformXml = new File("system/etc/permissions/platform.xml");
            if (platformXml.exists() && platformXml.canRead()) {
                StorageUtil.copyFileToDir(platformXml.getAbsolutePath(), StorageUtil.logDirPath);
            }
        }
    }
}
