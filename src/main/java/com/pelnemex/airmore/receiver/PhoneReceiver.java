/*
 * Reacts to phone broadcasts through a native onReceive and two native a overloads, while its one
 * Java method, endPhone, tries to hang up the current call through the telephony binder.
 * Call-tracking values are static, so all instances share them along with one lock object, and the
 * static block sets them after fixHelper.fixfunc runs at class load.
 */
package com.pelnemex.airmore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.internal.telephony.aidl.ITelephony;
import com.pelnemex.common.logger.Logger;
import com.sdk.telephony.call.state.PhoneStateHandler;
import com.ali.fixHelper;

import java.lang.reflect.Method;

public class PhoneReceiver extends BroadcastReceiver {
    private static final Object lock;
    private static boolean isCallEnded;
    private static boolean isCallAnswered;
    private static long lastEventTime;
    private static String lastNumber;
    private static String lastState;
    private static String incomingNumber;
    private static PhoneStateHandler phoneStateHandler;
    private static int ringCount;
    @Override
    public native void onReceive(Context context, Intent intent);
    public native void a(Context context, String phoneNumber, CallState callState);
    /**
     * Three call outcomes that the native a(Context, String, CallState) overload takes as its
     * third argument.
     */
    public enum CallState {
        CallRinging,
        CallAnswer,
        CallMiss
    }
    public native void a(Context context, Intent intent);
    /**
     * Returns endCall's result from the first route that does not throw, or false if both throw; a
     * first route that returns false without throwing never reaches the fallback.
     */
    public static boolean endPhone(Context context) {
        boolean isSuccess = false;
        try {
            Logger.log("PhoneReceiver", "endPhone");
            Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            // Context.TELEPHONY_SERVICE is the "phone" service name; a null binder here ends in an
            // exception, which moves control to the fallback.
            IBinder binder = (IBinder) method.invoke(null, Context.TELEPHONY_SERVICE);
            ITelephony telephony = ITelephony.ITelephonyStub.asInterface(binder);
            isSuccess = telephony.endCall();
        } catch (Exception e) {
            Logger.log("PhoneReceiver", "endPhone ex1: " + e.getMessage());
            // Fall back to the hidden getITelephony method of TelephonyManager
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The null parameter-type array selects the no-argument method, and setAccessible
                // is needed because it is hidden.
                Method method = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class<?>[]) null);
                method.setAccessible(true);
                ITelephony telephonyService = (ITelephony) method.invoke(telephonyManager, (Object[]) null);
                isSuccess = telephonyService.endCall();
            } catch (Exception ex) {
                Logger.log("PhoneReceiver", "endPhone ex2: " + ex.getMessage());
            }
        }
        return isSuccess;
    }
    static {
        fixHelper.fixfunc(new int[]{12045, 12046, 12047});
        lock = new Object();
        // The four reference fields stay null; only the flags, counter and timestamp get explicit
        // starting values.
        isCallEnded = false;
        isCallAnswered = false;
        ringCount = 0;
        lastEventTime = 0L;
    }
}
