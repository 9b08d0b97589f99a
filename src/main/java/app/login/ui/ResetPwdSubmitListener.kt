/*
 * Handles the submit button on the second reset step. A ticket must be present in the page's
 * arguments, and the two password fields must be filled and equal. Then a server-side password
 * check starts. The password is hashed through owner.encryptPassword for BindResultCallback, which
 * holds the view model, the hash and the ticket. The password is also RSA-encrypted into a
 * fastjson body and posted to a randomly picked server, with a fallback to fixed hosts chosen by
 * site.
 */
package app.login.ui

import android.view.View
import app.agreement.locale.LanguageSettings
import app.globals.AppGlobals
import app.login.util.LogUtil
import app.login.LoginStrings
import app.login.sms.BindResultCallback
import app.login.sms.PasswordCheckCallback
import app.sky.login.site.SiteManager
import app.sky.util.JsonUtils
import app.sky.util.LogUtils
import app.sky.util.ToastHelper
import app.sky2.ServerListManager
import com.alibaba.fastjson.JSONObject
import java.util.UUID

//提交的点击事件
class ResetPwdSubmitListener(private val owner: ResetPwdStep2Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val jumpParam = owner.jumpParam
        val ticket = jumpParam.extras.getString("ticket_key")
        // Without a ticket from the previous step nothing can be submitted, so the failure toast
        // shows and the fields are never read.
        if (ticket == null) {
            ToastHelper.showToastResource(LoginStrings.login_reset_pwd_fail)
            return
        }
        // The variable account holds the first password field, and pwd holds the confirmation
        // field; they are compared as plain text.
        val account = owner.passwordTxt1.text.toString()
        val pwd = owner.passwordTxt2.text.toString()
        // The checks run in order (first field empty, second field empty, mismatch), and only the
        // first failing rule shows its toast.
        if (account.isEmpty()) {
            ToastHelper.showToastResource(LoginStrings.login_ps_input_new_pwd)
        } else if (pwd.isEmpty()) {
            ToastHelper.showToastResource(LoginStrings.login_ps_input_new_pwd_again)
        } else if (account != pwd) {
            ToastHelper.showToastResource(LoginStrings.login_pwd_not_same_tips)
        } else {
            owner.loginHost.finishActivity()
            // This hash goes only to BindResultCallback and is not part of the posted body.
            val md5 = owner.encryptPassword(account)
            val viewModel = owner.mLoginViewModel
            val callback = BindResultCallback(viewModel, md5, ticket)
            //加密密码
            val params: String
            // If encryption or JSON building throws, params becomes an empty string and the
            // request is still posted with it.
            params = try {
                // This is the public key given to LogUtil.rsaEncrypt together with the plain
                // password. Only the encrypted value goes into the JSON body.
                val base = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAookOz7c7ru0diGfyld3Its2G9AiEb6ujYlDxdGWEpJdqVRg66yRnT1pH6MqCv+geqDzElu/M1EIDz33F1zRrpfWFGW9VbfAzzm3UzvrPRz3G1PKjqnOrMwF6L2Pc3UCc1zTw5aBDkyfSdPyKKQ0N8m76vayI7/C8mUn+EVnevELqEWkuNlym3CW++3R6G4U8GiMuRUJh+sx7bk96GX/iEzahyEG6mrBOCJJHlXxrmsqG7fTAzyQmYb35PkvbJg3vomu07Ku8Gi3htsMqnudUczk7251PeBwqOkG8zD5/03iO7bQzE+n6cETofeYaM4nOTtiuHe3mLpthpP4Rixe+rQIDAQAB"
                val encrypt = LogUtil.rsaEncrypt(account, base)
                val json = JSONObject()
                // language is 1 only when the setting equals "en" exactly; any other value gives
                // 0.
                json["language"] = if (LanguageSettings.language == "en") 1 else 0
                json["level"] = 1
                // The fresh random UUID makes source differ on every submit, even for the same
                // package.
                json["source"] = AppGlobals.context.packageName + "-" + UUID.randomUUID()
                json["pwd"] = encrypt
                json.toJSONString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            val server = ServerListManager.getInstance().pickRandomServer(ServerListManager.wxHost)
            // A null or empty pick falls back to the test host when SiteManager reports test site
            // one, and to the production host otherwise.
            val defaultUrl: String = if (server.isNullOrEmpty()) {
                if (SiteManager.isTestSiteOne()) {
                    "https://test.backend.example"
                } else {
                    "https://api.backend.example"
                }
            } else {
                server
            }
            val serverUrl = defaultUrl
            //调用接口,检查合法性
            val url = "$serverUrl/wftaccount/common/check/pwd"
            LogUtils.a("checkPasswordStrength: serverUrl=$url, params=$params")
            // PasswordCheckCallback receives the response and wraps the BindResultCallback built
            // above, so the bind step gets the hash and the ticket.
            JsonUtils.postJson(url, params, PasswordCheckCallback(callback))
        }
    }
}
