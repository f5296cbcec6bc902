/*
 * Runs the QR scanning screen. Each resume checks the camera permission, builds a new
 * CameraManager and opens it once the preview surface exists, either directly or from
 * surfaceCreated, as the hasSurface flag decides. A successful open creates the
 * CaptureDecodeHandler exposed by getDecodeHandler, and onPause tears down the decoder, timer,
 * light sensor, beep and camera in turn. Results go three ways: matching strings in airmore mode
 * go to QrCodeHandler, JSON text becomes a ConnectInfo registered in the background before the
 * activity closes, and other text is shown in a dialog.
 */
package com.pelnemex.phone.transfer.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.permissions.PermissionsActivity;
import com.pelnemex.permissions.PermissionsChecker;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;
import com.pelnemex.phone.transfer.qrcode.QrCodeHandler;
import com.pelnemex.phone.transfer.ui.activity.ScanQRCodeForAirmoreActivity;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.phone.transfer.zxing.camera.CameraManager;
import com.pelnemex.phone.transfer.zxing.widgets.ViewfinderView;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows the camera preview with a viewfinder and handles
 * scanned QR code results.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

    private final String logTag = "CaptureFragment";
    /**
     * Created in onCreate and shut down in onDestroy; paused and resumed with the fragment and
     * notified on every decoded result.
     */
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    /**
     * Replaced on every onResume that passes the permission check; stays null when the first
     * resume returned early to request permission, which is why onPause checks it.
     */
    CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera itself or waits for surfaceCreated, and whether onPause must remove the surface
     * callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Ambient light torch controller, started with each new CameraManager in onResume and stopped
     * in onPause.
     */
    private AutoTorchSensor orientationSensor;
    private ViewfinderView viewfinderView;
    /**
     * Set in onCreateView when the host is ScanQRCodeForAirmoreActivity; it hides the my-code link
     * and selects the airmore branch both in handleDecodeResult and in the tip layout.
     */
    boolean isAirmoreMode = false;
    TextView jumpToMyCodeView;
    private Map<DecodeHintType, ?> decodeHints;
    /**
     * Created at most once per camera opening in initCamera2, then quit and nulled in onPause, so
     * each resume builds a fresh one for the new CameraManager.
     */
    private CaptureDecodeHandler decodeThread;
    View rootView;
    TextView airmoreTipsView;
    TextView airmoreTipsText;
    RelativeLayout scanCodeLayout;
    ImageView scanLineImage;
    TextView tipsView;
    private PermissionsChecker permissionChecker;
    /**
     * Lets onResume launch the permission request only once per fragment instance; later resumes
     * without permission fall through and rely on the failed camera open to show the settings
     * dialog.
     */
    boolean firstPermissionRequest = true;
    /**
     * Optional; only notified of results handled in airmore mode.
     */
    Callback scanResultListener;

    static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    boolean scanEnabled = true;
    /**
     * Built in the constructor on the main looper, so it exists before any lifecycle call; it
     * carries the delayed permission dialog and the start of the scan line animation.
     */
    Handler mainHandler;

    public CaptureFragment() {
        mainHandler = new CaptureHandler(this, Looper.getMainLooper());
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getActivity().getWindow();
        // Keeps the display awake while the host window shows the scanner.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        permissionChecker = new PermissionsChecker(getActivity());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());
        orientationSensor = new AutoTorchSensor(getActivity());

        // readAgain is false, so preference defaults are written only the first time;
        // AutoTorchSensor later reads the light mode from these preferences.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);
        Logger.log(logTag, "onCreate-----------finish");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.capture, null);
        Logger.log(logTag, "onCreateView-----------finish");

        if (getActivity() instanceof ScanQRCodeForAirmoreActivity) {
            isAirmoreMode = true;
        }
        jumpToMyCodeView = (TextView) rootView.findViewById(R.id.tv_jump_MyCode);
        if (isAirmoreMode) {
            jumpToMyCodeView.setVisibility(View.INVISIBLE);
        } else {
            jumpToMyCodeView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void requestCameraPermission() {
        PermissionsActivity.start(getActivity(), 0, cameraPermissions);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(logTag, "onResume");

        // 首先要检查权限
        if (permissionChecker.lacksPermissions(cameraPermissions)) {
            Logger.log(logTag, "缺失权限！！！");
            // Only the first resume that lacks permission stops here; later ones continue and open
            // the camera anyway, and a failed open then posts the settings dialog from
            // initCamera2.
            if (firstPermissionRequest) {
                firstPermissionRequest = false;
                requestCameraPermission();
                return;
            }
        }

        // Must be built before the viewfinder, the light sensor and initCamera2 use it further
        // down.
        cameraManager = new CameraManager(getActivity());
        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);


        scanCodeLayout = (RelativeLayout) rootView.findViewById(R.id.scan_code_layout);
        scanLineImage = (ImageView) rootView.findViewById(R.id.line_iv);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        airmoreTipsView = (TextView) rootView.findViewById(R.id.tv_airmore_tips);
        airmoreTipsText = (TextView) rootView.findViewById(R.id.airmore_tv_tips);

        jumpToMyCodeView = (TextView) rootView.findViewById(R.id.tv_jump_MyCode);


        // The listener reads the view fields assigned just above, so they are set before it can
        // fire.
        viewfinderView.setInitFinishListener(new ViewfinderLayoutUpdater(this));
        jumpToMyCodeView.setOnClickListener(new MyQRCodeClickListener(this));

        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        Logger.log(logTag, "onResume hasSurface:" + hasSurface);
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.prepare();
        orientationSensor.startLightSensor(cameraManager);
        inactivityTimer.onResume();
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the handler lets the next initCamera2 create one bound to the next
        // CameraManager.
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        inactivityTimer.onPause();
        // Does nothing when the light sensor was never registered.
        orientationSensor.stopLightSensor();
        beepManager.close();
        if (cameraManager != null) {//有可能权限不足，没有开启摄像机
            cameraManager.closeDriver();
        }
        // When the surface was never created, the callback added in onResume is still installed
        // and is removed here; a live surface keeps its callback so surfaceDestroyed can still
        // reset hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        Logger.log(logTag, "onPause-----------finish");
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        Logger.log(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log(logTag, "surfaceCreated");
        // A null holder is only logged here; initCamera2 below then throws IllegalStateException
        // for it.
        if (holder == null) {
            Log.i(logTag, "*** WARNING *** surfaceCreated() gave us a null"
                    + " surface!");
        }
        // The flag keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 打开摄像头；失败时延迟显示权限对话框
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        Logger.log(logTag, "initCamera");
        // Reached twice when onResume and a late surfaceCreated both try to open; the second call
        // returns here.
        if (cameraManager.isOpen()) {
            Log.i(logTag,
                    "initCamera() while already open -- late SurfaceView"
                            + " callback?");
            return;
        }
        try {
            // 打开摄像头
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            // Both failure types lead to the same settings dialog, posted 50 ms later on
            // mainHandler; returning early leaves decodeThread null.
            mainHandler.postDelayed(new IoErrorPermissionRetry(this), 50);
            return;
        } catch (RuntimeException e) {
            mainHandler.postDelayed(new RuntimeErrorPermissionRetry(this), 50);
            return;
        }
        // Built only after a successful open, and only when none is left over from an earlier
        // open.
        if (decodeThread == null) {
            decodeThread = new CaptureDecodeHandler(this, decodeFormats, decodeHints,
                    characterSet, cameraManager);
        }
        Log.i(logTag, "initCamera-----------finish");
    }

    /**
     * 显示访问照相机的权限请求
     */
    public void showCameraPermissionDialog(Context context) {
        // The title string is a format pattern filled with the camera label.
        String dialogContent = String.format(getString(R.string.need_power_title), getString(R.string.camera));
        NormalDialogData dialogData = new NormalDialogData(
                dialogContent, getString(R.string.need_power_tips), getString(R.string.need_power_sure),
                getString(R.string.need_power_cancel), false, new SettingsDialogCallback(this));
        NormalDialog powerDialog = new NormalDialog(context, dialogData);
        powerDialog.show();
    }

    public void setScanResultListener(Callback listener) {
        this.scanResultListener = listener;
    }


    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The captured image, or null
     */
    public void handleDecodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Resets the inactivity timer on every result.
        inactivityTimer.onActivity();
        boolean fromLiveScan = barcode != null;
        Log.i(logTag, "result:" + rawResult.getText());
        String resultString = rawResult.getText();
        //Putting our known strings here so we can consistently check them
        boolean resultCheck = resultString.startsWith("airmore:") ||
                (resultString.startsWith("airmore.") && resultString.contains(":")) ||
                (resultString.startsWith("Pelnemex:") && resultString.split(":").length > 3);
        // Worked example of resultCheck: "Pelnemex:a:b:c" splits into four parts and passes, while
        // "Pelnemex:a:b:" splits into three because String.split drops the trailing empty part,
        // and fails. Outside airmore mode, or when nothing matches, the text falls through to JSON
        // parsing.
        if (isAirmoreMode && resultCheck) {
            ScanQRCodeForAirmoreActivity.qrCode = rawResult;
            // The static qrCode field, QrCodeHandler and the optional listener all receive this
            // same result before the method returns.
            QrCodeHandler.handleActivityResult(getActivity(), 39321, Activity.RESULT_OK, rawResult);
            if (scanResultListener != null) {
                scanResultListener.onCallback(65535);
            }
            return;
        }
        //Need to careful that the check is after airmore business
        JSONObject jsonObject;
        ConnectInfo result;

        try {
            // Any text that is not a JSON object throws JSONException here and goes to the dialog
            // branch.
            jsonObject = new JSONObject(resultString);
            result = new ConnectInfo();
            result.fromJson(jsonObject);
            result.connectType = 4; //扫描二维码连接
            // Device registration runs on the large pool; the event is posted and the activity
            // finished without waiting for it.
            ExecutorManager.getLargePool().execute(new ScanResultSubmitTask(this, result));
            EventBus.getDefault().post(new ConnectStateEvent(false));
            getActivity().finish();
        } catch (JSONException e) {
            Logger.error("CaptureFragmentscan QRcord error result not json!");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // barcode is null when no captured image came with the result; then the dialog has no
            // icon and no beep is played.
            if (barcode == null) {
                builder.setIcon(null);
            } else {
                Drawable drawable = new BitmapDrawable(barcode);
                builder.setIcon(drawable);
            }
            builder.setMessage(rawResult.getText());
            // The negative button carries the OK label and opens the text if it is an http or
            // https URL; the positive button carries the Cancel label.
            DialogInterface.OnClickListener listener = new QrLinkOpener(this, rawResult);
            builder.setNegativeButton(getString(R.string.ok), listener);
            builder.setPositiveButton(getString(R.string.cancel), new CancelButtonListener(this));
            // Cancelling the dialog also closes the activity.
            builder.setOnCancelListener(new CancelFinishListener(this));
            builder.create().show();
            if (fromLiveScan) {
                beepManager.playBeep();
            }
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getDecodeHandler() {
        // Null until initCamera2 succeeds, and null again after onPause.
        return decodeThread;
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }
}
