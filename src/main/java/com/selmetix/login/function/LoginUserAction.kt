/*
 * Keeps a lazily parsed table of login actions from an asset file, and hands each keyed action
 * with its parameters to a loop thread as a dispatch task.
 */
package com.selmetix.login.function

import com.alibaba.fastjson.JSONObject
import app.login.dispatch.FunctionDispatchTask
import app.sky.util.JsonUtils
import app.util2.ThreadHelper
import app.helper.ActivityHelper

/**
 * 用户登录特别操作入口
 *
 * 配表 login_function.json
 */
class LoginUserAction {
    companion object {

        val funcMap = lazy {
            // If parsing returns null, an empty object stands in, so readers of funcMap.value
            // never get null.
            JsonUtils.parseObject(ActivityHelper.readAssetText("login_function.json")) ?: JSONObject()
        }

        @JvmStatic
        @JvmOverloads
        fun sendAction(key: String, params: Array<Pair<String, Any>> = emptyArray()) {
            ThreadHelper.runOnLoop(FunctionDispatchTask(key, params))
        }

    }
}
