/*
 * Activity with no layout of its own that asks the system for the permissions passed to start. It
 * answers the caller through onActivityResult under the caller's request code. The permissions
 * travel in the intent under EXTRA_PERMISSIONS. onCreate asks for them only on a first creation,
 * and onRequestPermissionsResult sets the result and finishes.
 */
package com.pelnemex.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 向用户申请启动时给的权限，结果交还调用者：全部允许为 PERMISSIONS_GRANTED，否则为 PERMISSIONS_DENIED
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Used only for the system prompt; the caller's own requestCode goes only to
     * startActivityForResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.pelnemex.permissions.extra_permission";

    public static void start(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the request already under way answers.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result array counts as denied. Otherwise a single entry that was not granted
        // makes the whole result denied, so [GRANTED, DENIED] gives PERMISSIONS_DENIED.
        int result = grantResults.length > 0 ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
