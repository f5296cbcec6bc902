/*
 * Accessibility service whose event, interrupt and connect callbacks are all native, so its
 * handling lives outside Java; the static block only calls fixHelper.fixfunc at class load.
 */
package com.pelnemex.airmore.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.ali.fixHelper;

public class NotifyAccessibilityService extends AccessibilityService {
    @Override
    public native void onAccessibilityEvent(AccessibilityEvent event);
    @Override
    public native void onInterrupt();
    @Override
    protected native void onServiceConnected();
    static {
        fixHelper.fixfunc(new int[]{992, 993, 994});
    }
}
