/*
 * Coordinates update checks and downloads and delivers their outcomes to an UpdateListener on the
 * main thread. startCheck runs a CheckThread, and download runs a DownloadTask on a new thread.
 * Both call sendMessage, which queues a message to the UpdateHandler bound to the main looper. The
 * running flag and versionChecker are shared with those workers, and request and compareVersions
 * are static helpers they use.
 */
package com.common.service.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class UpdateChecker {

    /**
     * Message codes passed as Message.what; UpdateHandler maps each one to a single listener
     * callback.
     */
    static final int MSG_ERROR = 33;

    static final int MSG_CHECK_START = 13;
    static final int MSG_CHECK_FAIL = 17;
    static final int MSG_CHECK_UPDATE = 19;
    static final int MSG_CHECK_NO_UPDATE = 21;

    static final int MSG_DOWNLOAD_START = 23;
    static final int MSG_DOWNLOAD_PROGRESS = 27;
    static final int MSG_DOWNLOAD_FINISH = 29;
    static final int MSG_DOWNLOAD_CANCEL = 25;

    public interface VersionChecker {
        /**
         * Returns true when no update should be offered.
         */
        boolean check(String latest, String current);
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread sends
     * the message.
     */
    private Handler handler;
    /**
     * Holds only the download thread; check threads are not kept.
     */
    private Thread thread;

    UpdateListener listener;
    VersionChecker versionChecker;

    /**
     * Set true when a download starts and false by cancel; DownloadTask polls it before every
     * read.
     */
    boolean running;
    private Context context;


    public UpdateChecker(Context context) {
        handler = new UpdateHandler(this, Looper.getMainLooper());
        this.context = context;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Callable from any thread. The message is only queued here, and the listener is looked up
     * when the handler processes it.
     */
    final void sendMessage(int msg, int arg1, int arg2, Object obj) {
        Message message = handler.obtainMessage();
        message.what = msg;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public void cancel() {
        // The copy loop notices the cleared flag before its next read.
        running = false;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }

    public void startCheck(String url, List<NameValuePair> params) {
        new CheckThread(this, url, params).start();
    }

    public void download(UpdateInfo updateInfo, String targetDir, String fileName) {
        String url = updateInfo.downloadUrl;
        // A null or empty download URL reports MSG_ERROR at once and starts no thread.
        if (TextUtils.isEmpty(url)) {
            sendMessage(MSG_ERROR, 0, 0, null);
        } else {
            running = true;
            thread = new Thread(new DownloadTask(this, url, targetDir, fileName));
            thread.start();
        }
    }

    public static int compareVersions(String v1, String v2) {
        // Returns 0 when either version is null or is not at least two dot-separated numbers, e.g.
        // 3 or 1.2b. Otherwise the first differing segment decides by numeric difference, so
        // 1.2.10 against 1.2.9 gives 1. When the shared segments are equal, the longer version is
        // greater: 1.2.0 against 1.2 gives 1.
        if (v1 == null || v2 == null) {
            return 0;
        }
        String pattern = "((\\d+)\\.)+\\d+";
        Pattern p = Pattern.compile(pattern);
        Matcher m1 = p.matcher(v1);
        Matcher m2 = p.matcher(v2);
        if (!m1.matches() || !m2.matches()) {
            return 0;
        }

        String[] array1 = v1.split("\\.");
        String[] array2 = v2.split("\\.");
        // Only the segments both versions have are compared numerically.
        int count = array1.length > array2.length ? array2.length : array1.length;

        for (int i = 0; i < count; i++) {
            String s1 = array1[i];
            String s2 = array2[i];
            if (s1 == null || s2 == null) {
                break;
            }
            if (!s1.equals(s2)) {
                return Integer.valueOf(s1) - Integer.valueOf(s2);
            }
        }
        return array1.length - array2.length;
    }

    /**
     * Get current installed version name.
     *
     * @return current version string.
     */
    public String getCurrentVersion() {
        // Stays null when the package lookup fails.
        String version = null;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Follows the same contract as HttpRequester.executeRequest: 1 for GET, 2 for POST, and null
     * for any status but 200. Here GET parameters are appended without URL encoding.
     */
    public static HttpEntity request(String url, List<NameValuePair> params, int method) throws IOException {
        HttpUriRequest httpRequest = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 100000);

        switch (method) {
            case 1: { // GET
                StringBuilder stringBuilder = new StringBuilder(url);
                if (params != null && !params.isEmpty()) {
                    stringBuilder.append('?');
                    for (NameValuePair namedValue : params) {
                        stringBuilder.append(namedValue.getName())
                                .append('=')
                                .append(namedValue.getValue());
                        stringBuilder.append('&');
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                httpRequest = new HttpGet(stringBuilder.toString());
                break;
            }
            case 2: { // POST
                httpRequest = new HttpPost(url);
                if (params != null && !params.isEmpty()) {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params,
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

}
