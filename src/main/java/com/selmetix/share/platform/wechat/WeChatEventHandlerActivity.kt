/*
 * Completes the WeChat login flow. The SDK delivers the auth response to onResp, which checks the
 * returned state against pendingState, shows a loading dialog and fetches an access token on a
 * background thread. AuthResultHandler receives each fetch result on the main thread. Once an
 * openid and access token are present, it starts a user-info fetch and passes unionId, nickName
 * and headImgUrl to pendingCallback. The companion fields are process-wide, and the caller must
 * set them before the login request is sent.
 */
package com.selmetix.share.platform.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.share.callback.ShareCallback
import app.share.dialog.DismissLoadingTask
import app.share.model.ShareConstants
import app.share.util.HttpFetchThread
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selmetix.share.config.PlatformName
import com.selmetix.share.ui.LoadingDialog
import app.helper.ActivityHelper
import java.io.IOException
import java.lang.ref.WeakReference

open class WeChatEventHandlerActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val FETCH_TOKEN_SUCCESS = 1
        private const val FETCH_TOKEN_FAILURE = -1
        private const val FETCH_INFO_SUCCESS = 4

        /**
         * Receives the login outcome. WeChatWrapper sets it before sending the request and
         * onDestroy clears it, so results that arrive after destroy reach no one.
         */
        var pendingCallback: ShareCallback? = null

        /**
         * One-shot value matched against the response's state. onResp clears it before comparing,
         * so a repeated response carrying the same state fails.
         */
        var pendingState: String? = null

        /** WeChat's OAuth host; a stand-in's address (http://127.0.0.1:port) may be set here. */
        @JvmField var oauthHost = "https://api.weixin.qq.com"
    }

    lateinit var api: IWXAPI

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there.
     */
    val handler = AuthResultHandler(this)
    class AuthResultHandler(activity: WeChatEventHandlerActivity?) : Handler() {
        // Held weakly so a pending fetch does not keep a destroyed activity alive; finishActivity
        // does nothing once the activity is collected.
        val activityRef: WeakReference<WeChatEventHandlerActivity?> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FETCH_TOKEN_FAILURE -> {
                    pendingCallback?.onFailure(PlatformName.WeChat, IOException("请求授权结果失败"))
                    finishActivity()
                }
                // The token response is read from the bundle's "result" string. Both openid and
                // access_token must be non-empty before the user-info URL is built from oauthHost.
                FETCH_TOKEN_SUCCESS -> if (msg.data != null) {
                    val map = msg.data
                    val result = map.getString("result")
                    val openId = ActivityHelper.getJsonString(result, "openid", "")
                    val accessToken = ActivityHelper.getJsonString(result, "access_token", "")
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                        val meUrl = String.format(
                            "%s/sns/userinfo?access_token=%s&openid=%s",
                            oauthHost, accessToken, openId
                        )
                        // Reuses this handler, so the user-info result comes back as
                        // FETCH_INFO_SUCCESS.
                        val fetchThread = HttpFetchThread(this, meUrl, FETCH_INFO_SUCCESS)
                        fetchThread.start()
                    } else {
                        pendingCallback?.onFailure(PlatformName.WeChat, IOException("请求授权结果失败"))
                        finishActivity()
                    }
                }
                FETCH_INFO_SUCCESS -> if (msg.data != null) {
                    val map = msg.data
                    val result = map.getString("result")
                    val unionId = ActivityHelper.getJsonString(result, "unionid", "")
                    val nickName =
                        ActivityHelper.getJsonString(result, "nickname", "")?.let {
                            // Text that survives an ISO-8859-1 round trip is re-decoded as UTF-8
                            if (it == String(it.toByteArray(Charsets.ISO_8859_1), Charsets.ISO_8859_1)) {
                                String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
                            } else {
                                it
                            }
                        }

                    val headImgUrl = ActivityHelper.getJsonString(result, "headimgurl", "")

                    pendingCallback?.let {
                        val dataMap = hashMapOf<String, Any?>().apply {
                            put("unionId", unionId)
                            put("nickName", nickName)
                            put("headImgUrl", headImgUrl)
                        }
                        // The cast changes only the static type; null values in dataMap stay null.
                        @Suppress("UNCHECKED_CAST") it.onSuccess(PlatformName.WeChat, dataMap as HashMap<String, Any>)
                    }
                    finishActivity()
                }
            }
        }

        fun finishActivity() {
            val activity = activityRef.get()
            // Skips both the dialog dismissal and finish when the activity is collected, destroyed
            // or already finishing; onDestroy dismisses the dialog in those cases.
            if(activity?.isDestroyed==false && !activity.isFinishing)  {
                ThreadUtils.runOnUiThread(DismissLoadingTask)
                activity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DEFAULT_TITLE holds the app id that WeChatWrapper.init stores. handleIntent dispatches
        // the launching intent to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, ShareConstants.DEFAULT_TITLE, false)
        try {
            val intent = intent
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            // An intent the SDK cannot handle closes the activity without notifying
            // pendingCallback.
            finish()
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ThreadUtils.runOnUiThread(DismissLoadingTask)
        pendingCallback = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            val showReq = req as ShowMessageFromWX.Req
        }
        // Requests coming from WeChat are not acted on; the activity always closes.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        when (resp.type) {
            // Only an auth response with a waiting callback starts the token fetch. Every other
            // response type, or a missing callback, falls through to finish().
            ConstantsAPI.COMMAND_SENDAUTH -> if (pendingCallback != null) {
                val authResp = resp as SendAuth.Resp
                val expectedState = pendingState
                pendingState = null
                // A missing or different state means this response does not belong to the request
                // that set pendingState.
                if (expectedState == null || expectedState != authResp.state) {
                    pendingCallback?.onFailure(PlatformName.WeChat, IOException("请求授权结果失败"))
                    finish()
                    return
                }
                val code = authResp.code
                LoadingDialog.show(this)
                // Exchanges the one-time code for a token, using the app id and the value init
                // stores from appSecret.
                val tokenUrl = String.format(
                    "%s/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    oauthHost, ShareConstants.DEFAULT_TITLE,
                    ShareConstants.DEFAULT_DESCRIPTION, code
                )
                // The result returns to handler as FETCH_TOKEN_SUCCESS. The activity stays open
                // with the dialog shown until the handler finishes it.
                val fetchThread = HttpFetchThread(handler, tokenUrl, FETCH_TOKEN_SUCCESS)
                fetchThread.start()
                return
            }
        }
        finish()
    }

}
