/*
 * Reports AdUtils.isAdOpen unchanged, so callers need not reach into AdUtils themselves.
 */
package com.tool.componentbase.a;

import com.daltedex.dialer.base.advertisement.util.AdUtils;

public class a_2 {
    public static boolean a() {
        return AdUtils.isAdOpen();
    }
}
