/*
 * Checks whether the activity behind a context is still usable.
 */
package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtil {
    /**
     * True when the activity behind the context is neither finishing nor destroyed.
     */
    public static boolean activityIsAlive(Context context) {
        // Unwraps wrappers such as a themed context until an Activity is found. An application
        // context ends the loop without one, which gives false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
