/*
 * Shows an interstitial or a reward video through the ad SDK and turns its close and reward
 * callbacks into IRewardPopListener calls. onDestroy releases the material and drops the listener;
 * after that, show does nothing.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter

import android.content.Context

import com.daltedex.dialer.base.advertisement.util.AdUtils
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.smartdialer.commercial.AdsConstant
import com.mobutils.android.mediation.api.IMaterial
import com.mobutils.android.mediation.api.IPopupMaterial
import com.mobutils.android.mediation.api.Materials

/**
 * Shows an interstitial or a reward video of the tu.
 */
class PopupAdPresenter(context: Context, private val mTu: Int, private var mListener: IRewardPopListener?) {
    private var mMaterial: IMaterial? = null

    /**
     * Shows the interstitial cached for a cache table-screen tu.
     */
    fun showCacheTableScreenTu() {
        // A tu that is not a cache table-screen tu passes null, which reports onFetchAdFailed.
        show(if (AdsConstant.isCacheTableScreenTu(mTu)) Materials.fetchCached(mTu) else null)
    }

    fun showRewardVideo() {
        show(Materials.fetch(mTu))
    }

    private fun show(material: IMaterial?) {
        // After onDestroy the listener is null, and show returns without any callback.
        val listener = mListener ?: return
        if (!AdUtils.isAdOpen()) {
            listener.onAdDisable()
            return
        }
        // A null material also fails this check, so an empty fetch reports onFetchAdFailed.
        if (material !is IPopupMaterial) {
            listener.onFetchAdFailed()
            return
        }
        mMaterial = material
        // Success is reported before the material is shown, and onAdShow after show returns.
        listener.onFetchAdSuccess(material)
        material.show(object : IPopupMaterial.Listener {
            // These callbacks read mListener when they fire, so none of them reach the listener
            // after onDestroy.
            override fun onClose() {
                mListener?.onAdClose(null)
            }

            override fun onReward() {
                // A reward reports onVideoComplete before onReward.
                mListener?.onVideoComplete()
                mListener?.onReward(null)
            }
        })
        listener.onAdShow()
    }

    fun onDestroy() {
        mMaterial?.destroy()
        mMaterial = null
        mListener = null
    }
}
