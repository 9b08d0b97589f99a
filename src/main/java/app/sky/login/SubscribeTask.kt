/*
 * Subscribes the owner to value 4002 for a group keyed by the current user id. It records the
 * subscription index and group id on the owner, so that ResetSubscriptionTask can remove that
 * group later.
 */
package app.sky.login

import sky.subscribe.SubscribeSession
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import java.util.Vector

class SubscribeTask(private val owner: LoginStatusListener) : Runnable {
    override fun run() {
        val securityIdList = Vector<String>()
        // toString never yields null, so the id is always added to the list.
        val userId = SkyProcessor.Holder.INSTANCE.userIdOrDefault.toString() + ""
        if (userId != null) {
            securityIdList.add(userId)
        }
        Logger.d("subscribe", " LoginStatus 登录踢出监听  sub_class = 0")
        // Throws if the processor has no session yet.
        val session = SkyProcessor.Holder.INSTANCE.session!!
        owner.subIndex = SubscribeSession(session.subscribeManager, 0).index
        val subscription = session.getSubscription(owner.subIndex)!!
        // The group id is the subscription's size at this moment, read before the group is
        // configured.
        owner.subId = subscription.size()
        subscription.getGroup(owner.subId).setListener(owner)
        subscription.getGroup(owner.subId).putRow((-5526).toShort(), securityIdList)
        subscription.getItem(owner.subId).addValue(4002.toShort())
        subscription.findIndex(owner.subId)
    }
}
