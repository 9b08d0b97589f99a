package com.selmetix.share.ui

import android.app.Activity
import android.app.Dialog
import com.selmetix.lib.pui.dialog.PLoadingDialog
import java.lang.ref.WeakReference

/**
 * The loading dialog shown while a share request is built; DismissLoadingTask cancels it.
 */
object LoadingDialog {
    var dialogRef: WeakReference<Dialog>? = null

    @JvmStatic
    fun show(activity: Activity?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        dialogRef?.get()?.dismiss()
        val dialog = PLoadingDialog(activity)
        dialog.setCancelable(true)
        dialog.show()
        dialogRef = WeakReference(dialog)
    }
}
