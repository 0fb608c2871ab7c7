/*
 * Names the preference store of met send rules; clearData removes every key in it together.
 */
package com.daltedex.smartdialer.chatreward;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The chat reward send rules the user has met.
 */
public class SendRulesManager {
    public static final String PREFS = "send_rules";

    public static void clearData() {
        PrefUtil.clear(PREFS);
    }
}
