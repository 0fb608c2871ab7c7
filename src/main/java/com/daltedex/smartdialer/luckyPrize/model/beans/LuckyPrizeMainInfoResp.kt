/*
 * Gson-mapped main-screen response. It holds the polling interval for status refreshes, the
 * seconds until a video-free join is allowed, the activity list, and a joined-phase record that
 * may be null.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

data class LuckyPrizeMainInfoResp(
        /**
         * 拉取状态的轮询间隔
         */
        @SerializedName("polling_seconds")
        val pollingSeconds: Long,
        /**
         * 免视频拉新的距离下一次允许加入的秒数
         */
        @SerializedName("no_video_join")
        var noVideoJoin: Int = 0,

        @SerializedName("activity_list")
        /**
         * 活动列表
         */
        val activityList: MutableList<ActivityListItem>,

        @SerializedName("join_phase_dict")
        val joinPhaseDict: JoinPhaseDict?
)
