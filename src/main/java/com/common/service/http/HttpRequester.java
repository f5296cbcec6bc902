/*
 * Sends HTTP requests with a fresh DefaultHttpClient per call and hands back the response body
 * only for status 200. executeRequest builds either a GET with a UTF-8 encoded query string or a
 * POST with a form body from the same parameter list. postEntity posts a ready-made entity and
 * buffers the reply before shutting down the client's connections.
 */
package com.common.service.http;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpRequester {
    /**
     * method 1 means GET and 2 means POST; any other value leaves the request null when it reaches
     * execute. Any status other than 200 returns null.
     */
    public static HttpEntity executeRequest(String url, List<NameValuePair> params, int method) throws IOException {
        HttpUriRequest httpRequest = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // Socket read timeout in milliseconds, so 100000 is 100 seconds.
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 100000);

        switch (method) {
            case 1: { // GET
                StringBuilder stringBuilder = new StringBuilder(url);
                if (params != null && !params.isEmpty()) {
                    stringBuilder.append('?');
                    for (NameValuePair namedValue : params) {
                        // Each name and value is URL-encoded, and a null value becomes the text
                        // null through String.valueOf. For a = "x y" and b = 1 the URL gets
                        // ?a=x+y&b=1.
                        stringBuilder.append(URLEncoder.encode(namedValue.getName(), HTTP.UTF_8))
                                .append('=')
                                .append(URLEncoder.encode(String.valueOf(namedValue.getValue()), HTTP.UTF_8));
                        stringBuilder.append('&');
                    }
                    // Every pair appends a trailing ampersand, so the last one is removed here.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                httpRequest = new HttpGet(stringBuilder.toString());
                break;
            }
            case 2: { // POST
                httpRequest = new HttpPost(url);
                if (params != null && !params.isEmpty()) {
                    UrlEncodedFormEntity urlEncodedFormEntity = null;
                    urlEncodedFormEntity = new UrlEncodedFormEntity(params,
                            HTTP.UTF_8);

                    ((HttpPost) httpRequest).setEntity(urlEncodedFormEntity);
                }
                break;
            }
        }

        HttpResponse httpResponse;
        int responseCode;
        httpResponse = httpClient.execute(httpRequest);
        responseCode = httpResponse.getStatusLine().getStatusCode();
        if (responseCode == HttpStatus.SC_OK) {
            return httpResponse.getEntity();
        }

        return null;
    }

    public static HttpEntity postEntity(String url, HttpEntity entity) throws IOException {
        // A null entity returns null without opening any connection.
        if (entity == null) {
            return null;
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        HttpResponse response = httpClient.execute(httpPost);
        int sCode = response.getStatusLine().getStatusCode();
        HttpEntity mEntity = null;
        if (sCode == HttpStatus.SC_OK) {
            // Read whole before the connection is shut down below.
            mEntity = new BufferedHttpEntity(response.getEntity());
        }
        // Shutdown runs whatever the status, so a non-200 reply still releases the connections and
        // then returns null.
        httpClient.getConnectionManager().shutdown();

        return mEntity;
    }
}
