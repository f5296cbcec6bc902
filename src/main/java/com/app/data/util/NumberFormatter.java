package com.app.data.util;

import android.telephony.PhoneNumberUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Turns an international "+CC..." number into the local digits used as a key in the contact
 * number maps, so "+86 138 0013 8000" and "13800138000" give the same key.
 */
public class NumberFormatter {

    public static String format(String number) {
        String country = Locale.getDefault().getCountry();
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsed = util.parse(number, country);
            // a number of the phone's own country is written in its national form
            if (parsed.getCountryCode() == util.getCountryCodeForRegion(country))
                return PhoneNumberUtils.stripSeparators(util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException e) {
            // no phone number: kept as written below
        }
        // numbers of other countries keep their international form
        String formatted = PhoneNumberUtils.formatNumber(number, country);
        return formatted == null ? number : PhoneNumberUtils.stripSeparators(formatted);
    }
}
