package com.pelnemex.phone.transfer.net;

import android.os.Build;

import com.pelnemex.phone.transfer.GlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of the update check: the app, its installed version and the device's language, from
 * which the server decides whether it has a newer version.
 */
public class RequestParams {

    public static List<NameValuePair> create() {
        // A new list on each call, so callers may add fields.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("package", GlobalApplication.getAppContext().getPackageName()));
        params.add(new BasicNameValuePair("version", String.valueOf(GlobalApplication.getVersionName())));
        // Locale.toString gives forms such as en_US or zh_CN.
        params.add(new BasicNameValuePair("lang", Locale.getDefault().toString()));
        params.add(new BasicNameValuePair("os", "Android " + Build.VERSION.RELEASE));
        return params;
    }
}
