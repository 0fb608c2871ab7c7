/*
 * Stores the server clock offset and an activation time in the app preference store.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.pref.PrefUtil;

public class ServerTimeHelper {
    public static final String KEY_SERVER_TIME_OFFSET = "key_server_time_offset";
    public static final String KEY_ACTIVATE_TIME = "key_activate_time";

    /**
     * Keeps how far the server's clock, in seconds, is from this device's.
     */
    public static void setServerTime(long serverTimeSeconds) {
        // The offset is in milliseconds: a server time of 1000s against a device clock of 990000ms
        // stores 10000, so device time plus the offset gives server time.
        PrefUtil.setKey(KEY_SERVER_TIME_OFFSET, serverTimeSeconds * 1000 - System.currentTimeMillis());
    }

    public static void setActivateTime(long activateTime) {
        PrefUtil.setKey(KEY_ACTIVATE_TIME, activateTime);
    }
}
