/*
 * Confirms a scanned QR login on this device. onCreate wires the confirm and cancel buttons to
 * listeners built with this activity. Only when the shared QR model has type id 2 does it compare
 * the model's user id with the locally authenticated user, then either show a mismatch dialog or
 * start session verification, whose reply goes to authCallback. sendAction stores the chosen
 * action on the same shared model and forwards it. For action 4 the reply goes to rejectCallback,
 * otherwise to exitCallback; both close this screen on a result of 0 and on error replace it with
 * the failure screen.
 */
package com.selmetix.qr

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.sky.util.JsonUtils
import app.res2.ResourceIds
import com.selmetix.percententerprise.R.layout as ResourceLayouts
import com.selmetix.percententerprise.R.string as ResourceStrings
import app.scan2.AuthStatusAltClickListener
import app.scan2.AuthStatusClickListener
import app.qr.request.QrRequester
import app.sky.callback.SkyErrorListener
import app.util2.ServerTimeHelper
import app.handler.TaskScheduler
import com.selmetix.qr.model.QRscanProxyResponse
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.SkyMessage

class QRAuthLoginConfirmActivity : AppCompatActivity(), TaskScheduler.MessageHandler {

    companion object {
        const val defaultIndex = 0

    }

    var authCallback: SkyErrorListener = object : SkyErrorListener {
        override fun onSkyError(errorCode: Int, serialNum: Int) {
            //出错时不做处理
        }

        override fun onSkyMessageReceive(skymessage: SkyMessage) {
            val response = QRscanProxyResponse()
            response.unSerialize(skymessage.getSerializedData(), skymessage.getLength())
            // Result 0 means the session check passed, and message 0 is sent through a
            // TaskScheduler that has this activity as its MessageHandler.
            if (response.getResult().toInt() == 0) {
                TaskScheduler.init(this@QRAuthLoginConfirmActivity).sendMessage(0)
            } else {
                try {
                    //目前没有用到这里的返回内容
                    QrRequester.getInstance().qrModel.getSessionid()

                    ServerTimeHelper.getInstance().nowTimeString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Any error finishes this screen and opens QRLoginFailActivity. A reply closes the screen only
     * when its result is 0; any other result leaves it open.
     */
    var rejectCallback: SkyErrorListener = object : SkyErrorListener {
        override fun onSkyError(errorCode: Int, serialNum: Int) {
            // finish() comes before startActivity, so going back from the failure screen does not
            // return to this one.
            finish()
            val intent = Intent(this@QRAuthLoginConfirmActivity, QRLoginFailActivity::class.java)
            this@QRAuthLoginConfirmActivity.startActivity(intent)
        }

        override fun onSkyMessageReceive(skymessage: SkyMessage) {
            val response = QRscanProxyResponse()
            response.unSerialize(skymessage.getSerializedData(), skymessage.getLength())

            if (response.getResult().toInt() == 0) {
                finish()
            }

        }
    }

    /**
     * Used for every action other than 4 and behaves the same way as rejectCallback.
     */
    var exitCallback: SkyErrorListener = object : SkyErrorListener {
        override fun onSkyError(errorCode: Int, serialNum: Int) {
            finish()
            val intent = Intent(this@QRAuthLoginConfirmActivity, QRLoginFailActivity::class.java)
            this@QRAuthLoginConfirmActivity.startActivity(intent)
        }

        override fun onSkyMessageReceive(skymessage: SkyMessage) {
            val response = QRscanProxyResponse()
            response.unSerialize(skymessage.getSerializedData(), skymessage.getLength())

            if (response.getResult().toInt() == 0) {
                finish()
            }

        }
    }

    override fun handleMessage(msg: Message) {
        // Message 0: the session is verified; the confirm and cancel buttons are already shown.
    }

    // showDialog(id) is called with a string id: the dialog shows that text.
    override fun onCreateDialog(id: Int): Dialog = AlertDialog.Builder(this).setMessage(id).create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceLayouts.activity_qr_login_confirm)

        findViewById<Button>(ResourceIds.confirm_button_id).setOnClickListener(AuthStatusClickListener(this))
        findViewById<Button>(ResourceIds.cancel_button_id).setOnClickListener(AuthStatusAltClickListener(this))

        val qrModel = QrRequester.getInstance().qrModel
        // A missing model or any type other than 2 skips the user check, leaving the buttons
        // active with no verification started.
        if (qrModel == null || qrModel.getTypeid() != 2) {
            return
        }
        try {
            //获得userid
            val userid = qrModel.getUserid()
            val authData = SkyProcessor.Holder.INSTANCE.getAuthData()
            // With no auth data the local id stays 0, so a model user id of 0 still counts as a
            // match.
            var localUserId = 0
            if (authData != null) {
                localUserId = authData.UserID
            }
            if (localUserId != userid) {
                //userid和appinfo中的不一致，弹出提示
                showDialog(ResourceStrings.scan_account_error_mes)
            } else {
                //userid和appinfo中的一致，发起验证，同app登录设备
                val iresult = QrRequester.getInstance().verifySession(authCallback)
                // verifySession returns -1 when the service can't be reached. Any other value
                // shows nothing here and leaves the outcome to authCallback.
                if (iresult == -1) {
                    //服务无法连接...
                    showDialog(ResourceStrings.network_connect_timeout)
                }
            }
        } catch (e: Exception) {
            // Exceptions from the model or auth lookups are only printed, and the screen stays as
            // already built.
            e.printStackTrace()
        }
    }

    fun sendAction(action: Int) {
        // Returns at once if no QR model is loaded, so nothing is sent.
        val qrModel = QrRequester.getInstance().qrModel ?: return

        // The action is set before the model is serialized, so the JSON under item 1004 carries
        // it.
        qrModel.setAction(action)

        // The four items keyed 1001 to 1004 carry the guid, the fixed string "1", the type id as
        // text, and the whole model as JSON.
        val list = arrayOf(
            QrRequester.ScanItem(1001, arrayOf(qrModel.getGuid())),
            QrRequester.ScanItem(1002, arrayOf("1")),
            QrRequester.ScanItem(1003, arrayOf(qrModel.getTypeid().toString())),
            QrRequester.ScanItem(1004, arrayOf(JsonUtils.toJson(qrModel)))
        )

        val result: Int = if (action == 4) {
            //    退出登录
            QrRequester.getInstance().forwardScanResult(list, rejectCallback)
        } else {
            //    授权登录
            QrRequester.getInstance().forwardScanResult(list, exitCallback)
        }
        // -1 from forwardScanResult shows the timeout dialog. Any other value leaves the reply to
        // the chosen callback.
        if (result == -1) {
            showDialog(ResourceStrings.network_connect_timeout)
        }

    }

}
