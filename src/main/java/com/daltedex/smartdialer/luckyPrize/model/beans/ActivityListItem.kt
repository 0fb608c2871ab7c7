package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One lucky prize activity of activity_list and the user's bets on it.
 */
data class ActivityListItem(
        @SerializedName("award")
        val award: Int? = null,
        @SerializedName("my_count")
        val myCount: Int = 0,
        @SerializedName("my_limit_count")
        val myLimitCount: Int? = null
) : Serializable
