/*
 * One shared click throttle for the whole app.
 */
package com.daltedex.module_pixelpaint.util;

import android.os.SystemClock;

public class FastClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static final FastClickUtils sInstance = new FastClickUtils();
    /**
     * Starting at minus the interval means the very first call never counts as fast, because now
     * is at least 0.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public static FastClickUtils getInstance() {
        return sInstance;
    }

    /**
     * True when the previous call was less than MIN_CLICK_INTERVAL ago.
     */
    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - mLastClickTime < MIN_CLICK_INTERVAL;
        // Every call updates the time, even one judged fast. Taps at 1000ms and 1300ms make the
        // second fast, and a third tap at 1700ms is also fast.
        mLastClickTime = now;
        return fast;
    }
}
