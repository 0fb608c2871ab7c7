// Stand-in for the upgrade service, which can't be had here: it keeps the token it is given.
package com.daltedex.ezdist

object EzUpgradeClient {
    var token: String? = null
}
