package com.ss.android.common.util;

public class ObjectUtils {

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equal(Object a, Object b) {
        // Uses a's equals, so an asymmetric equals can answer differently when the arguments are
        // swapped.
        return a == b || (a != null && a.equals(b));
    }
}
