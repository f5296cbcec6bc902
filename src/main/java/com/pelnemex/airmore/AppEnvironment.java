/*
 * Holds process-wide Android state in static fields: the application and its context, the screen
 * size in pixels, and a main-thread handler. A caller gets the lazily built singleton and calls
 * init first, so the context is stored. It then calls setup to measure the screen and register an
 * SMS content observer, and setConfig to hand the context to MicrosdUtil; each returns this, so
 * the calls can be chained. The static version getters read the package info through the stored
 * context.
 */
package com.pelnemex.airmore;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelnemex.airmore.sms.SmsContentObserver;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.MicrosdUtil;

/**
 * 作用 ：应用环境
 */

public class AppEnvironment {
    /**
     * Full screen size in pixels, filled in by setup and zero until then.
     */
    public static int screenWidth;
    public static int screenHeight;

    protected static Context context;
    private static Application application;
    /**
     * Its handleMessage does nothing, so it is only useful for posting runnables to the main
     * thread.
     */
    public static Handler mainHandler = new MainHandler(Looper.getMainLooper());

    public static AppEnvironment getInstance() {
        return AppEnvironment.Holder.INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Must run before setup, setConfig and the version getters, which all read the context or
     * application stored here.
     */
    public AppEnvironment init(Application application) {
        context = application.getApplicationContext();
        AppEnvironment.application = application;
        return this;
    }

    public AppEnvironment setup() {
        loadScreenMetrics();
        registerSmsObserver();
        return this;
    }

    public AppEnvironment setConfig(final MicrosdUtil.MicrosdAuthListener listener) {
        MicrosdUtil.initialize(AppEnvironment.context, listener);
        return this;
    }

    @SuppressLint("NewApi")
    private void loadScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Below API 17 only getMetrics exists, and it can leave out system decoration such as the
        // navigation bar; later levels report the full physical size through getRealMetrics.
        if (Build.VERSION.SDK_INT < 17)
            wm.getDefaultDisplay().getMetrics(metrics);
        else
            wm.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void registerSmsObserver() {
        try {
            ContentObserver smsObserver = new SmsContentObserver(getContext(), new Handler());
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (Exception e) {
            Logger.error(e, "registerSmsObserver Exception");
        }
    }


    /**
     * Returns null when the package lookup fails.
     */
    public static String getVersionName() {
        String version = null;
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        int version = 0;
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The holder class loads only on the first getInstance call, so the instance is built lazily
     * and once, with class loading giving the thread safety.
     */
    private static class Holder {
        public static final AppEnvironment INSTANCE = new AppEnvironment();
    }
}
