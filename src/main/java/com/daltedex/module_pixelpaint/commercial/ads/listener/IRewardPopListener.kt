/*
 * Adds show, video-complete, close and reward callbacks to IAdListener; PopupAdPresenter always
 * passes null payloads.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener

/**
 * Callbacks of an interstitial or reward video.
 */
interface IRewardPopListener : IAdListener {
    fun onAdShow()
    fun onVideoComplete()
    fun onAdClose(payloads: List<Any>?)
    fun onReward(payloads: List<Any>?)
}
