// Stand-in for com.sdk.telephony.call.state.PhoneStateHandler, a class of an outside call-state
// library that can't be had. Only the native (hidden) code of PhoneReceiver uses it, so no
// members are known.
package com.sdk.telephony.call.state;

public class PhoneStateHandler {
}
