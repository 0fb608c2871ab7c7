/*
 * Names the withdraw preference store; e empties every key in it at once.
 */
package com.game.baseutil.withdraw.b;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The user's withdraw records.
 */
public class b {
    public static final String PREFS = "withdraw";

    public static void e() {
        PrefUtil.clear(PREFS);
    }
}
