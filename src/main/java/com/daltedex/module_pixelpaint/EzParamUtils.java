/*
 * Reads integer experiment parameters from EzalterClient and falls back to a default.
 */
package com.daltedex.module_pixelpaint;

import com.daltedex.ezalter.EzalterClient;

public class EzParamUtils {
    /**
     * The experiment parameter, or def when it is unset or not a number.
     */
    public static int getIntValue(String key, int def) {
        try {
            // def is also passed as the client's default, so an unset key parses back to def. A
            // non-numeric or null value makes parseInt throw, and def is returned.
            return Integer.parseInt(EzalterClient.getInstance().getParam(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
