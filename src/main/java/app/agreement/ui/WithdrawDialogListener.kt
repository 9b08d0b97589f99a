/*
 * Handles the withdraw dialog's result: confirming does nothing, while rejecting withdraws
 * agreement. A rejection may report the revocation to the server. It then clears the stored
 * agreement flag in the cache and in the default shared preferences. Finally it schedules
 * ExitAppTask to run on the UI thread two seconds later. The report's outcome is only logged.
 */
package app.agreement.ui

import android.content.DialogInterface
import android.preference.PreferenceManager
import app.login.LoginHelper
import app.login.callback.DataCallback
import app.login.dialog.DialogCallback
import app.login.privacy.AgreementUtils
import app.login.privacy.PrivacyQueryBundle
import app.login.privacy.PrivacyRevokeCall
import app.sky.login.site.SiteManager
import app.sky.util.LogUtils
import app.sky2.ValueHolder
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import com.selmetix.sky.SkyProcessor
import com.selmetix.util.LiteCache

class WithdrawDialogListener(private val activity: AgreementWebViewActivity) : DialogCallback {
  override fun onConfirm(customDialog: DialogInterface) {}
  override fun onReject(customDialog: DialogInterface) {
    val dataCallback: DataCallback<Boolean> =
      WithdrawResultCallback()
    val privacyConfig = LoginHelper.agreementConfig
    // The report is sent only when SDK agreement updates are enabled and the agreement dialog is
    // flagged as showing; otherwise only local state is cleared.
    if (privacyConfig.enableSdkUpdateAgreement && AgreementUtils.dialogShowing) {
      val privacy = privacyConfig.userPrivacyMata
      // 隐私协议：用户取消授权上报
      LogUtils.log("隐私协议：用户取消授权上报")
      PrivacyQueryBundle().setRequestData(
        SkyProcessor.Holder.INSTANCE.accountId,
        privacyConfig.getCustomUserType(), privacy.id,
        privacyConfig.platformType,
        privacy.version,
        ""
      )
        .setAppClass(0xB5D).setCommandId(0x4697).setListener(PrivacyRevokeCall(dataCallback))
        .setSkyLog(ValueHolder("隐私协议-用户撤销授权")).setOnMainThread(true).postRequest()
    }
    // Clear the stored agreement flag
    runCatching { LiteCache.deleteCache("${SiteManager.currentTag}" + "_IS_AGREE_PROTOCOL_KEY") }
    // The preference is set to 0 rather than removed, under the same site-tagged key that is
    // cleared from the cache.
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
      .putInt("${SiteManager.currentTag}" + "_IS_AGREE_PROTOCOL_KEY", 0).apply()
    ThreadUtils.runOnUiThreadDelayed(ExitAppTask, 2000L)
  }

  /**
   * Logs the revocation report's outcome; it has no effect on the exit that was already scheduled.
   */
  class WithdrawResultCallback : DataCallback<Boolean> {
    override fun onDataBound(item: Boolean) {
      LogUtils.log("隐私协议撤回上报结果:" + item as Boolean)
    }

    override fun onPositionChanged(Position: Int) {
      LogUtils.log("隐私协议撤回上报结果error:$Position")
    }
  }

}
