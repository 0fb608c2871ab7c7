/*
 * Implements the function type (T) -> Unit, so it can go wherever a dismiss lambda is expected,
 * such as LuckyPrizeRecordDialog.setDismissListener with T as that dialog; the dialog argument
 * itself is ignored.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import rx.Subscriber

/**
 * Given to the dialog that a subscriber's onNext showed: on its dismiss the subscriber is
 * released and the record dialog can be shown again.
 */
class OnNextDismissListener<T>(private val subscriber: Subscriber<*>) : (T) -> Unit {
    override fun invoke(dialog: T) {
        subscriber.unsubscribe()
        LuckyPrizeRecordManager.isRecordDialogShowing = false
    }
}
