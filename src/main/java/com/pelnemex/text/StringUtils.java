/*
 * Static string checks: a regex test for optionally signed integers, and three loops that test a
 * string against an array of candidates by equality, prefix or substring.
 */
package com.pelnemex.text;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 判断 str 是否有数字组成
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        if(TextUtils.isEmpty(str)) {
            return false;
        }
        // Matches an optional leading + or - followed by one or more digits, so "-42" and "+7"
        // pass while "1.5", "-" and " 42" fail. Length is not limited, so values beyond the range
        // of long still pass.
        return Pattern.compile("^(-|\\+)?\\d+$").matcher(str).matches();
    }
    /**
     * 判断字符串是否等于 compareStrings 中的任意一个
     * @param fromStr
     * @param compareStrings
     * @return
     */
    public static boolean equalsAny(String fromStr, String[] compareStrings) {
        // A null or empty fromStr is false even when the array holds an empty string; null entries
        // never match.
        if (TextUtils.isEmpty(fromStr) || compareStrings == null || compareStrings.length == 0) {
            return false;
        }
        for (String str : compareStrings) {
            if (fromStr.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否以 compareStrings 中的任意一个开头
     * @param fromStr
     * @param compareStrings
     * @return
     */
    public static boolean startsWithAny(String fromStr, String[] compareStrings) {
        if (TextUtils.isEmpty(fromStr) || compareStrings == null || compareStrings.length == 0) {
            return false;
        }
        // Entries must not be null, since startsWith throws on a null prefix.
        for (String str : compareStrings) {
            if (fromStr.startsWith(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否包含 compareStrings 中的任意一个
     * @param fromStr
     * @param compareStrings
     * @return
     */
    public static boolean containsAny(String fromStr, String[] compareStrings) {
        if (TextUtils.isEmpty(fromStr) || compareStrings == null || compareStrings.length == 0) {
            return false;
        }
        for (String str : compareStrings) {
            // An empty entry matches any non-empty fromStr, because every string contains the
            // empty string.
            if (fromStr.contains(str)) {
                return true;
            }
        }
        return false;
    }
}
