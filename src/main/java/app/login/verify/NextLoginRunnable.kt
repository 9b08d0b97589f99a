/*
 * Switches the host to the item's login type with the given args when run, so the switch can be
 * posted as a task.
 */
package app.login.verify

import app.login.config.LoginTypeItem
import login.host.LoginArgs

class NextLoginRunnable(
    private val host: OtherLoginPanel,
    private val item: LoginTypeItem,
    private val bundle: LoginArgs
) : Runnable {

    override fun run() {
        host.host.switchFragment(item.type, false, bundle)
    }
}
