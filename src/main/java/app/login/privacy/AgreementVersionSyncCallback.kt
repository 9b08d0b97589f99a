/*
 * Consumes the result of a remote version check: a flag saying whether anything changed, plus the
 * merged agreement list. If nothing changed, it only logs. Otherwise it saves the list, then
 * either refreshes the in-memory agreements for a user who has not consented, or marks a consented
 * user's state as CODE_AGREE_UPDATE so renewal can be requested later.
 */
package app.login.privacy

import android.preference.PreferenceManager
import app.callback3.Consumer
import app.login.LoginHelper
import app.sky.util.LogUtils

object AgreementVersionSyncCallback : Consumer<Pair<Boolean, List<AgreementMeta>>> {
    override fun accept(booleanMetaPair: Pair<Boolean, List<AgreementMeta>>) {
        if (!booleanMetaPair.first) {
            LogUtils.info("隐私协议：syncAgreementVersion 当前版本已为最新")
            return
        }
        // Saving happens before the consent check, so the stored list is updated in both branches.
        PrivacyAgreementManager.saveConfigs(booleanMetaPair.second.toMutableList())
        LogUtils.info("隐私协议：remote协议版本高，存入本地")
        val context = LoginHelper.context
        // isAgreed is false for both 0 and 1, so a user already awaiting renewal also takes this
        // branch.
        if (!AgreementUtils.isAgreed(context)) {
            PrivacyAgreementManager.syncConfigs(AgreementUtils.getAgreementMetaList().toMutableList(), booleanMetaPair.second.toMutableList())
            LogUtils.info("隐私协议：用户未同意隐私协议，则把更新内存中当前的协议，等待用户首次同意")
        } else {
            LogUtils.info("隐私协议：remote协议版本高，设置变更状态, 需要择机弹窗更新授权")
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginHelper.context)
            val code = sharedPreferences.getInt(AgreementUtils.getAgreeKey(), AgreementUtils.CODE_NOT_AGREE_YET)
            // An earlier consent is marked as needing to be renewed
            if (code == AgreementUtils.CODE_DID_AGREE) {
                sharedPreferences.edit().putInt(AgreementUtils.getAgreeKey(), AgreementUtils.CODE_AGREE_UPDATE).apply()
            }
        }
    }
}
