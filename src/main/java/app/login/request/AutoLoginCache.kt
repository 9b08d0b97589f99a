/*
 * Lazily builds LoginParams from the JSON stored in LiteCache under a fixed key and memoizes it in
 * cachedInfo. Callers get the same instance until someone resets cachedInfo to null, which forces
 * the next call to read the store again.
 */
package app.login.request

import app.sky.util.JsonUtils
import com.alibaba.fastjson.JSONObject
import com.selmetix.util.LiteCache

object AutoLoginCache {
    @JvmField
    var cachedInfo: LoginParams? = null

    /**
     * Reads LiteCache only while cachedInfo is null; when parsing gives null, an empty LoginParams
     * is still cached and returned.
     */
    fun getAutoLoginInfo(): LoginParams {
        if (cachedInfo == null) {
            val json: String? = LiteCache.getCache("AUTO_LOGIN_INFO_KEY")
            val info = LoginParams()
            val jsonObject: JSONObject? = JsonUtils.parseObject(json)
            if (null != jsonObject) {
                // fastjson's getIntValue gives 0 for a missing key, and getString gives null.
                info.loginType = jsonObject.getIntValue("loginType")
                info.loginName = jsonObject.getString("loginName")
                info.pwdMd5 = jsonObject.getString("pwdMd5")
                info.authToken = jsonObject.getString("authToken")
                info.authUserId = jsonObject.getString("authUserId")
                info.algorithmEnable = jsonObject.getBoolean("algorithmEnable")
                info.keepAlive = jsonObject.getBoolean("keepAlive")
                info.sessionId = jsonObject.getString("sessionId")
                val others = jsonObject.getJSONObject("others")
                if (others != null) {
                    for ((key, value) in others) {
                        // Non-string values under "others" are skipped, so nested objects and
                        // numbers are lost.
                        if (value is String) {
                            info.others[key] = value
                        }
                    }
                }
            }
            cachedInfo = info
        }
        return cachedInfo!!
    }
}
