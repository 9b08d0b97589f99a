/*
 * Shows a confirm or cancel screen for a pending QR login and runs the network exchange around it.
 * On creation it registers a non-exported receiver for the scan-confirm broadcast. If the
 * requester's current QR model has type 1, it also sends a tag request, whose reply is handled by
 * subscribeGuidCallback: that stores the tag on the shared model and forwards a scan result built
 * from it. Each button tap calls confirmLogin with 1 or 0, and each call has its own listener.
 */
package com.selmetix.qr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.selmetix.percententerprise.R.layout as LayoutIds
import app.res2.ResourceIds
import com.selmetix.percententerprise.R.string as StringIds
import app.sky.util.JsonUtils
import app.qr.request.QrRequester
import app.sky2.ValueHolder
import app.sky.callback.SkyErrorListener
import app.protocol.codec.SkyPacket
import app.net.packet.PacketStream
import app.util2.AppContext
import app.handler.TaskScheduler
import app.login.util.LogUtil
import com.selmetix.qr.model.QRmodel
import com.selmetix.qr.model.QRscanProxyResponse
import com.selmetix.qr.model.SubscribeGuidModel
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.SkyMessage
import java.io.IOException

class QRLoginConfirmActivity : AppCompatActivity(), View.OnClickListener, TaskScheduler.MessageHandler {
    /**
     * Set by whichever confirm reply arrives first, error or success, so every later reply returns
     * early. It is never reset, so each activity instance handles only one confirm outcome.
     */
    private var responded: Boolean = false
    private lateinit var btnConfirm: Button
    private lateinit var btnCancel: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_qr_login_confirm)
        val buttonLayout: RelativeLayout = findViewById(ResourceIds.button_layout_id)
        btnConfirm = findViewById<Button>(ResourceIds.confirm_button_id)
        btnCancel = findViewById<Button>(ResourceIds.cancel_button_id)
        btnConfirm.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        registerReceiver(
                confirmReceiver,
                IntentFilter().apply { addAction("windinfo.android.bussiness.scan.confirmaction") },
                Context.RECEIVER_NOT_EXPORTED
        )

        //类型为1时请求移动端机房tag
        QrRequester.getInstance().qrModel?.also {
            // Only type 1 sends the tag request. Any other type sends nothing from here and leaves
            // the screen to the buttons.
            if (it.typeid.toInt() == 1) {
                val requester = QrRequester.getInstance()
                val stream = PacketStream()
                // The body is written in this order: account as a short string, then 2, then int
                // 99. If a write throws, the trace is printed and the packet is still built from
                // whatever was written.
                try {
                    stream.writeShortString(requester.account)
                    stream.writer.write(2)
                    stream.writeInt(99)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val packet = SkyPacket()
                packet.appClass = 10
                packet.commandId = 23
                packet.body = stream.toByteArray()
                // bodysize is taken from the array just produced, so the two stay equal.
                packet.bodysize = packet.body.size
                // The reply or error for this packet goes to subscribeGuidCallback.
                packet.receive = subscribeGuidCallback
                packet.skylog = ValueHolder("请求移动端机房tag")
                stream.close()
                SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, 3000)
            }
        }
    }

    /**
     * Set on the first confirm tap, so any later tap sends nothing. It is never cleared, so after
     * a failure the confirm button stays inert for this instance.
     */
    private var confirmRequested: Boolean = false

    private val confirmCallback = object : SkyErrorListener {
        override fun onSkyError(ret: Int, sqn: Int) {
            try {
                if (responded) {
                    return
                }
                responded = true
                LogUtil.logDebug("scan", "确认登录失败 isFinished=" + this@QRLoginConfirmActivity.isFinishing)
                // The error code is shown to the user. The activity stays open.
                JsonUtils.showToast("错误码11=$ret", 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onSkyMessageReceive(msg: SkyMessage?) {
            try {
                if (responded) {
                    return
                }
                responded = true
                LogUtil.logDebug("scan", "scanLogin: 确认登录成功 isFinished=" + this@QRLoginConfirmActivity.isFinishing)
                val model = QRscanProxyResponse()
                // A null message still marks the reply as handled but shows no toast.
                msg?.also { sky ->
                    model.unSerializeBody(sky.serializedData, 0, sky.length)
                    LogUtil.logDebug("scan", "scanLogin: 确认登录成功 result=" + model.result)

                    JsonUtils.showToast("确认登录成功回调---result=" + model.result, 0)

                    // Result 2 adds an expiry toast on top of the generic one. In every case the
                    // activity stays open.
                    if (model.result.toInt() == 2) {
                        JsonUtils.showToast("二维码超过有效期", 0)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * There is no guard flag here, so each cancel tap sends a new request. Only a reply with
     * result 0 closes the activity. Other results do nothing, and an error only shows a toast.
     */
    private val cancelCallback = object : SkyErrorListener {
        override fun onSkyError(ret: Int, sqn: Int) {
            JsonUtils.showToast("错误码22=$ret", 0)
        }

        override fun onSkyMessageReceive(msg: SkyMessage?) {
            QRscanProxyResponse().apply {
                msg?.also { message ->
                    unSerializeBody(message.serializedData, 0, message.length)
                    when (result.toInt()) {
                        0 -> finish()
                    }
                }
            }
        }
    }

    /**
     * confirmReceiver posts MSG_CONFIRMLOGIN through a TaskScheduler that was initialised with
     * this activity.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            MSG_CONFIRMLOGIN -> {

            }
            REGISTERSKYPUSH -> {
            }
            MSG_CANCELLOGIN -> {
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.confirm_button_id -> {
                if (confirmRequested) {
                    return
                }
                confirmRequested = true
                //确认登录
                JsonUtils.showToast("发送登录确认ret=" + QrRequester.getInstance().confirmLogin(1, confirmCallback), 0)
            }
            ResourceIds.cancel_button_id -> {
                LogUtil.logDebug("scan", "scanLogin 主机登录取消")
                //取消登录
                QrRequester.getInstance().confirmLogin(0, cancelCallback)
            }
        }
    }

    private val confirmReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val json = intent?.getStringExtra("json")
            JsonUtils.showToast("接收到guid订阅", 1500)
            // A missing or empty json extra posts the same message as a parsed resultcode of 0. A
            // null parse, any other code or a parse exception posts nothing.
            if (TextUtils.isEmpty(json)) {
                TaskScheduler.init(this@QRLoginConfirmActivity).sendMessage(MSG_CONFIRMLOGIN);
                return
            }
            try {
                JsonUtils.fromJson<QRmodel>(json, QRmodel::class.java)?.also {
                    if (it.resultcode == 0) {
                        //成功
                        LogUtil.logDebug("scan", "scanLogin resultCode=" + it.resultcode)
                        TaskScheduler.init(this@QRLoginConfirmActivity).sendMessage(MSG_CONFIRMLOGIN);
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The forward outcome is only logged, never shown. The screen's state does not change either
     * way.
     */
    private val forwardCallback = object : SkyErrorListener {
        override fun onSkyError(ret: Int, sqn: Int) {
            LogUtil.logDebug("scan", "scanLogin 扫码转发失败")
        }

        override fun onSkyMessageReceive(msg: SkyMessage?) {
            LogUtil.logDebug("scan", "scanLogin 扫码转发成功")
            QRscanProxyResponse().apply {
                msg?.also { sky ->
                    unSerializeBody(sky.serializedData, 0, sky.length)
                    LogUtil.logDebug("scan", "scanLogin result=$result")
                }
            }


        }
    }


    /**
     * The failure path shows a localized retry toast and sends nothing else.
     */
    private val subscribeGuidCallback = object : SkyErrorListener {
        override fun onSkyError(ret: Int, sqn: Int) {
            JsonUtils.showToast(AppContext.getStringSafe(StringIds.failed_retry), 0)
        }

        override fun onSkyMessageReceive(msg: SkyMessage?) {
            LogUtil.logDebug("scan", "scanLogin 订阅Guid成功")

            SubscribeGuidModel().apply {
                msg?.also { sky ->
                    unSerializeBody(sky.serializedData, 0, sky.length)

                    QrRequester.getInstance().qrModel.also { qrModel ->
                        qrModel.mtag = mtag.toInt()    //机房tag
                        // The copy takes guid, typeid, pctag, mtag and time from the shared model
                        // and sets action to 1. It is then serialised as the fourth forwarded
                        // item.
                        QRmodel().apply {
                            guid = qrModel.guid
                            typeid = qrModel.typeid
                            pctag = qrModel.pctag
                            this.mtag = qrModel.mtag
                            time = qrModel.time
                            action = 1
                        }.also {
                            //发送扫码转发
                            val items = arrayOf(
                                    QrRequester.ScanItem(1001, arrayOf(qrModel.guid)),//移动端guid
                                    QrRequester.ScanItem(1002, arrayOf("1")),        //登录结果
                                    QrRequester.ScanItem(1003, arrayOf(qrModel.typeid.toString())),    //二维码类型
                                    QrRequester.ScanItem(1004, arrayOf(JsonUtils.toJson(it)))//机房tag等信息
                            )
                            QrRequester.getInstance().forwardScanResult(items, forwardCallback)
                            LogUtil.logDebug("scan", "scanLogin mobile tag=$mtag pc=${qrModel.pctag} guid=${qrModel.guid}")
                        }
                    }
                }
            }
        }
    }


    /**
     * These are the what values that handleMessage switches on. Only MSG_CONFIRMLOGIN is posted in
     * this class.
     */
    companion object {
        private const val MSG_CONFIRMLOGIN = 0
        private const val REGISTERSKYPUSH = 1
        private const val MSG_CANCELLOGIN = 2
    }


}
