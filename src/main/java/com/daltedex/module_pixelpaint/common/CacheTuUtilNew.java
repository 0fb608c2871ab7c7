/*
 * Sends one cache request per tu in AdsConstant's table-screen list, preparing the materials that
 * PopupAdPresenter.showCacheTableScreenTu takes with Materials.fetchCached.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.smartdialer.commercial.AdsConstant;
import com.mobutils.android.mediation.api.Materials;

public class CacheTuUtilNew {
    /**
     * Asks the ad SDK to keep the table-screen tus cached.
     */
    public static void initCacheTu() {
        for (int tu : AdsConstant.getCacheTableScreenList()) {
            Materials.cache(tu);
        }
    }
}
