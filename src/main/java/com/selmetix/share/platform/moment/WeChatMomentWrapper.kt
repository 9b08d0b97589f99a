/*
 * Shares to WeChat Moments (the Timeline scene) through the WeChat open SDK. setupApi must run
 * first, since it sets context and the lateinit api. Each share hook checks the parameter type,
 * reports onError on a mismatch, and builds a SendMessageToWX.Req. Image and webpage requests are
 * built on an IO thread behind a loading dialog, while text is built directly. launchShareActivity
 * then stores the send action and listener in static fields of WechatShareCallbackActivity and
 * starts it. api.sendReq runs only when that pending action is run.
 */
package com.selmetix.share.platform.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selmetix.share.platform.wechat.WechatShareCallbackActivity
import com.selmetix.share.ui.LoadingDialog
import app.helper.ActivityHelper
import java.lang.ref.WeakReference
import share.wx.timeline.TimelineImageBuilder
import share.wx.timeline.TimelineWebpageBuilder
import app.share.callback.ShareListener
import app.share.callback.ShareCallback as ShareResultCallback
import app.share.model.ShareConfig2
import app.share.model.ShareConstants
import app.share.dialog.DismissLoadingTask as DismissLoading
import app.share.params.BaseShareParams
import app.share.params.ImageParams
import app.share.params.TextParams
import app.share.callback2.ShareCallback
import app.share.callback2.ShareItem
import app.share.util.CallbackTask

/*
对应渠道的具体实现
 */
class WeChatMomentWrapper : ShareCallback {

    /**
     * Assigned only in setupApi when an appId is present; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: IWXAPI
    lateinit var context: android.content.Context

    override fun onShareResult(data: Bundle?, callback: ShareResultCallback) {
    }

    /**
     * Whatever the item, this hook always reports an unsupported-type error.
     */
    override fun onShareComplete(result: ShareItem, callback: ShareListener) {
        callback.onError("不支持的类型分享", "分享失败")
    }

    override fun onShareStart(result: ShareItem, callback: ShareListener) {
        // Only ImageParams pass. Any other type errors out before the loading dialog appears.
        val shareParams = if (result is ImageParams) result else {
            callback.onError("分享参数类型出错", "分享失败")
            return
        }

        LoadingDialog.show(ActivityHelper.getTopActivity())

        // This runs on an IO thread. A builder exception, or a result that is not a
        // SendMessageToWX.Req, becomes null so the UI step reports failure instead of crashing.
        val task = {
            val shareReq = try {
                TimelineImageBuilder().buildRequest(shareParams) as? SendMessageToWX.Req
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            ThreadUtils.runOnUiThread(Runnable {
                // The dismiss is posted as its own task on the UI thread, so it runs after this
                // block.
                ThreadUtils.runOnUiThread(DismissLoading)
                if (shareReq != null) {
                    launchShareActivity(shareReq, callback)
                    callback.onCancel()
                } else {
                    callback.onError("", "分享失败")
                }

            })

        }
        ThreadUtils.executeByIo(CallbackTask(
            task
        ))

    }

    override fun onShareError(params: ShareItem, callback: ShareListener) {
        // Any BaseShareParams is accepted here and built as a webpage request.
        val shareParams = if (params is BaseShareParams) params else {
            callback.onError("分享参数类型出错", "分享失败")
            return
        }

        LoadingDialog.show(ActivityHelper.getTopActivity())

        val task = {
            val shareReq = try {
                TimelineWebpageBuilder().buildRequest(shareParams) as? SendMessageToWX.Req
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            ThreadUtils.runOnUiThread(Runnable {
                ThreadUtils.runOnUiThread(DismissLoading)
                if (shareReq != null) {
                    launchShareActivity(shareReq, callback)
                    callback.onCancel()
                } else {
                    callback.onError("", "分享失败")
                }

            })

        }
        ThreadUtils.executeByIo(CallbackTask(
            task
        ))

    }

    override fun onShareCancel(params: ShareItem, callback: ShareListener) {
        // Needs TextParams. The request is built on the calling thread with no dialog.
        val shareParams = if (params is TextParams) params else {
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
        // Appending the current millisecond time makes each transaction id distinct across calls.
        req.transaction = "text" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline


        launchShareActivity(req, callback)
        callback.onCancel()

    }

    fun setupApi(context: android.content.Context, config: ShareConfig2) {
        this.context = context
        // A non-String extra throws ClassCastException. A missing one leaves api and DEFAULT_TITLE
        // untouched.
        val appId = config.getExtra("appId") as String?
        appId?.let {
            ShareConstants.DEFAULT_TITLE = appId
            // Passing true for checkSignature makes the SDK verify the app signature.
            api = WXAPIFactory.createWXAPI(context, it, true)
            api.registerApp(it)
        }
    }

    fun launchShareActivity(req: SendMessageToWX.Req, listener: ShareListener) {
        // These fields are static, so a second launch before the activity consumes them replaces
        // the first action and listener.
        WechatShareCallbackActivity.pendingAction = Runnable {
            // 真正发起分享的地方
            api.sendReq(req)
        }
        // The weak reference lets the listener be collected if nothing else holds it.
        WechatShareCallbackActivity.pendingListener = WeakReference(listener)

        val intent = Intent(context, WechatShareCallbackActivity::class.java).apply {
            // This flag is required when context is not an Activity, such as an application
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
