/*
 * Formats coin counts as cash with two decimals and a dot separator, whatever the device locale.
 */
package com.daltedex.module_pixelpaint.util

import java.util.Locale

object RewardManager {
    /**
     * Coins are cents of cash: 30 shows as "0.30".
     */
    fun formatCashShow(coinNum: Int): String = String.format(Locale.US, "%.2f", coinNum / 100.0)
}
