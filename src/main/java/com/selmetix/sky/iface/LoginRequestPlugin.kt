/*
 * Plugin contract that sends a phone login request through a client and returns its response.
 */
package com.selmetix.sky.iface

import com.selmetix.sky.api.protocol.response.LoginResponse
import sky.client.SkyClient
import sky.login.meta.PhoneLoginMeta

interface LoginRequestPlugin : ISkyPlugin {
    fun sendLoginRequest(
        client: SkyClient,
        meta: PhoneLoginMeta
    ): LoginResponse
}
