/*
 * Names the user preference store and its profile key; destroy empties the whole store, profile
 * included.
 */
package com.daltedex.smartdialer.pref;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The logged-in user's data.
 */
public class UserPref {
    public static final String PREFS = "user_pref";
    public static final String KEY_USER_PROFILE = "user_profile";

    public static void destroy() {
        PrefUtil.clear(PREFS);
    }
}
