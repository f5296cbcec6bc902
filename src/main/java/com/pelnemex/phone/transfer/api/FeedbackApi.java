package com.pelnemex.phone.transfer.api;

import android.os.Build;
import android.util.Log;

import com.common.service.http.HttpRequester;
import com.pelnemex.phone.transfer.GlobalApplication;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Sends user feedback to the support server as a multipart POST. The reply is JSON; "state" "1"
 * means received. The server address can be set with the system property "support.server".
 */
public class FeedbackApi {

    public static String send(String email, String content, boolean flag) {
        return send(email, content, null, flag);
    }

    /**
     * Sends the text with the zip at zipPath attached, when that file exists. flag is passed as
     * false by every caller and is not sent. Returns the reply text, or null on failure.
     */
    public static String send(String email, String content, String zipPath, boolean flag) {
        // The property is read on every send, so it can change while the app runs.
        String url = System.getProperty("support.server", "http://support.example") + "/api/feedback";
        // Text parts declare UTF-8 so feedback that is not ASCII arrives intact.
        ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("email", email, text);
        builder.addTextBody("content", content, text);
        builder.addTextBody("version", String.valueOf(GlobalApplication.getVersionName()), text);
        // A null Build.MODEL is sent as an empty field.
        builder.addTextBody("model", Build.MODEL == null ? "" : Build.MODEL, text);
        builder.addTextBody("os", "Android " + Build.VERSION.RELEASE, text);
        // When the zip is missing, the text is still sent alone.
        if (zipPath != null && new File(zipPath).exists()) {
            builder.addBinaryBody("file", new File(zipPath), ContentType.create("application/zip"), new File(zipPath).getName());
        }
        try {
            HttpEntity reply = HttpRequester.postEntity(url, builder.build());
            // A null reply entity gives null, the same as a failure.
            return reply == null ? null : EntityUtils.toString(reply, "utf-8");
        } catch (Exception e) {
            // Any failure, network or reading the reply, is logged and returns null instead of
            // throwing.
            Log.e("FeedbackApi", "send fail: " + e);
            return null;
        }
    }
}
