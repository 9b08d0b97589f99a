/*
 * Receives the outcome of a one-key login attempt and routes it. Errors and progress failures both
 * clear the host back stack, log, may show a toast, and then report the tag to the page callback,
 * which lets the fragment fall back to another login page. A successful result map carries a token
 * that is split off and used to start a second login step, whose verdict goes to
 * TokenVerifyJumpHandler.
 */
package app.login.ui

import android.os.Bundle
import android.text.TextUtils
import app.globals.AppGlobals
import app.callback3.ResultCallback
import app.login.res.LoginResIds
import app.login.LoginHelper
import app.login.LoginStrings
import login.callback.PageCallback
import login.host.LoginArgs
import login.host.LoginHost
import app.sky.util.LogUtils
import app.sky.util.ToastHelper
import app.util2.ResourceUtils

internal class OneKeyLoginCallback(
    private val fragment: OneKeyLoginFragment,
    private val host: LoginHost,
    private val callback: PageCallback?,
    private val extras: LoginArgs
) : ResultCallback<Any> {

    override fun onError(tag: Int, error: String) {
        host.clearBackStack()
        //如果一键登录异常，使用各个登录方式进行回退
        LogUtils.log("一键登录", "gotoOneKeyLoginPage error=$error")

        // Only tag -1 can show a toast, and only when the fragment arguments hold a positive
        // last_page. A missing key reads as 0, so no toast is shown.
        if (tag == -1) {
            val value = fragment.arguments ?: Bundle()
            // The arguments are copied into a fresh Bundle, so null arguments behave the same as
            // empty ones.
            val bundle = Bundle()
            bundle.putAll(value)
            if (bundle.getInt("last_page") > 0) {
                ToastHelper.showToastMessage(
                    try {
                        // If the string lookup throws, an empty message is passed to the toast
                        // instead of the callback failing.
                        AppGlobals.context.getString(LoginStrings.login_onekey_unavailable)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        ""
                    }
                )
            }
        }
        // This runs for every tag, after any toast.
        callback?.onPageResult(extras, tag)
    }

    override fun onProgress(tag: Int, code: Int, error: String) {
        host.clearBackStack()
        LogUtils.log("一键登录", "gotoOneKeyLoginPage yimeiCode=$code error=$error")

        if (tag == -1) {
            val value = fragment.arguments ?: Bundle()
            val bundle = Bundle()
            bundle.putAll(value)
            if (bundle.getInt("last_page") > 0) {
                // Each listed code picks a message resource, and some formats include the code:
                // for example, -20303 yields onekey_login_error_5 filled with -20303. Unlisted
                // codes give an empty string and no toast.
                var errorMsg = when (code) {
                    -20203->{
                        ResourceUtils.getString2(LoginResIds.onekey_login_error_4)
                    }
                    -40101, -40201, -40301 -> {
                        ResourceUtils.getString2(LoginResIds.onekey_login_error_3)
                    }
                    -40302, -40102, -40202 -> {
                        ResourceUtils.getString2(LoginResIds.onekey_login_error_4)
                    }
                    -20501, -20503, -20490 -> {
                        String.format(
                            ResourceUtils.getString2(LoginResIds.onekey_login_error_5),
                            code
                        )
                    }
                    -20201 -> {
                        ResourceUtils.getString2(LoginResIds.onekey_login_error_6)
                    }
                    -20106, -20207, -20200, -20202, -50100, -50101 -> {
                        String.format(
                            ResourceUtils.getString2(LoginResIds.onekey_login_error_2),
                            code
                        )
                    }
                    -20105 -> {
                        ResourceUtils.getString2(LoginResIds.onekey_login_error_1)
                    }
                    -20101, -20102 -> {
                        String.format(
                            ResourceUtils.getString2(LoginResIds.onekey_login_error_5),
                            code
                        )
                    }
                    -20303 -> {
                        String.format(
                            ResourceUtils.getString2(LoginResIds.onekey_login_error_5),
                            code
                        )
                    }
                    -20302 -> {
                        String.format(
                            ResourceUtils.getString2(LoginResIds.onekey_login_error_5),
                            code
                        )
                    }
                    -20208 -> {
                        String.format(
                            ResourceUtils.getString2(LoginResIds.onekey_login_error_5),
                            code
                        )
                    }
                    else -> ""
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastHelper.showToastMessage(errorMsg)
                }
            }
        }
        // As in onError, the page callback receives the tag, not the code.
        callback?.onPageResult(extras, tag)
    }

    override fun call(result: Any) {
        // The result must be a String-to-String HashMap holding token; if token is missing, the
        // cast to String throws.
        val map = result as HashMap<String, String>
        // Removing the token leaves only the other entries in the map, which is shared by the jump
        // handler and the login args.
        val token = map.remove("token") as String
        val jumpHandler = TokenVerifyJumpHandler(
            map,
            fragment,
            host,
            callback,
            token
        )
        LoginHelper.login(
            jumpHandler,
            2, LoginArgs().apply {
                // Here extras resolves to the new LoginArgs' member, not this class's extras
                // field, so the caller's args are left untouched.
                extras.putString("yimeiToken", token)
                extras.putSerializable("login_other_info", map)
            }
        )
    }

}
