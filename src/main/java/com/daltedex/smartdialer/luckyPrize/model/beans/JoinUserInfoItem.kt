/*
 * Gson-mapped holder for one joined user's avatar URL, read from the avatar_url field.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

data class JoinUserInfoItem(
        /**
         * 头像url
         */
        @SerializedName("avatar_url")
        val avatarUrl: String
)
