/*
 * Reads the global ad switch from the app preference store; ads count as on until key_ad_open is
 * saved as false.
 */
package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.dialer.base.pref.PrefUtil;

public class AdUtils {
    /**
     * The app's one stored ad switch.
     */
    public static final String KEY_AD_OPEN = "key_ad_open";

    public static boolean isAdOpen() {
        return PrefUtil.getKeyBoolean(KEY_AD_OPEN, true);
    }
}
