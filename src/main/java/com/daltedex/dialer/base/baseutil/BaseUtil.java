/*
 * Keeps one static context that PrefUtil, ResManager and DimentionUtil read; getAppContext returns
 * null until setAppContext has run.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

/**
 * Holds the application context, set by TPApplication.onCreate.
 */
public class BaseUtil {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
