/*
 * Asks the user to grant this app access to a removable SD card through the system folder picker,
 * and records the outcome. launch starts it with a command extra of 1, and onCreate then shows a
 * confirm dialog with yes and no listeners. openDocumentTree opens the picker, and
 * onActivityResult stores the picked root, sets the static authState and posts the event chosen by
 * the static requestType. The static isLaunching flag blocks a second dialog until onStop clears
 * it, and every branch for request 1 ends by closing the screen.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.DeleteEvent;
import com.pelnemex.phone.transfer.event.MicrosdAuthEvent;
import com.pelnemex.phone.transfer.ui.dialog.ExtSdDialog;

import org.greenrobot.eventbus.EventBus;

public class MicrosdHostActivity extends Activity {
    /**
     * Static, so it holds across instances; it is set when the dialog is shown and cleared in
     * onStop.
     */
    private static boolean isLaunching = false;
    /**
     * Set through setRequestType. After a grant, 1 posts DeleteEvent and 2 posts MicrosdAuthEvent.
     * Every result for request 1 resets it to 0, so it must be set again before each launch.
     */
    private static int requestType;

    public enum PermissionState {
        NORMAL,
        YES,
        NO;
    }
    /**
     * NORMAL after each launch, then YES or NO once the picker returns.
     */
    public static PermissionState authState = PermissionState.NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as -1 and, like every value other than 1, closes the screen at
        // once.
        int receivedValue = this.getIntent().getIntExtra("Bundle_Key", -1);
        Log.d("MicrosdHostActivity", "commandValue:" + receivedValue);
        switch (receivedValue) {
            case 1:
                // The folder picker action needs Lollipop, so older systems and repeat launches
                // close without showing a dialog.
                if (isLollipopOrLater() && !isLaunching) {
                    isLaunching = true;
                    showAuthDialog();
                } else {
                    closeActivity();
                }
                break;
            default:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Lets later getIntent calls return the newest intent instead of the one that created the
        // screen.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared when the screen is no longer visible, so the next launch can show the dialog
        // again.
        isLaunching = false;
    }

    private void showAuthDialog() {
        ExtSdDialog dialog = new ExtSdDialog(this);
        dialog.setYesListener(new MicrosdConfirmClickListener(this, dialog));
        dialog.setNoListener(new MicrosdDenyClickListener(this, dialog));
        dialog.show();
    }

    @SuppressLint("InlinedApi")
    final void openDocumentTree() {
        boolean popSuccess;
        try {
            // Request code 1 is the only one that onActivityResult handles.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 1);
            popSuccess = true;
        } catch (ActivityNotFoundException e) {
            popSuccess = false;
            Logger.log(e, "OPEN_DOCUMENT_TREE fail");
        }
        // When no app can handle the action, a toast is shown and the screen closes.
        if (!popSuccess) {
            Toast.makeText(this.getApplicationContext(), R.string.extsd_auth_not_support, Toast.LENGTH_SHORT).show();
            closeActivity();
        }
    }

    public static void setRequestType(int type) {
        requestType = type;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                final Uri treeUri = data.getData();
                String path = treeUri.getPath();

                Logger.log("onActivityResult uri:" + treeUri);
                Logger.log("onActivityResult path:" + path);

                if (treeUri != null && path != null) {
                    // The primary volume is internal storage, so picking it counts as a refusal.
                    if (path.equals("/tree/primary:")) {
                        authState = PermissionState.NO;
                        Log.d("MicrosdHostActivity", "onActivityResult 内置卡mRequestType:" + requestType);
                        onAuthFailed();
                        return;
                    }
                    // A volume root path ends with a colon. A picked subfolder has text after the
                    // colon and is refused.
                    if (path.endsWith(":")) {
                        // Only the read and write grant bits are passed to
                        // takePersistableUriPermission, which keeps the grant after the app
                        // restarts.
                        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                        MicrosdUtil.setRootUri(getApplication(), treeUri);
                        Toast.makeText(this, R.string.extsd_auth_succeed, Toast.LENGTH_SHORT).show();
                        authState = PermissionState.YES;
                        // The root is stored before the event is posted, so subscribers see the
                        // new grant.
                        if (requestType == 1) {
                            EventBus.getDefault().post(new DeleteEvent());
                        } else if (requestType == 2) {
                            EventBus.getDefault().post(new MicrosdAuthEvent());
                        }
                        requestType = 0;

                        Logger.log("onActivityResult getPersistedUriPermissions():" + getContentResolver().getPersistedUriPermissions());
                    } else {
                        authState = PermissionState.NO;
                        onAuthFailed();
                        return;
                    }
                } else {
                    authState = PermissionState.NO;
                    onAuthFailed();
                    return;
                }
            } else {
                //用户选择取消时
                authState = PermissionState.NO;
                onAuthFailed();
                return;
            }
        }
        // Successful grants and results for other request codes end here.
        closeActivity();
    }

    private void onAuthFailed() {
        requestType = 0;
        Toast.makeText(this, R.string.extsd_auth_fail, Toast.LENGTH_SHORT).show();
        closeActivity();
    }

    final void closeActivity() {
        this.finish();
    }

    public static void launch() {
        Intent intent = new Intent(GlobalApplication.getAppContext(), MicrosdHostActivity.class);
        intent.putExtra("Bundle_Key", 1);
        // NEW_TASK is needed because the application context, not an activity, starts this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getAppContext().startActivity(intent);
        // Reset after startActivity, so the state stays NORMAL until onActivityResult sets YES or
        // NO.
        authState = PermissionState.NORMAL;
    }

    public static boolean isLollipopOrLater() {
        // ACTION_OPEN_DOCUMENT_TREE exists only from Lollipop on.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }
}
