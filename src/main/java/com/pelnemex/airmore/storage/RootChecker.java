/*
 * Guesses whether the device is rooted by looking for an su binary in common system folders or for
 * known superuser apps under /system/app, caching the answer so later calls skip the file checks.
 */
package com.pelnemex.airmore.storage;

import java.io.File;

public class RootChecker {
    /**
     * -1 means not yet checked, 1 rooted, 0 not rooted.
     */
    private static int rootState = -1;
    public static boolean isRooted(){
        if (rootState == 1) {
            return true;
        }
        if(rootState == 0){
            return false;
        }
        try {
            String[] souEx = {"/system/bin/", "/system/xbin/","/system/sbin/","/sbin/", "/vendor/bin/" };
            for (int i = 0; i < souEx.length; i++) {
                File rootFile = new File(souEx[i] + "su");
                if (rootFile != null && rootFile.exists()) {
                    rootState = 1;
                    return true;
                }
            }
            String[] searchAt = {"Superuser", "Kinguser"};
            for (int i = 0; i < searchAt.length; i++) {
                File rootFile = new File("/system/app/" + searchAt[i] + ".apk");
                if (rootFile != null && rootFile.exists()) {
                    rootState = 1;
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Reached when nothing was found or a check threw; the negative answer is cached as well.
        rootState = 0;
        return false;
    }


}
