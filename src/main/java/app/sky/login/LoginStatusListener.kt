/*
 * Reads session pushes and watches topic 4002 for a message code that should end the current
 * login. Each value of that topic is parsed first as brace-stripped, comma-separated key=value
 * pairs. Only when that yields no msgcode, no action and a zero cmdid is it parsed as JSON. A
 * msgcode of 1002007 or 1002008 triggers when its session id is missing or equals the processor's
 * login key. The listener then resets the subscription in the background and posts an
 * ErrorCodeTask to the UI thread. SubscribeTask fills subIndex and subId, and
 * ResetSubscriptionTask clears them.
 */
package app.sky.login

import android.text.TextUtils
import app.sky.util.JsonUtils
import app.net.packet.PacketStream
import sky.subscribe.TopicList
import app.session.model.SessionListener
import app.util2.ThreadHelper
import app.login.util.LogUtil
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.login.subscribe.SubValueModel
import com.selmetix.sky.utils.NumberUtils
import com.selmetix.sky.utils.Threading

class LoginStatusListener : SessionListener {
    /**
     * Lock taken around each push, so pushes arriving on different threads are handled one at a
     * time.
     */
    @JvmField val lock = Threading()
    /**
     * The value -1 means no group is registered: SubscribeTask stores real values here, and
     * ResetSubscriptionTask restores -1 after removing the group.
     */
    @JvmField var subIndex = -1
    @JvmField var subId = -1
    override fun onSessionEvent(stream: PacketStream) {
        val topic = TopicList()
        try {
            topic.reader = stream
            // Packets whose topics fail to read are ignored without touching state.
            if (!topic.readTopics()) {
                return
            }
            synchronized(lock) { handleStatusPush(topic) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleStatusPush(topic: TopicList) {
        // One model collects all topics and values, so a later value overwrites only the keys it
        // contains.
        val subValueModel = SubValueModel()
        for (i in topic.topicList.indices) {
            val indicatorId = topic.getTopic(i).topicId
            val indicatorValue = topic.getTopic(i).indicators
            for (j in indicatorValue.indices) {
                val s = indicatorValue.elementAt(j) as String
                LogUtil.logDebug("LOGIN_STATUS_PUSH", "indicatorId=$indicatorId indicatorValue=$s")
                if (indicatorId.toInt() == 4002) {
                    subValueModel.item = JsonUtils.parseObject(s, SubValueModel.Item::class.java)
                    if (subValueModel.item != null && !TextUtils.isEmpty(subValueModel.item.Content)) {
                        // For example, "{msgcode=1002007,action=x}" becomes
                        // ["msgcode=1002007","action=x"], giving msgcode "1002007" and action "x".
                        // Entries are not trimmed, and sessionid is never set on this path.
                        val contents = subValueModel.item.Content.replace("{", "").replace("}", "").split(",").toTypedArray()
                        if (contents.size > 0) {
                            for (c in contents) {
                                if (c.startsWith("msgcode=")) {
                                    subValueModel.msgcode = c.replace("msgcode=", "")
                                } else if (c.startsWith("action=")) {
                                    subValueModel.action = c.replace("action=", "")
                                } else if (c.startsWith("sectorid=")) {
                                    subValueModel.sectorid = c.replace("sectorid=", "")
                                } else if (c.startsWith("cmdid=")) {
                                    subValueModel.cmdid = NumberUtils.valueOfInt(c.replace("cmdid=", ""), 0)
                                }
                            }
                        }
                        // The fallback test uses values gathered from earlier values too, so a
                        // msgcode found earlier suppresses JSON parsing here.
                        if (TextUtils.isEmpty(subValueModel.msgcode) && subValueModel.cmdid == 0 && TextUtils.isEmpty(subValueModel.action)) {
                            val map = JsonUtils.parseJsonObject(subValueModel.item.Content)
                            if (map != null) {
                                // A JSON field of another type makes its cast throw, which ends
                                // handling; onSessionEvent then prints the exception.
                                subValueModel.msgcode = map["msgcode"] as String?
                                subValueModel.action = map["action"] as String?
                                subValueModel.sessionid = map["sessionid"] as String?
                                subValueModel.cmdid = (map["cmdid"] as Int?) ?: 0
                            }
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(subValueModel.msgcode)) return
        if ("1002007" == subValueModel.msgcode || "1002008" == subValueModel.msgcode) {
            Logger.d("sky_login", "LOGIN_STATUS_PUSH SubValueModel.id=" + subValueModel.sessionid)
            Logger.d("sky_login", "LOGIN_STATUS_PUSH SkyProcessor currentId =" + SkyProcessor.Holder.INSTANCE.getLoginKey())
            var isKickLogin = false
            var errorCode = -1
            // A non-empty sessionid counts only if it equals the current login key, and then gives
            // code 4. A missing one always counts, giving code 5, as on the key=value path.
            if (!TextUtils.isEmpty(subValueModel.sessionid)) {
                if (subValueModel.sessionid == SkyProcessor.Holder.INSTANCE.getLoginKey()) {
                    isKickLogin = true
                    errorCode = 4
                }
            } else {
                isKickLogin = true
                errorCode = 5
            }
            if (isKickLogin) {
                // The reset runs on a background thread, while the error code reaches the UI
                // thread after a 100 ms delay.
                ThreadHelper.runInBackgroundSilently(ResetSubscriptionTask(this))
                ThreadUtils.runOnUiThreadDelayed(ErrorCodeTask(errorCode), 100L)
            }
        }
    }

    companion object {
        /**
         * Shared instance whose fields the subscription tasks read and write.
         */
        @JvmField val instance = LoginStatusListener()
    }
}
