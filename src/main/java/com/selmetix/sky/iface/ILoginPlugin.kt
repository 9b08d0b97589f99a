/*
 * Plugin hooks called before and after a safe login, and for deciding, as an integer result,
 * whether the client must reconnect.
 */
package com.selmetix.sky.iface

import sky.client.SkyClient
import app.login3.VisaLogin
import sky.login.meta.LoginState

interface ILoginPlugin : ISkyPlugin {

    fun beforeSafeLogin()

    fun afterSafeLogin(state: Int, client: SkyClient, meta: LoginState)

    fun checkIsNeedToReconnected(
        client: SkyClient,
        login: VisaLogin,
        metadata: LoginState
    ): Int
}
