// Stand-in for the hidden platform AIDL interface com.android.internal.telephony.ITelephony,
// which no SDK or Maven artifact serves. Only PhoneReceiver.endPhone uses it: asInterface wraps
// the platform binder and endCall is called by reflection where the platform still has it.
package com.internal.telephony.aidl;

import android.os.IBinder;

import java.lang.reflect.Method;

public interface ITelephony {

    boolean endCall() throws Exception;

    abstract class ITelephonyStub {

        public static ITelephony asInterface(IBinder binder) throws Exception {
            Method asInterface = Class.forName("com.android.internal.telephony.ITelephony$Stub")
                    .getMethod("asInterface", IBinder.class);
            final Object service = asInterface.invoke(null, binder);
            return new ITelephony() {
                @Override
                public boolean endCall() throws Exception {
                    return (Boolean) service.getClass().getMethod("endCall").invoke(service);
                }
            };
        }
    }
}
