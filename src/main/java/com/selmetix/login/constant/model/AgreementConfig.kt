/*
 * Holds the login agreement settings: the agreement, privacy and disclaimer titles, the dialog and
 * tip texts in Chinese and English, and the site host prefixes. Each text getter returns the
 * Chinese variant only when LanguageSettings.language equals "cn" and the English one otherwise.
 * Most getters write built-in defaults into empty fields when read, so reading them changes the
 * config. getFormatContent fills the dialog and tip format strings with the titles, and
 * getPrefixUrl builds the base address of the privacy page for the current site.
 */
package com.selmetix.login.constant.model

import app.login.LoginHelper
import app.agreement.locale.LanguageSettings
import app.login.privacy.AgreementMeta
import app.sky2.ServerListManager
import app.sky.login.site.SiteManager
import com.selmetix.init.iface.IData
import com.selmetix.sky.api.SkyInitApi

class AgreementConfig : IData {

    /**
     * 服务协议
     */
    var userAgreementMata: AgreementMeta = AgreementMeta(3, "《用户服务协议》", "Terms of Service", "")

    /**
     * 隐私政策
     */
    var userPrivacyMata: AgreementMeta = AgreementMeta(1, "《隐私政策》", "Privacy Policy", "")

    /**
     * When null, getDisclaimerTxt returns null, and getFormatContent treats a null disclaimer as
     * having no extra format argument.
     */
    var disclaimerMata: AgreementMeta? = null

    /**
     *  不同意协议时的提示文本
     */
    var unAgreeTipsTxtResCn: String? = null

    /**
     * Both tip fields may stay null; getUnAgreeTips copies whichever one is set into the other
     * before choosing a language.
     */
    var unAgreeTipsTxtResEn: String? = null
    /**
     *  设备终端类型
     */
    var userType: String? = ""
    /**
     *  平台类型，默认 ANDROID
     */
    var platformType: String = "ANDROID"

    var enableSdkUpdateAgreement: Boolean = false

    /**
     * 协议对话框标题res 默认：<用户协议及隐私保护>
     */
    var dialogTitleResCn: String = ""

    var dialogTitleResEn: String = ""
    /**
     * 协议对话框文本res 默认：<欢迎使用%1$s！.......>
     */
    var dialogContentTxtResCn: String = ""

    var dialogContentTxtResEn: String = ""

    /**
     * 条款协议提示文本res
     */
    var agreementTipsTxtResCn: String = ""

    var agreementTipsTxtResEn: String = ""

    /**
     * 测试环境域名前缀
     */
    var testPrefixHost: String = ""

    /**
     * SH 站点域名前缀
     */
    var m_prefixHost: String = ""
    /**
     * NJ 站点域名前缀
     */
    var t_prefixHost: String = ""

    /**
     * These fallback hosts are used by getPrefixUrl only when the site's prefix field is empty and
     * no random server was picked.
     */
    private val testLocalUrl: String = "https&test-corp-example".replace("-", ".").replace("&", "://")
    private val mainLocalUrl: String = "https&203-0-113-45".replace("-", ".").replace("&", "://")

    /**
     * The defaults are written into the fields, so once this has been called, the fields are never
     * empty again.
     */
    fun getDialogTitle():String{
        if (dialogTitleResCn.isEmpty()) {
            dialogTitleResCn = "用户协议及隐私保护"
        }
        if (dialogTitleResEn.isEmpty()) {
            dialogTitleResEn = "Tips"
        }
        val msgCn = dialogTitleResCn
        val msgEn = dialogTitleResEn
        return if ("cn" == LanguageSettings.language) msgCn else msgEn
    }

    fun getDisclaimerTxt():String?{
        if (disclaimerMata!=null){
            val msgCn = disclaimerMata?.agreeTitleCn
            val msgEn = disclaimerMata?.agreeTitleEn
            return if ("cn" == LanguageSettings.language) msgCn else msgEn
        }
        return null
    }

    /**
     * The result comes from AgreementMeta.localizedTitle after any blank title has been filled
     * with a default.
     */
    fun getAgreementTxt():String{

        if (userAgreementMata.agreeTitleCn.isEmpty()) {
            userAgreementMata.agreeTitleCn = "《用户服务协议》"
        }
        if (userAgreementMata.agreeTitleEn.isEmpty()) {
            userAgreementMata.agreeTitleEn = "Terms of Service"
        }
        return userAgreementMata.localizedTitle
    }

    fun getAgreementTipsTxtRes():String{

        if (agreementTipsTxtResCn.isEmpty()) {
            // With isReplaceAppName false, getFormatContent passes the agreement title as %1$s and
            // the privacy title as %2$s.
            agreementTipsTxtResCn = "我已同意%1\$s和%2\$s,未注册手机号，登录将自动注册"
        }
        if (agreementTipsTxtResEn.isEmpty()) {
            agreementTipsTxtResEn = "I've read and agreed %1\$s and %2\$s"
        }
        val msgCn = agreementTipsTxtResCn
        val msgEn = agreementTipsTxtResEn
        return if ("cn" == LanguageSettings.language) msgCn else msgEn
    }

    fun getUserPrivacyTxt():String{

        if (userPrivacyMata.agreeTitleCn.isEmpty()) {
            userPrivacyMata.agreeTitleCn = "《隐私政策》"
        }
        if (userPrivacyMata.agreeTitleEn.isEmpty()) {
            userPrivacyMata.agreeTitleEn = "Privacy Policy"
        }
        return  userPrivacyMata.localizedTitle
    }

    fun getDialogContentRes():String{
        if (dialogContentTxtResCn.isEmpty()) {
            // The two-character backslash-n sequences stay in the text as written; they are not
            // newline characters.
            dialogContentTxtResCn =
                "欢迎使用%1\$s！我们非常重视您的隐私安全和个人信息保护。在使用我们的产品和服务前，请您先阅读并了解%2\$s及%3\$s的全部条款。\\n\\n我们将严格按照上述协议为您提供服务，并保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。"
        }
        if (dialogContentTxtResEn.isEmpty()) {
            dialogContentTxtResEn =
                "Welcome to use the %1\$s! Our company attaches great importance to your privacy protection and personal information protection. Before you use the service, please read and understand it carefully. %2\$s and %3\$s All the provisions."
        }
        val msgCn = dialogContentTxtResCn
        val msgEn = dialogContentTxtResEn
        return if ("cn" == LanguageSettings.language) msgCn else msgEn
    }

    /**
     * 替换文本占位符，依次为：应用名(可选)、用户协议标题、隐私政策标题、免责声明标题(可选)
     * 格式化失败时返回原文本
     */
    fun getFormatContent(
        isReplaceAppName:Boolean,
        contentTxtFormat:String,
        agreementTxt: String,
        privacyTxt: String,
        disclaimerTxt: String?
    ):String{
        // For example, with isReplaceAppName true and a null disclaimer, the arguments are
        // [appName, agreement, privacy], filling %1$s to %3$s. String.format ignores extra
        // arguments, but a missing one throws; that exception is caught, and the unformatted text
        // is returned.
        return try {
            val args: MutableList<String> = mutableListOf()
            if (isReplaceAppName) {
                val appInfo = LoginHelper.commonConfig
                args.add(appInfo.appName)
            }
            args.add(agreementTxt)
            args.add(privacyTxt)
            if(disclaimerTxt!=null){
                args.add(disclaimerTxt)
            }
            String.format(contentTxtFormat, *args.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
            contentTxtFormat
        }
    }

    /**
     * 拼接协议http 前置链接
     */
    fun getPrefixUrl():String{
        // pickRandomServer may return null, so the result is normalized to "" and the emptiness
        // checks below cover both cases.
        var randomServer = ServerListManager.getInstance().pickRandomServer(ServerListManager.unitedWebHost)
        if (randomServer == null) {
            randomServer = ""
        }
        // Test sites (currentTag 2 or isTestSiteOne) use testPrefixHost, then the random server,
        // then testLocalUrl. The NJ and SH sites use their own prefix, then the server, then
        // mainLocalUrl. Any other site gets "", leaving only the path. For example, SH with an
        // empty m_prefixHost and no server gives mainLocalUrl followed by the path. The path ends
        // in "id=", so callers are expected to append an id.
        return (if (SiteManager.currentTag == 2) {
            (if (testPrefixHost.isEmpty()) {
                if(randomServer.isEmpty()) testLocalUrl else randomServer
            } else testPrefixHost)
        } else if(SiteManager.isTestSiteOne()){
            (if (testPrefixHost.isEmpty()) {
                if(randomServer.isEmpty()) testLocalUrl else randomServer
            } else testPrefixHost)
        }else if ("NJ" == SiteManager.siteFlag) {
            (if (t_prefixHost.isEmpty()) {
                if(randomServer.isEmpty()) mainLocalUrl else randomServer
            } else t_prefixHost)
        } else if ("SH" == SiteManager.siteFlag) {
            (if (m_prefixHost.isEmpty()) {
                if(randomServer.isEmpty()) mainLocalUrl else randomServer
            } else m_prefixHost)
        } else "") + "/junitedweb/privacy/index.html?id="
    }

    /**
     * A null or empty userType falls back to the channel from SkyInitApi.config.
     */
    fun getCustomUserType():String{
        return userType?.takeIf {
            it.isNotEmpty()
        }?: SkyInitApi.config.getChannel()
    }

    fun getUnAgreeTips():String?{

         // If both fields are null, the result is null. Otherwise the missing language borrows the
         // other's text.
         if(unAgreeTipsTxtResEn == null){
             unAgreeTipsTxtResEn = unAgreeTipsTxtResCn
         }
        else if(unAgreeTipsTxtResCn == null ){
            unAgreeTipsTxtResCn = unAgreeTipsTxtResEn
        }
        val msgCn = unAgreeTipsTxtResCn
        val msgEn = unAgreeTipsTxtResEn

        return if ("cn" == LanguageSettings.language) msgCn else msgEn
    }

    /**
     * Only the three AgreementMeta fields are printed; the texts and hosts are left out.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("@Agreement:").append("userAgreementMata= ").append(userAgreementMata)
            .append(" userPrivacyMata= ").append(userPrivacyMata)
            .append(" disclaimerMata=").append(disclaimerMata)
            .append(" ").toString()
    }

}
