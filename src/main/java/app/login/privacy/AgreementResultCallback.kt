/*
 * Wraps a dialog callback so consent is persisted before it is passed on. On consent outside the
 * settings flow, with SDK agreement updating enabled, it stores each current agreement's id, url
 * and version as a JSON array in LiteCache. In every case it then marks the site-scoped preference
 * as agreed and forwards. Refusal is only logged and forwarded.
 */
package app.login.privacy

import android.preference.PreferenceManager
import app.login.LoginHelper
import app.sky.util.LogUtils
import app.sky.login.site.SiteManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmetix.util.LiteCache

class AgreementResultCallback constructor(private val delegate: AgreementDialogCallback, private val fromSettings: Boolean) : AgreementDialogCallback {
    override fun onAgree() {
        // Consenting from settings skips the version snapshot and its log line.
        if (!fromSettings) {
            if (LoginHelper.agreementConfig.enableSdkUpdateAgreement) {
                val config = LoginHelper.agreementConfig
                val list: MutableList<AgreementMeta> = ArrayList()
                list.add(config.userAgreementMata)
                list.add(config.userPrivacyMata)
                // The disclaimer is optional and is added only when configured.
                config.disclaimerMata?.let { list.add(it) }
                try {
                    val jsonArray = JSONArray()
                    for (meta in list) {
                        val item = JSONObject()
                        item["id"] = meta.id
                        item["url"] = meta.url
                        item["version"] = meta.version
                        jsonArray.add(item)
                    }
                    // The cache key is the same site-tag-plus-suffix string as the preference key
                    // but lives in a separate store. Serialization errors are swallowed so the
                    // consent flag below is still written.
                    LiteCache.saveCache(SiteManager.currentTag.toString() + AgreementUtils.KEY_SP_IS_AGREE_PROTOCOL, jsonArray.toJSONString())
                } catch (ignored: Throwable) {
                }
            }
            LogUtils.info("隐私协议：用户授权后新协议版本保存至本地")
        }
        val context = LoginHelper.context
        // Writing CODE_DID_AGREE also replaces a pending CODE_AGREE_UPDATE, so for this site
        // isAgreed becomes true and isHasUpdate false.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt(
                SiteManager.currentTag.toString() + AgreementUtils.KEY_SP_IS_AGREE_PROTOCOL,
                AgreementUtils.CODE_DID_AGREE
            )
            .apply()
        // The flag is set before the delegate runs, so the delegate already sees it.
        AgreementUtils.dialogShowing = true
        delegate.onAgree()
    }

    override fun onDisagree() {
        LogUtils.info("隐私协议：用户未授权")
        delegate.onDisagree()
    }

}
