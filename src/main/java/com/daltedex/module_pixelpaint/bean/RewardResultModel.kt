package com.daltedex.module_pixelpaint.bean

/**
 * What a game screen awards, and which ads the reward dialog may show with it.
 */
class RewardResultModel(
    var coinNum: Int = 0,
    var couponNum: Int = 0,
    var beanNum: Int = 0,
    var actionBtnText: String = "",
    var isLandscape: Boolean = false,
    var showCash: Boolean = false,
    var showZhuitouAd: Boolean = false,
    var showBottomStreamAd: Boolean = false,
    var showWatchVideoBtn: Boolean = false,
    var showTableScreenAd: Boolean = false,
    var streamTu: Int = 0,
    var gameName: String = "",
    var gameCode: String = "",
    var gameLevel: Int = 0,
    var from: String = ""
)
