/*
 * Asks the user for screen-capture permission and, if it is granted, starts a screen capture
 * through ScreenCaptureManager. The static start method launches the activity from the application
 * context with "Bundle_Key" set to 1. onCreate measures the screen and opens the system consent
 * screen, and onActivityResult turns a granted result into a MediaProjection, restarts capture at
 * a reduced size and finishes. Failures are broadcast to screen-socket clients as
 * "cmd-GetMP-Resp:-1" when no consent screen exists, and as "cmd-GetMP-Resp:0" on denial or any
 * other start error.
 */
package com.pelnemex.airmore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelnemex.airmore.screen.ScreenCaptureManager;
import com.pelnemex.airmore.screen.ScreenReader;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;

public class MPHostActivity extends Activity {
    /**
     * Physical screen size and density, read once in onCreate.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Size of the captured frames handed to the capture manager.
     */
    private int captureWidth;
    private int captureHeight;
    private int screenDensity;
    private MediaProjectionManager projectionManager;
    private ScreenReader screenReader;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadScreenMetrics();

        Intent intent = getIntent();
        int bundleKey = intent.getIntExtra("Bundle_Key", -1);

        // Only key 1 starts a request; a missing extra reads as -1, and the activity just
        // finishes.
        switch (bundleKey) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Logger.info("MPHostActivity: start MediaProjection");
                        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(e, "MediaProjection start fail");
                        Toast.makeText(getApplicationContext(), R.string.mp_not_support, Toast.LENGTH_SHORT).show();
                        notifyFailed();
                        finish();
                    } catch (Exception e2) {
                        Logger.error(e2, "MediaProjection start fail2");
                        notifyDenied();
                        finish();
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }

    @SuppressLint("NewApi")
    private void loadScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (android.os.Build.VERSION.SDK_INT < 17)
            wm.getDefaultDisplay().getMetrics(metrics);
        else
            wm.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;

        int ratio = 8;
        if (screenWidth > 480 && screenWidth <= 960) {
            ratio = 2;
        } else if (screenWidth > 960 && screenWidth <= 1920) {
            ratio = 4;
        } else {
            ratio = 8;
        }
        captureWidth = screenWidth / ratio;
        captureHeight = screenHeight / ratio;
        // The width is fixed at 360 and the height keeps the screen's aspect ratio, for example
        // 1080 x 2340 gives 360 x 780; the multiplication comes first, so integer division
        // truncates only once.
        captureWidth = 360;
        captureHeight = 360 * screenHeight / screenWidth;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // getMediaProjection returns null when the user declined, and that case is reported as
            // a denial.
            MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
            if (mp == null) {
                Logger.warn("media projection is null");
                notifyDenied();
            } else {
                // Stops any running capture before starting the new one, so only one reader is
                // active.
                ScreenCaptureManager.getInstance().stop();

                // ScreenReader gets the full screen size separately from the reduced capture size.
                ScreenReader.screenWidth = screenWidth;
                ScreenReader.screenHeight = screenHeight;
                Logger.info("ScreenReader createReader %d * %d %b", captureWidth, captureHeight, false);
                screenReader = ScreenCaptureManager.getInstance().start(mp, captureWidth, captureHeight, screenDensity, false);
                screenReader.start();
            }
        }
        // Runs for every result, since the activity only hosts the consent request.
        finish();
    }

    private void notifyFailed() {
        // The broadcast runs on a new thread, which keeps socket writes off the main thread.
        Thread t = new Thread(new NotifyFailedRunnable(this));
        t.start();
    }

    private void notifyDenied() {
        Thread t = new Thread(new NotifyDeniedRunnable(this));
        t.start();
    }

    public static void start() {
        Intent mIntent = new Intent(GlobalApplication.getAppContext(), MPHostActivity.class);
        mIntent.putExtra("Bundle_Key", 1);
        // Needed because the start comes from the application context, not from an activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getAppContext().startActivity(mIntent);
    }
}
