/*
 * Binds a zhuitou ad into the reward dialog's container and labels it install or open, depending
 * on whether the advertised package is on the device. It shows the matching coupon number from
 * ZhuitouUtil. A click counts one coupon for the model's source once per holder and records a
 * statistic every time. After a click, onResume closes the dialog.
 */
package com.daltedex.module_pixelpaint.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.widget.TextView

import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.common.CouponSourceUtil
import com.daltedex.module_pixelpaint.common.ZhuitouUtil
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel

import rx.subscriptions.CompositeSubscription

/**
 * Shows a zhuitou or naga ad in the reward dialog with the coupons that installing or opening
 * the advertised app gives.
 */
class ZhuitouAdViewHolderNew(
    private val mContext: Context,
    private val mContainer: AdContainer,
    tvAction: TextView,
    private val mDismissListener: DialogInterface.OnDismissListener?,
    subscription: CompositeSubscription
) {
    /**
     * Set by bindData; refreshRewardText does nothing while it is null.
     */
    private var mModel: ZhuitouAdModel? = null

    /** Set by the first click on the ad, which counts one coupon for the model's source today. */
    var isClickZhuiTou = false
        private set

    fun bindData(model: ZhuitouAdModel, gameName: String, gameLevel: Int) {
        mModel = model
        mContainer.removeAllViews()
        // The container is cleared first, so rebinding replaces the old views instead of adding a
        // second copy.
        LayoutInflater.from(mContext).inflate(R.layout.ad_bbase_holder_fetch_reward_failed_dialog, mContainer, true)
        mContainer.findViewById<TextView>(R.id.title).text = model.title
        mContainer.findViewById<TextView>(R.id.desc).text = model.description
        // isInstall is true when the package is missing, so the label reads install for an absent
        // app and open for an installed one.
        mContainer.findViewById<TextView>(R.id.tv_ad_action).text = if (isInstall()) "安装" else "打开"
        refreshRewardText()
        mContainer.setOnClickListener {
            // The flag is never reset, so only the first click per holder adds to the count. It
            // uses the model's couponSource, which is 0 unless the caller set it.
            if (!isClickZhuiTou) {
                isClickZhuiTou = true
                CouponSourceUtil.addTodayCount(model.couponSource)
            }
            // Recorded on every click, not just the first.
            StatRecorder.record("path_direct_ad", hashMapOf<String, Any>("event" to "receive_dialog_direct_ad_click",
                "game_name" to gameName, "game_level" to gameLevel))
        }
    }

    /** The advertised package is not installed yet. */
    fun isInstall(): Boolean = try {
        mContext.packageManager.getPackageInfo(mModel?.pkgName ?: "", 0)
        false
    } catch (e: PackageManager.NameNotFoundException) {
        true
    }

    fun refreshRewardText() {
        val model = mModel ?: return
        // The package is checked again on each call, so calling this after the app is installed
        // switches the text from the install number to the open number.
        mContainer.findViewById<TextView>(R.id.tv_reward).text = if (isInstall()) {
            "安装即得${ZhuitouUtil.getInstallRewardCouponNum(model.isForNaga)}张券"
        } else {
            "打开即得${ZhuitouUtil.getOpenRewardCouponNum(model.isForNaga)}张券"
        }
    }

    /** Back from a click on the ad, the dialog closes and hands itself to the listener. */
    fun onResume(dialog: Dialog) {
        if (isClickZhuiTou) {
            // The listener is told before the dialog is dismissed, and receives the dialog
            // directly.
            mDismissListener?.onDismiss(dialog)
            dialog.dismiss()
        }
    }
}
