/*
 * Callbacks an ad presenter uses to report a fetched material, a failed fetch, the ad switch being
 * off, or a click on the ad.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener

import com.mobutils.android.mediation.api.IMaterial

interface IAdListener {
    fun onFetchAdSuccess(material: IMaterial?)
    fun onFetchAdFailed()
    fun onAdDisable()
    fun onAdClick()
}
