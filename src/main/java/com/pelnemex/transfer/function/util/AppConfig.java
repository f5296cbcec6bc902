/*
 * Holds app-wide values as static fields: non-final screen-size and path fields with defaults,
 * plus version, OS and help-page strings fixed when the class loads.
 */
package com.pelnemex.transfer.function.util;

import android.os.Build;

import com.pelnemex.transfer.function.TransferApp;

import java.util.Locale;

/**
 * @des 全局配置
 */
public class AppConfig {
    //获取屏幕宽度
    public static int screenWidth = 1080;
    //获取屏幕高度
    public static int screenHeight = 1920;

    public static int screenScale = 1;
    //app version
    public static final String version = "v" + TransferApp.getVersionName();
    //临时目录
    public static String tempPath = "";
    //os version
    public static final String osVersion = "Android " + Build.VERSION.RELEASE;
    public static String selectedPath = "";
    /**
     * The locale is read once at class load, so a later locale change keeps the old value.
     */
    public static final String helpUrl = "http://t.transfer.example/?action=help&lang=" + Locale.getDefault().toString();
}
