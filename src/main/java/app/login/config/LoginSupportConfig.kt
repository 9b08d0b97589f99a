/*
 * Gathers the login options: a page limit, feature flags, the nested one-key, account and wxConfig
 * objects, and a map of login types keyed by type number. Callers register entries with
 * addLoginType. buildLoginTypes returns that map, or a freshly built three-entry default when
 * nothing is registered. isPageSupported checks a page number against whichever set
 * buildLoginTypes returns. getLoginMessage lazily fills the cached login texts from the app
 * context and picks one by the current language.
 */
package app.login.config

import androidx.collection.ArrayMap
import app.agreement.locale.LanguageSettings
import app.globals.AppGlobals
import app.ids.DrawableIds as LoginDrawables
import app.login.LoginStrings

class LoginSupportConfig {

    /**
     * Keyed by LoginTypeItem.type, so adding an item whose type is already present replaces the
     * earlier entry.
     */
    val loginTypeMap: ArrayMap<Int, LoginTypeItem> = ArrayMap()
    /**
     * The page number is looked up as a type key (see isPageSupported), so 5 names the default
     * password-account entry.
     */
    var defaultPage: Int = 5
    var maxLoginCount = 5
    var isSupportCodeLogin = true
    var isCrmAccount = false
    var isSupportEmailVerify = true
    /** Phone accounts go to the server as "areaCode:phone" unless this is set. */
    var skipAreaCode = false

    fun addLoginType(item: LoginTypeItem){
        loginTypeMap.put(item.type,item)
    }

    val oneKeyLoginConfig = OneKeyLoginConfig()
    val accountLoginConfig = AccountLoginConfig()
    val wxConfig = WeiXinConfig()


    var loginTextCn: String = ""
    var loginTextEn: String = ""

    /**
     * Each text is fetched only while it is empty, so a lookup that throws or yields an empty
     * string is retried on the next call. Returns loginTextCn only when the language equals "cn";
     * otherwise it returns loginTextEn.
     */
    fun getLoginMessage(): String {
        val key_id = LoginStrings.login_login
        if (loginTextCn.isEmpty()) {
            var txt = ""
            try {
                txt = AppGlobals.context.getString(key_id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loginTextCn = txt
        }
        if (loginTextEn.isEmpty()) {
            var txt = ""
            try {
                txt = AppGlobals.context.getString(key_id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loginTextEn = txt
        }
        return if ("cn" == LanguageSettings.language) loginTextCn else loginTextEn
    }
    fun buildLoginTypes(): ArrayMap<Int, LoginTypeItem> {
        // The default set is built anew on every call and never stored in loginTypeMap, so each
        // call returns a different map. Keys equal type (2 one-key, 1 code, 5 account), while
        // index gives the display order 0, 2, 1.
        if (loginTypeMap.size == 0) {
            // 此处是填写一键登录，验证码登录，账号登陆的文案
            val tempMap = ArrayMap<Int, LoginTypeItem>()
            val item = LoginTypeItem()
            item.nameCn = "一键登录"
            item.iconIdWhite = LoginDrawables.login_onekey_login_b
            item.iconIdBlack = LoginDrawables.login_onekey_login_w
            item.type = 2
            item.index = 0
            tempMap[2] = item
            val item2 = LoginTypeItem()
            item2.nameCn = "手机验证码"
            item2.iconIdWhite = LoginDrawables.login_code_login_b
            item2.iconIdBlack = LoginDrawables.login_code_login_w
            item2.type = 1
            item2.index = 2
            tempMap[1] = item2
            val item3 = LoginTypeItem()
            item3.nameCn = "密码账号"
            item3.iconIdWhite = LoginDrawables.login_auth_login_b
            item3.iconIdBlack = LoginDrawables.login_auth_login_w
            item3.type = 5
            item3.index = 1
            tempMap[5] = item3
            return tempMap
        }
        return loginTypeMap
    }

    /**
     * With nothing registered, page 5 returns true and page 3 returns false, since only keys 1, 2
     * and 5 exist.
     */
    fun isPageSupported(page: Int): Boolean {
        val types = buildLoginTypes()
        return types[page] != null
    }

    override fun toString(): String {
        val sb = StringBuilder("@LoginSupportConfig:defaultPage=")
        sb.append(defaultPage).append(", isCrmAccount=").append(isCrmAccount)
            .append(", wx=").append(wxConfig).append(" isSupportEmailVerify=").append(isSupportEmailVerify)
            .append(", oneKeyLoginConfig=").append(oneKeyLoginConfig)
            .append(", accountLoginConfig=").append(accountLoginConfig)
            .append(", loginMap=").append(loginTypeMap)
        return sb.toString()
    }
}
