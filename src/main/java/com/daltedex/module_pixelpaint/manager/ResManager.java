/*
 * Points at a slices folder inside the app's internal files directory; this only builds the path
 * and does not create the folder.
 */
package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

public class ResManager {
    /**
     * The directory of the picture slices.
     */
    public static String getSlicesDir() {
        return new File(BaseUtil.getAppContext().getFilesDir(), "slices").getAbsolutePath();
    }
}
