/*
 * Daily per-source coupon counters kept in the app preference store, with one key per source and
 * day.
 */
package com.daltedex.module_pixelpaint.common

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.EzParamUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts the coupons given today per coupon source. Each source's daily limit is the experiment
 * parameter coupon_source_limit_<source>, 5 by default.
 */
object CouponSourceUtil {
    /**
     * The device's local date is part of the key, so counts start again at 0 each day without any
     * clearing; for example, source 38 uses coupon_source_38_ followed by today's yyyyMMdd.
     */
    private fun key(source: Int) =
        "coupon_source_${source}_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun getTodayCount(source: Int) = PrefUtil.getKeyInt(key(source), 0)

    fun addTodayCount(source: Int) = PrefUtil.setKey(key(source), getTodayCount(source) + 1)

    /**
     * The limit is reached once the count equals it: with the default of 5, the fifth
     * addTodayCount makes this true.
     */
    fun isTodayLimit(source: Int) =
        getTodayCount(source) >= EzParamUtils.getIntValue("coupon_source_limit_$source", 5)
}
