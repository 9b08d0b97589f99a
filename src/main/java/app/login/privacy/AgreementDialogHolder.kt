package app.login.privacy

import android.annotation.SuppressLint

/**
 * 隐私协议弹框
 */
object AgreementDialogHolder {
    /**
     * 隐私协议弹框
     */
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var dialog: AgreementDialog? = null
}
