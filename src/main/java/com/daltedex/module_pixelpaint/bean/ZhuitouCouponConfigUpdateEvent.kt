package com.daltedex.module_pixelpaint.bean

/**
 * Posted when the coupon numbers that ZhuitouUtil reads are refreshed.
 */
class ZhuitouCouponConfigUpdateEvent
