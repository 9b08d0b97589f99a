/*
 * Extends the Wind Xiaomi push receiver. For token, notification-arrival and pass-through events
 * it calls the parent handler first and then logs the event. Notification clicks are not passed to
 * the parent; their content is parsed as JSON and checked for a non-empty MsgTag.
 */
package com.selmetix.percent.enterprise.push

import android.content.Context
import android.text.TextUtils
import app.login.util.LogUtil
import com.xiaomi.mipush.sdk.MiPushMessage
import org.json.JSONObject
import wind.push.service.XiaomiPushReceiver4Wind

open class MiPushReceiver : XiaomiPushReceiver4Wind() {

    override fun onNewToken(context: Context?, regId: String?) {
        super.onNewToken(context, regId)

        LogUtil.logDebug("push", "Mi push onNewToken: $regId")
    }

    override fun onNotificationClick(context: Context?, title: String?, desc: String?, content: String?) {
        LogUtil.logDebug(" [XIAOMI message clicked ] title = $title, desc = $desc, content = $content")

        try {
            if (content != null) {
                val json = JSONObject(content)

                // isNull is true both when MsgTag is absent and when it holds JSON null, so either
                // case returns early.
                if (json.isNull("MsgTag")) return

                val msgTag = json.optString("MsgTag")

                if (TextUtils.isEmpty(msgTag)) return

                if (msgTag.startsWith("FUNCTION64:")) {
                }
            }

        } catch (e: Exception) {
            // Content that is not valid JSON makes JSONObject throw, and the error is only
            // printed.
            e.printStackTrace()

        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)

        LogUtil.logDebug("百分企业", "通知到达：$message")
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)

        LogUtil.logDebug("百分企业", "透传消息：$message")
    }
}
