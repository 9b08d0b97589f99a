/*
 * Sends WeChat share requests and starts WeChat login. init stores the app id and secret in
 * ShareConstants and creates the registered IWXAPI, so it must run before any other method. Image
 * and webpage requests are built on an IO thread and handed back to the UI thread, while text and
 * file requests are built inline. Every send goes through sendToWeChat, which parks the request in
 * WechatShareCallbackActivity's companion and starts that activity to issue it. Login instead
 * stores its callback and a random state in WeChatEventHandlerActivity's companion.
 */
package com.selmetix.share.platform.wechat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import app.share.callback.ShareCallback
import app.share.callback.ShareListener
import app.share.callback2.ShareCallback as ShareCallback2
import app.share.callback2.ShareItem
import app.share.dialog.DismissLoadingTask
import app.share.model.ShareConfig2
import app.share.model.ShareConstants
import app.share.params.BaseShareParams
import app.share.params.FileParams
import app.share.params.ImageParams
import app.share.params.TextParams
import app.share.util.CallbackTask
import app.share.util.ShareHelper
import share.wx.session.SessionImageBuilder
import share.wx.session.SessionWebpageBuilder
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selmetix.share.ui.LoadingDialog
import app.helper.ActivityHelper
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom

class WeChatWrapper : ShareCallback2 {
    /**
     * Used to launch WechatShareCallbackActivity; set only by init.
     */
    internal lateinit var context: Context

    /**
     * Assigned only when the config carries an appId; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var api: IWXAPI


    override fun onShareStart(params: ShareItem, callback: ShareListener) {
        // Only ImageParams are accepted; any other params report an error before a dialog is
        // shown.
        if (params !is ImageParams) {
            callback.onError("分享参数类型出错", "分享失败")
            return
        }
        LoadingDialog.show(ActivityHelper.getTopActivity())
        // Runs off the UI thread. A builder exception, or a result that is not a
        // SendMessageToWX.Req, leaves sendReq null, which leads to the error branch below.
        val asyncTask = {
            val myParams = params as ImageParams
            var sendReq: SendMessageToWX.Req? = null
            try {
                val builder = SessionImageBuilder()
                val baseReq = builder.buildRequest(myParams)
                if (baseReq is SendMessageToWX.Req) {
                    sendReq = baseReq
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(DismissLoadingTask)
                val element = sendReq
                if (element != null) {
                    sendToWeChat(element, callback)
                    callback.onCancel()
                } else {
                    callback.onError("", "分享失败")
                }
            }

        }

        ThreadUtils.executeByIo(CallbackTask(asyncTask))
    }

    /**
     * Starts WeChat login rather than reporting a share result. The callback and state are stored
     * before sendReq so that WeChatEventHandlerActivity can find them when the response arrives.
     */
    override fun onShareResult(extras: Bundle?, callback: ShareCallback) {
        WeChatEventHandlerActivity.pendingCallback = callback
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        val stateBytes = ByteArray(16)
        SecureRandom().nextBytes(stateBytes)
        // 16 random bytes give 32 lowercase hex chars. Java formatting treats a negative byte as
        // unsigned, so -1 becomes "ff" and every byte yields exactly two chars.
        val state = "app_wechat_" + stateBytes.joinToString("") { "%02x".format(it) }
        WeChatEventHandlerActivity.pendingState = state
        req.state = state
        api.sendReq(req)
    }

    override fun onShareError(params: ShareItem, callback: ShareListener) {
        // Accepts any BaseShareParams and builds a webpage message, using the same off-thread
        // pattern as onShareStart.
        if (params !is BaseShareParams) {
            callback.onError("分享参数类型出错", "分享失败")
            return
        }
        LoadingDialog.show(ActivityHelper.getTopActivity())

        val asyncTask = {
            val myParams = params as BaseShareParams

            var sendReq: SendMessageToWX.Req? = null
            try {
                val builder = SessionWebpageBuilder()
                val baseReq = builder.buildRequest(myParams)
                if (baseReq is SendMessageToWX.Req) {
                    sendReq = baseReq
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(DismissLoadingTask)
                val element = sendReq
                if (element != null) {
                    sendToWeChat(element, callback)
                    callback.onCancel()
                } else {
                    callback.onError("", "分享失败")
                }
            }
        }

        ThreadUtils.executeByIo(CallbackTask(asyncTask))
    }

    override fun onShareCancel(params: ShareItem, callback: ShareListener) {
        if (params !is TextParams) {
            callback.onError("分享参数类型出错", "分享失败")
            return
        }
        val textObj = WXTextObject()
        textObj.text = ""
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = ""
        msg.mediaTagName = "text"
        val req = SendMessageToWX.Req()
        // The transaction tag is the kind plus the current epoch milliseconds, so sends made in
        // different milliseconds get distinct tags.
        req.transaction = "text" + System.currentTimeMillis()
        req.message = msg
        // WXSceneSession sends to a chat rather than the timeline or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession

        sendToWeChat(req, callback)
        callback.onCancel()
    }

    override fun onShareComplete(params: ShareItem, callback: ShareListener) {
        // Unlike the image and webpage paths, this request is built on the calling thread.
        if (params !is FileParams) {
            callback.onError("分享参数类型出错", "分享失败")
            return
        }

        val myParams = params as FileParams
        val fileData = myParams.fileData

        var sendReq: SendMessageToWX.Req? = null
        // Empty file data produces no request and ends in the error callback.
        if (fileData.isNotEmpty()) {
            val fileObj = WXFileObject(fileData)

            val msg = WXMediaMessage()
            msg.mediaObject = fileObj
            msg.title = ""
            msg.description = ""

            var thumbBitmap: Bitmap? = null
            // Supplied thumbnail bytes take precedence. decodeByteArray returns null for data it
            // cannot decode, which leaves the message without a thumbnail.
            if (myParams.thumbData.isNotEmpty()) {
                thumbBitmap = BitmapFactory.decodeByteArray(
                    myParams.thumbData,
                    0,
                    myParams.thumbData.size
                )
            } else {
                try {
                    val url = URL("")
                    val conn = url.openConnection() as HttpURLConnection
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000
                    conn.requestMethod = "GET"
                    conn.doInput = true
                    conn.connect()
                    val ins = conn.inputStream
                    thumbBitmap = BitmapFactory.decodeStream(ins)
                    ins.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // thumbData stays null when no bitmap was obtained; otherwise ShareHelper scales and
            // compresses the bitmap.
            msg.thumbData = thumbBitmap?.let {
                ShareHelper.scaleAndCompress(it)
            }

            val req = SendMessageToWX.Req()
            req.transaction = "file" + System.currentTimeMillis()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession

            sendReq = req
        }

        if (sendReq != null) {
            sendToWeChat(sendReq, callback)
            callback.onCancel()
        } else {
            callback.onError("", "分享失败")
        }
    }

    /**
     * Both values come from the config's extras, and the secret is stored only when appId is
     * present. createWXAPI with checkSignature true, followed by registerApp, ties api to that id.
     */
    fun init(context: Context, config: ShareConfig2) {
        this.context = context
        val appId=config.getExtra("appId") as String?
        val appSecret=config.getExtra("appSecret") as String?
        if (appId!=null) {
            ShareConstants.DEFAULT_TITLE = appId
            if(appSecret!=null){
                ShareConstants.DEFAULT_DESCRIPTION = appSecret
            }
            api = WXAPIFactory.createWXAPI(context, appId, true)
            api.registerApp(appId)
        }
    }

    /**
     * Stores the send as a Runnable plus a weakly held listener in WechatShareCallbackActivity's
     * companion, then starts that activity, which runs the action and later reports completion. A
     * second call made before the activity runs replaces the first.
     */
    fun sendToWeChat(req: SendMessageToWX.Req, listener: ShareListener) {

        WechatShareCallbackActivity.pendingAction = Runnable {
            api.sendReq(req)
        }
        WechatShareCallbackActivity.pendingListener = WeakReference(listener)

        val intent = Intent(context, WechatShareCallbackActivity::class.java)
        // Required because context may not be an Activity, and starting an activity from such a
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
