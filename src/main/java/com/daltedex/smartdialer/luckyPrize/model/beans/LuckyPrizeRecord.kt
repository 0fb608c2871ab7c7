package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The user's lucky prize record: the activities that the user bet on.
 */
data class LuckyPrizeRecord(
        @SerializedName("activity_list")
        val activityList: List<ActivityListItem>? = null
) : Serializable
