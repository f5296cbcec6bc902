/*
 * Handles the result of a barcode scan. handleActivityResult passes a non-null result to
 * handleScanResult, which checks the request code and the text's prefix, starts the local
 * WebService and calls sendQrToServer. That method turns the text into a websocket URL and
 * connects with a QrSendCallback, which sends the scan and installs QrResponseCallback. Replies
 * come back through handleQrResponse, which parses the JSON and checks it for a success status.
 * All methods are static and share no state.
 */
package com.pelnemex.phone.transfer.qrcode;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;
import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.common.logger.Logger;
import com.koushikdutta.async.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeHandler {
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Result result) {
        if (result != null) {
            boolean byCode = handleScanResult(activity, requestCode, resultCode, result);
            if(!byCode){

            }
        }
    }

    private static boolean handleScanResult(Activity activity, int requestCode, int resultCode, Result result) {
        boolean byCode = false;
        // Only a request with this code is handled. Any other request code leaves byCode false,
        // and nothing is started or sent.
        if (requestCode == 39321){
            String scanData = result.getText();
            Logger.info("scan QR code : " + scanData);
            // Empty scan text shows a toast and returns false.
            if(TextUtils.isEmpty(scanData)) {
                Toast.makeText(activity, "Scan failed!", Toast.LENGTH_SHORT).show();
            }else{
                // Accepted forms: prefix "airmore:", prefix "airmore." with a colon anywhere, or
                // prefix "Pelnemex:" with at least four colon-separated parts.
                if (scanData.startsWith("airmore:") ||
                        (scanData.startsWith("airmore.") && scanData.contains(":")) ||
                        (scanData.startsWith("Pelnemex:") && scanData.split(":").length>3)){

                    // Starts the local web service before the websocket connect. Setting byCode
                    // tells the caller the scan was accepted.
                    WebService.start(activity);
                    byCode = true;

                    QrCodeHandler.sendQrToServer(scanData);
                }
            }
        }
        return byCode;
    }

    /**
     * Builds the websocket URL from the scan. For Pelnemex, parts 1 and 2 become host and port.
     * For airmore a fixed host is used, and any other scan uses part 0 as host on port 8080.
     */
    private static void sendQrToServer(final String modelDataString) {

        String[] modelDataArray = modelDataString.split(":");
        StringBuilder url = new StringBuilder();
        if (modelDataArray[0].equals("Pelnemex")) {
            url.append("ws://").append(modelDataArray[1]).append(":").append(modelDataArray[2]);
        } else if (modelDataArray[0].equals("airmore")) {
            url.append("ws://").append("service.example:8080");
        } else {
            try {
                url.append("ws://").append(modelDataArray[0]).append(":8080");
            } catch (Exception e) {
                Logger.error("AirMore QR code error!!");
                return;
            }
        }

        String realurl = url.toString();
        Logger.info("QR code sendQrToServer url:" + realurl);

        // The connect is asynchronous. The callback keeps the full scan text so it can build and
        // send the message once the socket opens; "my-protocol" is passed as the subprotocol.
        AsyncHttpClient.getDefaultInstance().websocket(realurl, "my-protocol", new QrSendCallback(modelDataString));
    }

    static void handleQrResponse(String msg) {
        // Null, empty or whitespace-only replies are ignored.
        if (msg == null || msg.trim().equals("")) {
            return;
        }
        try {

            JSONObject json = new JSONObject(msg);
            // The expected reply has Key equal to ResponseDevScanQRImage after trimming, and a
            // Data object whose Status is 1 and which has an ID. Any other shape is skipped, and
            // malformed JSON is only printed.
            if (json.has("Key")) {
                String key = json.getString("Key");
                if (key.trim().equals("ResponseDevScanQRImage") && json.has("Data")) {
                    JSONObject jobj = json.getJSONObject("Data");
                    if (jobj.has("Status") && jobj.getInt("Status") == 1 &&
                            jobj.has("ID")) {
                        jobj.getString("ID");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
