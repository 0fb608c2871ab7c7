/*
 * Each tap on the get-coupon button creates a new reward-video presenter. Each presenter's cleanup
 * is tied to the dialog's subscription through one CompositeSubscription.
 */
package com.daltedex.module_pixelpaint.view

import android.app.Dialog
import android.view.View
import android.widget.ImageView

import com.daltedex.dialer.base.project.R
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter
import com.daltedex.module_pixelpaint.common.CouponSourceUtil
import com.daltedex.smartdialer.commercial.AdsConstant
import com.mobutils.android.mediation.api.IMaterial

import rx.subscriptions.CompositeSubscription
import rx.subscriptions.Subscriptions

/**
 * A tap on ivGetCoupon plays a reward video; its reward counts one coupon for COUPON_SOURCE
 * and hides the button and its tip. Each video is released on clear() or when the dialog's
 * subscription ends.
 */
class WatchVideoRewardCouponHelper(
    private val mDialog: Dialog,
    private val mIvGetCoupon: ImageView,
    subscription: CompositeSubscription
) {
    private val mVideos = CompositeSubscription()

    init {
        // Adding mVideos to the dialog's subscription means that unsubscribing the dialog's
        // subscription also unsubscribes every video entry, which destroys each presenter.
        subscription.add(mVideos)
        mIvGetCoupon.setOnClickListener { playVideo() }
    }

    private fun playVideo() {
        // A new presenter is made per tap, so repeated taps each fetch and show their own video.
        val presenter = PopupAdPresenter(mDialog.context, AdsConstant.AD_GAME_ADD_REWARD_COUPON,
            object : IRewardPopListener {
                // Only the reward callback acts. The other callbacks are empty, so a failed or
                // disabled fetch leaves the button as it was.
                override fun onReward(payloads: List<Any>?) {
                    CouponSourceUtil.addTodayCount(COUPON_SOURCE)
                    mIvGetCoupon.visibility = View.GONE
                    mDialog.findViewById<View>(R.id.ivCouponTips).visibility = View.GONE
                }

                override fun onAdShow() {
                }

                override fun onVideoComplete() {
                }

                override fun onAdClose(payloads: List<Any>?) {
                }

                override fun onFetchAdSuccess(material: IMaterial?) {
                }

                override fun onFetchAdFailed() {
                }

                override fun onAdDisable() {
                }

                override fun onAdClick() {
                }
            })
        // Registered before showing, so the presenter is destroyed even if the dialog closes while
        // the video plays.
        mVideos.add(Subscriptions.create { presenter.onDestroy() })
        presenter.showRewardVideo()
    }

    fun clear() {
        mIvGetCoupon.setOnClickListener(null)
        // clear unsubscribes and removes every entry, destroying each presenter, while mVideos
        // stays usable for later taps.
        mVideos.clear()
    }

    companion object {
        const val COUPON_SOURCE = 44
    }
}
