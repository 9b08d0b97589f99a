/*
 * Closes the loading dialog that LoadingDialog.dialogRef points to, when there is one and it is
 * showing.
 */
package app.share.dialog

import com.selmetix.share.ui.LoadingDialog

object DismissLoadingTask : Runnable {
    override fun run() {
        val reference = LoadingDialog.dialogRef
        if (reference != null && reference.get()?.isShowing == true) {
            try {
                LoadingDialog.dialogRef?.get()?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The reference is cleared even if cancel threw, so the next run finds nothing to
            // dismiss.
            LoadingDialog.dialogRef = null
        }
    }
}
