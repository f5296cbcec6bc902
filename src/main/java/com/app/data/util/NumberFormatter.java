package com.app.data.util;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Turns an international "+CC..." number into the local digits used as a key in the contact
 * number maps, so "+86 138 0013 8000" and "13800138000" give the same key.
 */
public class NumberFormatter {

    public static String format(String number) {
        // formatNumber writes a number of the phone's own country in its national form; numbers
        // of other countries keep their international form.
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        // When formatNumber gives null, the input comes back unchanged, separators included. It
        // may then not match keys built from other forms of the number.
        return formatted == null ? number : PhoneNumberUtils.stripSeparators(formatted);
    }
}
