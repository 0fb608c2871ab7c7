/*
 * Gson-mapped video-watch result with the current progress count and the watch limit, both null
 * when absent.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

data class WatchVideoResp(
        // 进度
        @SerializedName("count")
        val count: Int? = null,
        // 观看视频的的限制次数
        @SerializedName("limit_count")
        val limitCount: Int? = null

)
