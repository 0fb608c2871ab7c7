package com.daltedex.smartdialer.login

/**
 * Posted on RxBus when a login succeeds.
 */
class UserLogined(val loginFrom: String?)
