/*
 * Turns a cancel into onReject and passes the stored CustomDialog rather than the interface given
 * to onCancel; a null callback makes it do nothing.
 */
package app.login.dialog

import android.content.DialogInterface

class DialogCancelListener(val callback: DialogCallback?,
                           val dialog: CustomDialog
) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        callback?.onReject(dialog)
    }
}
