/*
 * Typed reads and writes over SharedPreferences. The key methods all use one app_pref file, while
 * getPrefs and clear can reach any named file. Every access goes through BaseUtil's context, so a
 * call made before that context is set throws NullPointerException.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class PrefUtil {
    /**
     * The preferences file of the given name; each per-user store keeps its own.
     */
    public static SharedPreferences getPrefs(String name) {
        return BaseUtil.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Wipes the preferences file of the given name.
     */
    public static void clear(String name) {
        // apply writes to disk in the background: a read made right after the call already sees
        // the change, but a crash before the disk write can lose it.
        getPrefs(name).edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return getPrefs("app_pref");
    }

    public static int getKeyInt(String key, int def) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning def.
        return prefs().getInt(key, def);
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String getKeyString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void deleteKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
