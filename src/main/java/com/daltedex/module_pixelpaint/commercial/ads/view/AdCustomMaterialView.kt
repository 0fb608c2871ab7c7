package com.daltedex.module_pixelpaint.commercial.ads.view

/**
 * The layout that EmbededAdPresenter inflates into the ad container.
 */
class AdCustomMaterialView(val layoutRes: Int)
