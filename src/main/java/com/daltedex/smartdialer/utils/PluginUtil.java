/*
 * Locates the plugins folder inside the app's private files directory; prepare creates it with any
 * missing parents, which needs TPApplication's context already set.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.smartdialer.TPApplication;

import java.io.File;

public class PluginUtil {
    /**
     * Makes the directory that plugins are kept in.
     */
    public static void prepare() {
        getPluginDir().mkdirs();
    }

    public static File getPluginDir() {
        return new File(TPApplication.getAppContext().getFilesDir(), "plugins");
    }
}
