/*
 * Reads a dimension resource through the app context and returns it as whole pixels for the
 * current screen density.
 */
package com.game.baseutil;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class a_2 {
    /**
     * The dimension resource in pixels.
     */
    public static int a(int dimenRes) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
