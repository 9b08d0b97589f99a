/*
 * Holds one agreement's id, Chinese and English titles, URL and version, and picks the title and
 * URL variant for the current language setting. The update method replaces URL and version when a
 * newer remote copy is found. The toString method prints the id, the bracket-stripped title and
 * the raw URL.
 */
package app.login.privacy

import app.agreement.locale.LanguageSettings

class AgreementMeta(
    id: Int,
    loginPageAgreeTxtResCn: String,
    loginPageAgreeTxtResEn: String,
    agreementUrl: String,
    version: String = DEFAULT_CODE_VERSION
) {
    val id: Int
    var agreeTitleCn: String
    var agreeTitleEn: String
    var url: String
    var version: String

    /**
     * Strips the 《 and 》 marks from the language-matched title; localizedTitle keeps them.
     */
    fun getAgreeTitle(): String {
        return (if ("cn" == LanguageSettings.language) agreeTitleCn else agreeTitleEn)
            .replace("《", "")
            .replace("》", "")
    }

    /**
     * Only the language value "cn" selects the Chinese title; every other value selects the
     * English one.
     */
    val localizedTitle: String
        get() = if ("cn" == LanguageSettings.language) agreeTitleCn else agreeTitleEn
    /**
     * Appends a lang parameter using the right separator. "en" yields lang=en and any other
     * language, including "cn", yields lang=zh. For example, "p?q=1" becomes "p?q=1&lang=zh" and
     * "p" becomes "p?lang=zh".
     */
    val localizedUrl: String
        get() = if (url.contains("?")) {
            url + "&lang=" + (if (LanguageSettings.language == "en") "en" else "zh")
        } else {
            "$url?lang=" + (if (LanguageSettings.language == "en") "en" else "zh")
        }

    /**
     * The URL is always replaced. An empty version resets to the default "0.0.1" rather than
     * storing a blank.
     */
    fun update(agreementUrl: String, agreementVersion: String) {
        url = agreementUrl
        if ("" == agreementVersion) {
            version = DEFAULT_CODE_VERSION
            return
        }
        version = agreementVersion
    }

    override fun toString(): String {
        return StringBuilder("@AgreementMeta:")
            .append("id=").append(id)
            .append(", agreeTitle=").append(getAgreeTitle())
            .append(", url=").append(url)
            .toString()
    }

    companion object {
        private const val DEFAULT_CODE_VERSION = "0.0.1"
        const val ID_PRIVACY = 1
        const val ID_DISCLAIME = 2
        const val ID_RISK = 3
    }

    init {
        this.id = id
        agreeTitleCn = loginPageAgreeTxtResCn
        agreeTitleEn = loginPageAgreeTxtResEn
        url = agreementUrl
        this.version = version
    }
}
