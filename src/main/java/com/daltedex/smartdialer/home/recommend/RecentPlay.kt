/*
 * Names the recent-play preference store; destroy empties the whole store.
 */
package com.daltedex.smartdialer.home.recommend

import com.daltedex.dialer.base.pref.PrefUtil

/**
 * The games the user played lately.
 */
object RecentPlay {
    const val PREFS = "recent_play"

    fun destroy() = PrefUtil.clear(PREFS)
}
