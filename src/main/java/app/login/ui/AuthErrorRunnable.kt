/*
 * Reports a one-key authorization failure on the UI thread: it shows the message looked up for the
 * code, if there is one, then always forwards the code to the page callback.
 */
package app.login.ui

import android.text.TextUtils
import app.login.request.LoginRepository
import login.callback.PageCallback
import login.host.LoginArgs
import app.sky.util.ToastHelper

internal class AuthErrorRunnable(
    private val errorCode: Int,
    private val callback: PageCallback?,
    private val extras: LoginArgs
) : Runnable {
    override fun run() {
        val error = LoginRepository.getRetCodeMessage(errorCode)
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showToastMessage(error)
        }
        callback?.onPageResult(extras, errorCode)
    }
}
