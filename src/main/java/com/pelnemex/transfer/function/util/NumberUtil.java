/*
 * Reports whether a string parses as a Java int; "1.5", null and values beyond int range give
 * false.
 */
package com.pelnemex.transfer.function.util;

public class NumberUtil {

    public static boolean isNumeric(String s) {
        boolean valid = true;
        try {
            Integer.valueOf(s);
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

}
