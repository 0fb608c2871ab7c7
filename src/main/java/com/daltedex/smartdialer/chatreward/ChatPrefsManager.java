/*
 * Names the chat reward preference store; clearData empties every key in it at once.
 */
package com.daltedex.smartdialer.chatreward;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The user's chat reward state.
 */
public class ChatPrefsManager {
    public static final String PREFS = "chat_prefs";

    public static void clearData() {
        PrefUtil.clear(PREFS);
    }
}
