/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: at density 2.75, 10dp is
 * 27.5 and becomes 28px.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {
    public static int dp2px(int dp) {
        return Math.round(dp * BaseUtil.getAppContext().getResources().getDisplayMetrics().density);
    }
}
