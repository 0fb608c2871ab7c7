/*
 * Logs printf-style messages at info, debug and error level. String.format runs only when
 * arguments are given, so a literal % with no arguments is logged as written.
 */
package com.daltedex.base.tplog;

import android.util.Log;

public class TLog {
    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object[] args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
