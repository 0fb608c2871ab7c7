// Stand-in for the KProgressHUD loading view, which no registry here serves: a plain dialog
// with a spinner.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class KProgressHUD private constructor(context: Context) {
    private val mDialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    val isShowing: Boolean
        get() = mDialog.isShowing

    fun show(): KProgressHUD {
        mDialog.show()
        return this
    }

    /** Dismisses it. */
    fun c() {
        mDialog.dismiss()
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = KProgressHUD(context)
    }
}
