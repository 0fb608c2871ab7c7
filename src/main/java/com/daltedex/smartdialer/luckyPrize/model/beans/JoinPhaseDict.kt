/*
 * Gson-mapped record of the user's progress in the invite activity. Its derived flags sort the
 * award type and tell whether any phase has been reached.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

/**
 * 已经参加拉新活动的次数
 */
data class JoinPhaseDict(

        /**
         * 阶段次数
         */
        @SerializedName("phase")
        var phase: Int = 0,
        /**
         奖励金额
         */
        @SerializedName("award")
        val award: Int,
        /**
         * 红包剩余个数-服务器数据
         */
        @SerializedName("cash")
        val cash: Int = 0,
        /**
         现金类型（cash，coins）
         */
        @SerializedName("award_type")
        val awardType: String
) {
    /**
     * Only the exact lowercase values match, so any other awardType makes both isCash and isCoin
     * false.
     */
    val isCash: Boolean
        get() = awardType == "cash"
    val isCoin: Boolean
        get() = awardType == "coins"
    /**
     * A phase of 0 counts as empty.
     */
    val isNotEmpty: Boolean
        get() = phase != 0

}
