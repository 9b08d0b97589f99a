/*
 * Decides from a locally cached list of product URL authorization records whether a URL still
 * needs the user to authorize it, and wraps the backend calls that query, register and unregister
 * those authorizations. requestAuthInfoAndSave queries the service and, on success, writes the
 * returned queryResult array as JSON text under URL_AUTH_CODE in LiteCache. interceptor re-reads
 * and parses that cache on every call, and ZenleLioJavascriptInterface.intercept reads the same
 * key. All three requests share APP_CLASS and COMMAND_ID and differ only in the service subkey and
 * the JSON body.
 */
package com.selmetix.shell.zenlelio

import android.text.TextUtils
import app.sky.util.JsonUtils
import app.sky2.ValueHolder
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.protocol.model.HugeString
import com.selmetix.sky.protocol.processor.IRequestCall
import com.selmetix.sky.protocol.processor.RequestBundle
import com.selmetix.sky.business.dataplatform.ResponseModel as AuthResponse
import com.selmetix.util.LiteCache

class InfoAuthorizationManager {

    /**
     * Notified only from interceptor. When it is null, a record that needs registration still
     * makes interceptor return true, but no one is told.
     */
    private var authListener: AuthListener? = null


    /**
     * Returns true only when the first record whose urlInfo occurs in the url has no userId, has a
     * prdAuthId and is not marked free. Every other outcome, including an empty or missing cache,
     * returns false.
     */
    fun interceptor(url: String): Boolean {
        //读取本地权限数据比较
        val urlAuthCode = LiteCache.getCache(ZenleLioJavascriptInterface.URL_AUTH_CODE)
        // An empty cache gives a null list, which skips the loop and falls through to false.
        val urlAuthCodeList = if (!TextUtils.isEmpty(urlAuthCode))
            JsonUtils.parseList(urlAuthCode, QueryResult::class.java)
        else null

        if (JsonUtils.isNotEmpty(urlAuthCodeList)) {
            // The non-null assertion relies on the isNotEmpty check just above.
            for (result: QueryResult? in urlAuthCodeList!!) {
                if (result == null) continue
                val urlInfo = result.urlInfo
                // This is a plain substring test and the first matching record decides the result.
                // For example, with urlInfo "fund/detail", any url containing that text matches,
                // and later records are never consulted.
                if (!TextUtils.isEmpty(urlInfo) && url.contains(urlInfo!!)) {
                    return if (FREE_AUTHORIZATION == result.authInfo) {
                        //免授权的URL
                        false
                    } else if (result.userId == null) {
                        // A record with neither userId nor prdAuthId gives the listener nothing to
                        // register, so it returns false.
                        if (result.prdAuthId != null) {
                            authListener?.registerUrl(result)
                            return true
                        }
                        false
                    } else {
                        // A record that already carries a userId returns false.
                        false
                    }
                }
            }
        }
        return false
    }


    /**
     * Posts the current user id, or its default, as a JSON body under the query subkey. The
     * request runs off the main thread and the raw response goes to call.
     */
    fun queryProductUserAuthInfo(call: IRequestCall<AuthResponse>) {
        val map = mapOf("userid" to SkyProcessor.Holder.INSTANCE.userIdOrDefault)

        object : RequestBundle<AuthResponse>() {}
            .setAppClass(APP_CLASS)
            .setCommandId(COMMAND_ID)
            .setListener(call)
            .setSkyLog(ValueHolder("查询产品用户授权信息"))
            .setRequestData(HugeString(JsonUtils.toJson(map)), SUBKEY_QueryUserAuthInfo)
            .setOnMainThread(false)
            .isListResponse(false)
            .postRequest()
    }

    /**
     * Registers the product authorization prdAuthId for the current user. call may be null, in
     * which case the response is not delivered anywhere here.
     */
    fun registerProductUserAuthInfo(prdAuthId: Int, call: IRequestCall<AuthResponse>?) {
        val map = mapOf("prdauthid" to prdAuthId, "userid" to SkyProcessor.Holder.INSTANCE.userIdOrDefault)

        object : RequestBundle<AuthResponse>() {}
            .setAppClass(APP_CLASS)
            .setCommandId(COMMAND_ID)
            .setListener(call)
            .setSkyLog(ValueHolder("queryProductUserAuthInfo"))
            .setRequestData(HugeString(JsonUtils.toJson(map)), SUBKEY_RegisterProductUserAuthInfo)
            .setOnMainThread(false)
            .isListResponse(false)
            .postRequest()
    }

    /**
     * Identified only by prduserauthid, with no user id in the body. Nothing in this class calls
     * it.
     */
    private fun unRegisterProductUserAuthInfo(prdUserAuthId: Int, call: IRequestCall<AuthResponse>?) {
        val map = mapOf("prduserauthid" to prdUserAuthId)

        object : RequestBundle<AuthResponse>() {}
            .setAppClass(APP_CLASS)
            .setCommandId(COMMAND_ID)
            .setListener(call)
            .setSkyLog(ValueHolder("queryProductUserAuthInfo"))
            .setRequestData(HugeString(JsonUtils.toJson(map)), SUBKEY_UnRegisterProductUserAuthInfo)
            .setOnMainThread(false)
            .isListResponse(false)
            .postRequest()
    }

    /**
     * Refreshes the cache only when isSuccess is true, resultCode is "0" and a queryResult array
     * is present. Any other response, or a null one, leaves the previously cached list in place.
     */
    fun requestAuthInfoAndSave() {
        queryProductUserAuthInfo(object : IRequestCall<AuthResponse> {
            override fun call(response: AuthResponse?) {
                //请求结果保存
                if (response?.response != null && response.response?.value != null) {
                    val json = JsonUtils.parseObject(response.response?.value)
                    if (json != null) {
                        // A missing resultCode defaults to "-1", so it can never pass the "0"
                        // check.
                        val resultCode = json.getString("resultCode") ?: "-1"
                        val isSuccess = json.getBoolean("isSuccess")
                        if (isSuccess == true && "0" == resultCode) {
                            //成功了,保存URL授权信息
                            val queryResultArray = json.getJSONArray("queryResult")
                            if (queryResultArray != null) {
                                LiteCache.saveCache(ZenleLioJavascriptInterface.URL_AUTH_CODE,
                                    queryResultArray.toJSONString())
                            }
                        }
                    }
                }
            }
        })
    }

    fun setAuthListener(authListener: AuthListener?) {
        this.authListener = authListener
    }

    interface AuthListener {
        fun registerUrl(queryResult: QueryResult)
    }

    companion object {
        const val TAG = "InfoAuthorizationManager"
        /**
         * The same class and command pair is used by every request; the subkey passed to
         * setRequestData selects the service operation.
         */
        private const val APP_CLASS = 1031
        private const val COMMAND_ID = 2618

        private const val SUBKEY_QueryUserAuthInfo = "ProductUserAuthInfoService.QueryUserAuthInfo"
        private const val SUBKEY_RegisterProductUserAuthInfo =
            "ProductUserAuthInfoService.RegisterProductUserAuthInfo"
        private const val SUBKEY_UnRegisterProductUserAuthInfo =
            "ProductUserAuthInfoService.UnRegisterProductUserAuthInfo"

        private const val CODE_SHOW_POPUP_WINDOW = 1
        /**
         * Compared with authInfo in interceptor; a matching record exempts its URL from
         * authorization.
         */
        private const val FREE_AUTHORIZATION = "免授权"
    }
}
