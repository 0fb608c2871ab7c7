/*
 * RxJava subscriber for the request sent when the record button is clicked. On failure or a bad
 * response it calls c() on the loading HUD and shows a centered toast. On success it builds a
 * LuckyPrizeRecordDialog and adds it through the activity's fragment manager, deferring c() and
 * the listener's onShow until the dialog is shown.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import androidx.fragment.app.FragmentActivity

import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeRecord
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.kaopiz.kprogresshud.KProgressHUD

import rx.Subscriber

/**
 * 点击查看记录按钮时请求记录数据的subscriber
 * @param loadingDialog loading框
 * @param activity 调用[LuckyPrizeRecordManager.showRecordDialog]方法所在的页面的activity
 */
class ShowRecordDialogSubscriber(private val loadingDialog: KProgressHUD,
                                 private val activity:FragmentActivity,
                                 private val luckyPrizeRecordListener: LuckyPrizeRecordManager.LuckyPrizeRecordListener):
        Subscriber<BaseResponse<LuckyPrizeRecord>>() {
    /**
     * c() runs even when the activity is dead; only the toast needs a live activity.
     */
    override fun onError(e: Throwable) {
        loadingDialog.c()
        if (ContextUtil.activityIsAlive(activity))
            ToastUtil.showMessageInCenter(activity,"网络异常，请检查网络后重试～")

    }

    /**
     * Nothing to do here; all handling happens in onNext and onError.
     */
    override fun onCompleted() {
    }

    override fun onNext(response: BaseResponse<LuckyPrizeRecord>?) {
        // If the activity is gone, return without touching the HUD.
        if (!ContextUtil.activityIsAlive(activity)) return
        // Any result code other than 2000, or a missing body, counts as a service error.
        if (response == null || response.resultCode != 2000 || response.result == null) {
            loadingDialog.c()
            ToastUtil.showMessageInCenter(activity,"服务异常，请稍后重试～")
        } else {
            val transaction = activity.supportFragmentManager.beginTransaction()
            // The !! is backed by the null check above.
            val luckyPrizeRecordDialog = LuckyPrizeRecordDialog.newInstance(response.result!!)
            // 弹框dismiss后，重新开启可弹框状态
            luckyPrizeRecordDialog.setDismissListener(OnNextDismissListener<LuckyPrizeRecordDialog>(this))
            // The HUD stays up while the fragment transaction is pending.
            luckyPrizeRecordDialog.setOnShowListener {
                loadingDialog.c()
                luckyPrizeRecordListener.onShow()
            }
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where commit would throw.
            transaction.add(luckyPrizeRecordDialog, "lucky_prize_record").commitAllowingStateLoss()
        }
    }

}
