/*
 * Serves bundled app assets over HTTP. serveAsset maps the request's path info to an asset name
 * and rejects names that could climb out of the assets root, using isWithinAssets. It then sets
 * headers and a content type chosen by suffix, and streams the asset to the response. A bare "/"
 * is answered with web.html.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.content.Context;

import com.pelnemex.airmore.AppEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <br> ClassName:   AssetHandler
 * <br> Description: Deal with files in "assets" directory
 */
public class AssetHandler {

    public static void serveAsset(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String uri = request.getPathInfo();

        // Drops the leading slash, so "/css/a.css" becomes "css/a.css", while "//x" becomes "/x",
        // which isWithinAssets rejects.
        String assetPath = uri.substring(1);
        if ("/".equals(uri)) {
            assetPath = "web.html";
        }
        if (!isWithinAssets(assetPath)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        response.setStatus(HttpServletResponse.SC_OK);
        response.setHeader("Connection", "Keep-Alive");
        response.setHeader("Cache-Control", "max-age=86400000");

        // Only these three suffixes set a type; any other asset, web.html included, goes out
        // without a content type set here.
        if (uri.endsWith(".css")) {
            response.setContentType("text/css");
        } else if (uri.endsWith(".js")) {
            response.setContentType("application/x-javascript");
        } else if (uri.endsWith(".woff")) {
            response.setContentType("application/font-woff");
        }

        Context context = AppEnvironment.getContext();
        // The stream is read in 10240-byte chunks until read returns 0 or less, then both streams
        // are closed.
        InputStream fileIs = context.getAssets().open(assetPath);
        response.setContentLength(fileIs.available());
        OutputStream out = response.getOutputStream();
        byte[] fileBuf = new byte[10240];
        int byteRead = fileIs.read(fileBuf);
        while (byteRead > 0) {
            out.write(fileBuf, 0, byteRead);
            byteRead = fileIs.read(fileBuf);
        }
        fileIs.close();
        out.close();
    }

    /**
     * Rejects absolute names and any segment, split on "/" or "\", equal to "..", e.g.
     * "js/../../x"; "a..b" passes because only whole segments are compared.
     */
    private static boolean isWithinAssets(String assetPath) {
        if (assetPath.startsWith("/") || assetPath.startsWith("\\")) {
            return false;
        }
        for (String segment : assetPath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
}
