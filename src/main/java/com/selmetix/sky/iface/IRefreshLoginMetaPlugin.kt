package com.selmetix.sky.iface

import sky.login.meta.LoginState

/**
 * Callers should use the returned LoginState, which may differ from the one passed in.
 */
interface IRefreshLoginMetaPlugin : ISkyPlugin {
    /**
     * 更新 LoginMeta。
     * @return 更新 LoginMeta 之后的结果
     */
    fun refreshLoginMeta(meta: LoginState): LoginState
}
