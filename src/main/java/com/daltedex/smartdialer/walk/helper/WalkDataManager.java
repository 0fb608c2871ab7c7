/*
 * Names the walk data preference store; clearData deletes every key in it together.
 */
package com.daltedex.smartdialer.walk.helper;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The user's walk steps and rewards.
 */
public class WalkDataManager {
    public static final String PREFS = "walk_data";

    public static void clearData() {
        PrefUtil.clear(PREFS);
    }
}
