/*
 * Entry point for the lucky prize record: it refuses to start while a record dialog is up, shows a
 * progress HUD, and fetches the record through GameCenterService with the user's auth token. The
 * Rx chain subscribes on BackgroundExecutor's scheduler and delivers on the main thread to
 * ShowRecordDialogSubscriber, which receives the HUD, the activity and the listener. The shared
 * flag is raised in LuckyPrizeRecordDialog.onStart and lowered by OnNextDismissListener.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import androidx.fragment.app.FragmentActivity

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import com.kaopiz.kprogresshud.KProgressHUD

import rx.android.schedulers.AndroidSchedulers

object LuckyPrizeRecordManager {
    interface LuckyPrizeRecordListener {
        fun onShow()
    }

    /**
     * Set while a record dialog is up, so a second tap shows no second one.
     */
    var isRecordDialogShowing = false

    /**
     * Shows the loading HUD and asks the server for the user's record; ShowRecordDialogSubscriber
     * shows it.
     */
    fun showRecordDialog(activity: FragmentActivity, listener: LuckyPrizeRecordListener) {
        if (isRecordDialogShowing) {
            return
        }
        val loadingDialog = KProgressHUD.create(activity).show()
        NetHandler.createService(GameCenterService::class.java)
            .getLuckyPrizeRecord(AccountUtil.getAuthToken())
            .subscribeOn(BackgroundExecutor.postui())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowRecordDialogSubscriber(loadingDialog, activity, listener))
    }
}
