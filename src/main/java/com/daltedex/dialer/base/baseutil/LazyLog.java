/*
 * Logs a throwable with its stack trace at warning level under the tag LazyLog.
 */
package com.daltedex.dialer.base.baseutil;

import android.util.Log;

public class LazyLog {
    public static void print(Throwable e) {
        Log.w("LazyLog", e);
    }
}
