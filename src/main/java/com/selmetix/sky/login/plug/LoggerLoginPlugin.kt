/*
 * After a successful safe login (result 0), tells the shared sky logger which site the client is
 * on and posts a login record under the login name. The site is the server block's enName; when
 * that is null, it is the enName of the entry in a deep copy of SiteManager.serverList whose ip
 * matches, or an empty string. The other two hooks do nothing, and the reconnect check always
 * returns 0.
 */
package com.selmetix.sky.login.plug

import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.iface.ILoginPlugin

import sky.client.SkyClient
import sky.login.meta.LoginState
import app.login3.VisaLogin
import app.sky.login.site.SiteManager
import app.sky.util.JsonUtils

class LoggerLoginPlugin : ILoginPlugin {
    override fun beforeSafeLogin() {

    }

    override fun afterSafeLogin(result: Int, client: SkyClient, loginMeta: LoginState) {

        if (result == 0) {
            // 多客户端日志
            val serverBlock = client.serverBlock
            // Without a server block no site is set, but the login record is still posted.
            if (serverBlock != null) {
                serverBlock.enName?.let { enName ->
                    SkyInitApi.getSkyLogger().setSite(enName)
                } ?: run {
                    val ip = serverBlock.ip
                    val pool = JsonUtils.deepCopy(SiteManager.serverList) as ArrayList<SkyServerBlock>
                    val block = if (pool.isNotEmpty()) pool.find { it.ip.equals(ip) } else null
                    SkyInitApi.getSkyLogger().setSite(if (block != null) block.enName else "")
                }
            }

            // Stays empty when authData or its loginName is null.
            var logName = ""
            client.authData?.loginName?.let {
                logName = it
            }

            SkyInitApi.getSkyLogger().postRecordAfterLogin(logName)
        }

    }

    override fun checkIsNeedToReconnected(client: SkyClient, loginWrapper: VisaLogin, loginMeta: LoginState): Int {
        return 0
    }

}
