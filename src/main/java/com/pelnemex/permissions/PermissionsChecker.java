/*
 * Reports whether the app lacks any of the given runtime permissions, checked through
 * ContextCompat against the application context.
 */
package com.pelnemex.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查应用是否已有某些权限
 */
public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        // Keeping the application context stops a long-lived checker from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 缺少其中任何一个权限时返回 true
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission; an empty list gives false.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
