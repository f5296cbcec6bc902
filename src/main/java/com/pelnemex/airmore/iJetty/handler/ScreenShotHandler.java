/*
 * Takes screenshots for HTTP clients in two passes over the same request. On the first dispatch,
 * saveScreenShot or downloadScreenShot marks the request, suspends it and starts a capture. The
 * capture's callback task stores a path in "results" and resumes the request. Jetty then
 * dispatches it again, and this pass finds "results" and answers with the path or the file. The
 * static lastShotTime limits new captures to one per two seconds.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.text.TextUtils;

import com.pelnemex.airmore.screen.ScreenCaptureManager;
import com.pelnemex.common.date.DateUtils;
import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.continuation.Continuation;
import org.eclipse.jetty.continuation.ContinuationSupport;

public class ScreenShotHandler {
    private static final String PICK_NEXT_STEP_PARA = "NextStep";
    private static final String PICK_SAVE = "Save";
    private static final String PICK_DOWNLOAD = "Download";
    private static final String TAKE_SCREEN_SHOT_RESULTS = "results";
    private static final String TAKE_SCREEN_SHOT_SUSPEND = "suspend";

    /**
     * Epoch milliseconds of the last accepted capture; the initial 0 lets the first request
     * through.
     */
    private static long lastShotTime = 0;

    public static void pickScreenShot(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String nextStep = request.getParameter(PICK_NEXT_STEP_PARA);
        if (!TextUtils.isEmpty(nextStep)) {
            // The marker set by the first pass; it is present only on the redispatch after resume,
            // which skips the throttle because its capture already started.
            String suspend = (String) request.getAttribute(TAKE_SCREEN_SHOT_SUSPEND);
            if (suspend == null) {
                Logger.log("PickScreenShot：" + nextStep);
                // A new request within 2000 ms of the last accepted capture returns with nothing
                // written.
                if (!isCaptureAllowed()) {
                    return;
                }
                lastShotTime = System.currentTimeMillis();
            }
            // Save is matched as a suffix but Download exactly, so "QuickSave" saves while
            // "QuickDownload" does nothing.
            if (nextStep.endsWith(PICK_SAVE)) {
                saveScreenShot(request, response);
            } else if (nextStep.equals(PICK_DOWNLOAD)) {
                downloadScreenShot(request, response);
            }
        }
    }

    /**
     * 是否允许截屏
     *
     * @return false：不允许，true：允许
     */
    private static boolean isCaptureAllowed() {
        return System.currentTimeMillis() - lastShotTime > 2000L;
    }

    /**
     * 生成文件名
     */
    public static String generateFileName() {
        // Names have one-second resolution, so two shots in one second would share a name; the
        // two-second throttle keeps accepted shots apart.
        return "AirMore_Screen_" + DateUtils.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".png";
    }

    /**
     * 保存截屏
     */
    private static void saveScreenShot(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String results = (String) request.getAttribute(TAKE_SCREEN_SHOT_RESULTS);
        if (results == null) {
            Continuation continuation = ContinuationSupport.getContinuation(request);
            continuation.setAttribute(TAKE_SCREEN_SHOT_SUSPEND, TAKE_SCREEN_SHOT_SUSPEND);
            // Suspension lasts at most 100000 ms; the marker is set before suspending so the later
            // redispatch carries it.
            continuation.setTimeout(100000L);
            continuation.suspend();
            ScreenCaptureManager.getInstance().takeScreenshot(new ScreenSaveCallback(continuation));
        } else {
            Logger.log("PickScreenAndSave results：" + results);
            HttpFileResponder.sendText(response, results);
        }
    }

    /**
     * 下载截屏
     */
    private static void downloadScreenShot(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String results = (String) request.getAttribute(TAKE_SCREEN_SHOT_RESULTS);
        if (results == null) {
            Continuation continuation = ContinuationSupport.getContinuation(request);
            continuation.setAttribute(TAKE_SCREEN_SHOT_SUSPEND, TAKE_SCREEN_SHOT_SUSPEND);
            continuation.setTimeout(100000L);
            continuation.suspend();
            ScreenCaptureManager.getInstance().takeScreenshot(new ScreenDownloadCallback(continuation));
        } else {
            File screenFile = new File(results);
            if (screenFile.exists()) {
                HttpFileResponder.downloadFile(response, screenFile, null);
                // The copy in the app files directory is deleted once sent; a missing file, as
                // after a null bitmap, answers "0".
                screenFile.delete();
            } else {
                HttpFileResponder.sendText(response, "0");
            }
        }
    }
}
