/*
 * Checks the ad switch, fetches a native material for its tu and wires it to a container,
 * reporting the outcome through IAdListener. onDestroy undoes the click wiring.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter

import android.view.LayoutInflater

import com.daltedex.dialer.base.advertisement.util.AdUtils
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView
import com.mobutils.android.mediation.api.Materials

/**
 * Shows one native ad of the tu in a container.
 */
class EmbededAdPresenter(private val mTu: Int) {
    private var mContainer: AdContainer? = null

    fun showEmbededAd(container: AdContainer, customView: AdCustomMaterialView?, listener: IAdListener) {
        // Each call reports exactly one of disabled, failed or success; in the first two cases the
        // container is left untouched.
        if (!AdUtils.isAdOpen()) {
            listener.onAdDisable()
            return
        }
        val material = Materials.fetch(mTu)
        if (material == null) {
            listener.onFetchAdFailed()
            return
        }
        mContainer = container
        if (customView != null) {
            container.removeAllViews()
            // The custom layout is inflated before onFetchAdSuccess, so the listener can look up
            // its views in the container.
            LayoutInflater.from(container.context).inflate(customView.layoutRes, container, true)
        }
        container.setOnClickListener { listener.onAdClick() }
        listener.onFetchAdSuccess(material)
    }

    fun onDestroy() {
        // Clearing the click listener releases the IAdListener that the container held.
        mContainer?.setOnClickListener(null)
        mContainer = null
    }
}
