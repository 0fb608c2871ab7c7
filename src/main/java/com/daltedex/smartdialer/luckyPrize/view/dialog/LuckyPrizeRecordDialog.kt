/*
 * Dialog fragment that turns a LuckyPrizeRecord from its arguments into one text line per activity
 * and shows them in a plain TextView. Build it with newInstance, since onCreateView reads the
 * record back from the "record" argument; without it the dialog shows the no-record text. On start
 * it raises LuckyPrizeRecordManager.isRecordDialogShowing and attaches the show listener; on
 * dismiss it hands itself to the dismiss callback, and nothing in this class lowers the flag
 * again.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeRecord

/**
 * Shows the user's lucky prize record, one line per activity.
 */
class LuckyPrizeRecordDialog : BaseDialogFragment() {
    private var mDismissListener: ((LuckyPrizeRecordDialog) -> Unit)? = null
    private var mOnShowListener: DialogInterface.OnShowListener? = null

    fun setDismissListener(listener: (LuckyPrizeRecordDialog) -> Unit) {
        mDismissListener = listener
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener) {
        mOnShowListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val record = arguments?.getSerializable("record") as LuckyPrizeRecord?
        val lines = record?.activityList.orEmpty().map { "奖金${it.award ?: 0}：投注${it.myCount}次" }
        // A null award prints as 0, so award 5 with myCount 2 reads 奖金5：投注2次; an absent or empty
        // activity list shows 暂无记录 instead.
        return TextView(inflater.context).apply {
            text = if (lines.isEmpty()) "暂无记录" else lines.joinToString("\n")
        }
    }

    override fun onStart() {
        LuckyPrizeRecordManager.isRecordDialogShowing = true
        // A null listener clears any earlier one; a null dialog skips the call.
        dialog?.setOnShowListener(mOnShowListener)
        super.onStart()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDismissListener?.invoke(this)
    }

    companion object {
        fun newInstance(record: LuckyPrizeRecord) = LuckyPrizeRecordDialog().apply {
            arguments = Bundle().apply { putSerializable("record", record) }
        }
    }
}
