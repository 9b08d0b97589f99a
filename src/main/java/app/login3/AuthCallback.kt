package app.login3

import com.selmetix.sky.api.data.AuthData

/**
 * Implementations receive either an auth result, which may be null, or a failure code.
 */
interface AuthCallback {
    /**
     * 自动授权结果
     *
     * @param data data
     */
    fun onAuthResult(data: AuthData?)

    /**
     * 自动授权失败回调
     *
     * @param code code
     */
    fun onFailure(code: Int)
}
