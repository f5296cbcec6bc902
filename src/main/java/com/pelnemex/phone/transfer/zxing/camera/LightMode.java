/*
 * Reads the light mode setting: only the stored string AUTO gives AUTO; any other value, or none,
 * gives OFF.
 */
package com.pelnemex.phone.transfer.zxing.camera;

import android.content.SharedPreferences;

/**
 * 闪光灯模式：AUTO 时由光线传感器开关
 */
public enum LightMode {
    AUTO,
    OFF;

    public static LightMode fromPreferences(SharedPreferences prefs) {
        String mode = prefs.getString("preferences_front_light_mode", OFF.name());
        return AUTO.name().equals(mode) ? AUTO : OFF;
    }
}
