/*
 * Serves the HTTP endpoints that decide whether a remote client may use the server.
 * requestAuthorization grants access at once when the posted id matches SessionGuard. Otherwise it
 * suspends the request in a Jetty continuation while AuthWindowTask shows a dialog, and
 * AuthResultCallback later sets the continuation's results attribute and resumes it.
 * EventDispatcher's paused and muted flags and WebService's last address and time tie the
 * endpoints together.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.text.TextUtils;

import com.pelnemex.airmore.iJetty.contacts.ApiJsonBuilder;
import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.airmore.iJetty.session.ServerManager;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.airmore.state.SessionGuard;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.common.logger.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.continuation.Continuation;
import org.eclipse.jetty.continuation.ContinuationSupport;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequests {

    /**
     * Replies 0 when the dispatcher is not paused or the last request is stale, 2 when another
     * address made the last request, and 1 when this address did.
     */
    public static void checkStatus(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        String ip = req.getRemoteAddr();
        long ct = System.currentTimeMillis();
        if (!EventDispatcher.getInstance().isPaused()) {
            HttpFileResponder.sendText(resp, "0");
        } else {
            // 24*60*60*500 is 43,200,000 ms (12 hours); the test is strict, so exactly 12 hours
            // still reaches the address check.
            if (ct-WebService.lastRequestTime > 24*60*60*500){
                HttpFileResponder.sendText(resp,"0");
            } else if (!WebService.lastRemoteAddr.equals(ip)){
                HttpFileResponder.sendText(resp,"2");
            } else {
                HttpFileResponder.sendText(resp,"1");
            }
        }
    }

    /**
     * 请求授权
     */
    public static void requestAuthorization(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        Logger.debug("PhoneRequestAuthorization.");
        String ip = req.getRemoteAddr();
        long ct = System.currentTimeMillis();
        // A plain true without authorizing is sent only when the dispatcher is paused, the caller
        // is the last address, and under 43,200,000 ms have elapsed.
        if (!EventDispatcher.getInstance().isPaused() || !WebService.lastRemoteAddr.equals(ip) || ct-WebService.lastRequestTime >= 24*60*60*500){
            try {
                String requestBody = UploadHandler.readRequestBody(req);
                if (!TextUtils.isEmpty(requestBody)) {
                    JSONObject requestObj = new JSONObject(requestBody);
                    String id = requestObj.optString("id");
                    if (SessionGuard.getInstance().matches(id)){
                        ServerManager.saveClient(ip);
                        EventDispatcher.getInstance().dispatch("AUTH_ACCEPT", null);
                        HttpFileResponder.sendText(resp,"true");
                        return;
                    }
                }
            } catch (Exception e1) {
                // A body that fails to read or parse is only logged and falls through to the
                // dialog, like a non-matching id.
                Logger.exception(e1, "PhoneRequestAuthorization Exception");
            }
            EventDispatcher.getInstance().setMuted(true);
            String results = (String) req.getAttribute("results");
            // On the first pass there is no attribute, so the request is suspended for up to
            // 100,000 ms and the dialog is posted to the main thread. After resume, Jetty
            // dispatches the request again, and that pass finds the results attribute.
            if(results == null){
                Continuation continuation = ContinuationSupport.getContinuation(req);
                continuation.setTimeout(100000L);
                continuation.suspend();
                AppEnvironment.mainHandler.post(new AuthWindowTask(continuation,req));
            }
            if (results!=null){
                HttpFileResponder.sendText(resp,results);
                EventDispatcher.getInstance().setMuted(false);
            }
        } else {
            HttpFileResponder.sendText(resp,"true");
        }
    }

    public static void notifyWifiChange(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        ServerManager.clearState();
        EventDispatcher.getInstance().dispatch("WIFI_CHANGE", null);
        HttpFileResponder.sendText(resp,"true");
    }

    /**
     * 查询在线设备
     */
    public static void queryOnlineDevices(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {
            HttpFileResponder.sendText(resp,ApiJsonBuilder.buildDeviceInfo().toString());
        } catch (JSONException e) {
            // On failure no body is written to the response.
            e.printStackTrace();
            Logger.error("WebQueryOnlineDevice ex : " + e.getMessage());
        }
    }
}
