package com.selmetix.login.constant.model

import app.debug.DebugFlags
import app.agreement.locale.LanguageSettings
import app.sky.util.JsonUtils
import com.selmetix.init.iface.IData

class SmsCustomConfig : IData {
    var enable28236 = true
    var verifyCodeLength = 6
    var smsTypeCn: String = "SMS_DEFAULT_001"
    var smsTypeEn: String = "SMS_DEFAULT_002"
    var emailTypeCn: String = "EMAIL_VERIFYCODE_001"
    var emailTypeEn: String = "EMAIL_VERIFYCODE_001"
    var restPasswordSmsTypeCn: String? = null
    var restPasswordSmsTypeEn: String? = null
    var restPasswordEmailTypeCn: String? = null
    var restPasswordEmailTypeEn: String? = null
    /**
     * The {verifycode} token stays literal in the text. DebugFlags.getAppName() is evaluated once per
     * instance, at construction.
     */
    var smsLoginContentCn: String = "【Acme】验证码：{verifycode}。您正在使用" +
            DebugFlags.getAppName() +
            "，请勿将验证码告知他人，该验证码5分钟内有效，如非本人操作，可不用理会。"
    var smsLoginContentEn: String = "【Acme】Verification code: {verifycode}. You are using " +
            DebugFlags.getAppName() +
            ", please do not share the code with others. This code is valid for 5 minutes. " +
            "If it is not operated by yourself, you can ignore it."

    override fun toString(): String {
        // JsonUtils.toJson may return null; the plain class name is returned then.
        return JsonUtils.toJson(this) ?: "SmsCustomConfig"
    }

    // Falls back to the regular SMS type when no reset-password type is configured
    fun getRestPasswordSmsType(): String {
        // Any language other than "cn", including an unset one, uses the English types.
        return if ("cn" == LanguageSettings.language)
            restPasswordSmsTypeCn ?: smsTypeCn
        else
            restPasswordSmsTypeEn ?: smsTypeEn
    }

    // Falls back to the regular email type when no reset-password type is configured
    fun getRestPasswordEmailType(): String {
        return if ("cn" == LanguageSettings.language)
            restPasswordEmailTypeCn ?: emailTypeCn
        else
            restPasswordEmailTypeEn ?: emailTypeEn
    }
}
