/*
 * Writes the current auth token under KEY_INIT_TOKEN each time init runs, so the stored value
 * shows which token init last ran under.
 */
package com.daltedex.smartdialer.init;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The app setup that runs again under each new token.
 */
public class InitApp {
    public static final String KEY_INIT_TOKEN = "key_init_token";

    public static void init() {
        PrefUtil.setKey(KEY_INIT_TOKEN, AccountUtil.getAuthToken());
    }
}
