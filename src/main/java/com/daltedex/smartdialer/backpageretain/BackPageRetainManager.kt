/*
 * Names the preference store for back-page retain offers; clearUserInfo wipes every key in it at
 * once.
 */
package com.daltedex.smartdialer.backpageretain

import com.daltedex.dialer.base.pref.PrefUtil

/**
 * What the back-page retain offers showed to the user.
 */
object BackPageRetainManager {
    const val PREFS = "back_page_retain"

    fun clearUserInfo() = PrefUtil.clear(PREFS)
}
