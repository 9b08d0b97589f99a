/*
 * Removes the owner's subscription group if a session exists, then sets subIndex and subId to -1
 * even when none exists.
 */
package app.sky.login

import com.selmetix.sky.SkyProcessor

class ResetSubscriptionTask(private val owner: LoginStatusListener) : Runnable {
    override fun run() {
        SkyProcessor.Holder.INSTANCE.session?.getSubscription(owner.subIndex)?.removeGroup(owner.subId)
        owner.subIndex = -1
        owner.subId = -1
    }
}
