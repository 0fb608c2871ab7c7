/*
 * Answers zhuitou ad questions from experiment parameters and from the stored watch-video
 * strategy, counting its daily coupons under COUPON_SOURCE.
 */
package com.daltedex.module_pixelpaint.common

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.EzParamUtils

/**
 * The zhuitou ad's switch, daily limit and coupon numbers.
 */
object ZhuitouUtil {
    const val COUPON_SOURCE = 38

    /** The experiment parameter zhuitou_ad_switch, on unless it is 0. */
    fun canShowZhuiTouAd() = EzParamUtils.getIntValue("zhuitou_ad_switch", 1) != 0

    /**
     * The limit comes from the parameter coupon_source_limit_38, and is 5 when that is unset.
     */
    fun isTodayLimit() = CouponSourceUtil.isTodayLimit(COUPON_SOURCE)

    /**
     * The numbers come from the watch-video strategy that AdUtils.fetchWatchVideoStrategy stores.
     */
    fun getInstallRewardCouponNum(forNaga: Boolean?) =
        PrefUtil.getKeyInt(if (forNaga == true) "naga_install_coupon_num" else "install_coupon_num", 3)

    /**
     * As with the install number, only forNaga true picks the naga key. False or null read the
     * plain key, which defaults to 1 here and to 3 for install.
     */
    fun getOpenRewardCouponNum(forNaga: Boolean?) =
        PrefUtil.getKeyInt(if (forNaga == true) "naga_open_coupon_num" else "open_coupon_num", 1)
}
