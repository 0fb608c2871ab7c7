/*
 * Small conversions; toLong maps a null Integer to 0 instead of throwing on unboxing.
 */
package com.daltedex.module_pixelpaint.util;

public class ValueOf {
    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static long toLong(Integer value) {
        return value == null ? 0L : value;
    }
}
