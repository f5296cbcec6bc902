package com.ali;

/**
 * Stand-in for the hot-fix runtime's registrar. On a phone, fixfunc binds the method ids it is given
 * to bodies shipped in native code. Those bodies can't be had, so this registers nothing and the
 * {@code native} methods stay without a body.
 */
public class fixHelper {
    public static void fixfunc(int[] ids) {
    }
}
