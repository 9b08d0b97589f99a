/*
 * Loads IJumpFactory services off the main thread and sorts them by ascending priority. On success
 * it appends them to JumpManager.factories and passes the shared jumpMetas list to each registered
 * factory's configJumpMeta.
 */
package app.jump.defaults

import app.login.util.LogUtil
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.jump.interceptor.IJumpFactory

internal class FactoryLoadTask : ThreadUtils.SimpleTask<Any?>() {
    override fun doInBackground(): Any? {
        val factories = LogUtil.loadServices(IJumpFactory::class.java).toMutableList()
        if(factories.size > 1) factories.sortWith(FactoryPriorityComparator())
        return factories
    }

    override fun onSuccess(result: Any?) {
        JumpManager.factories.addAll(result as List<IJumpFactory>)
        for(jumpFactory in JumpManager.factories) jumpFactory?.configJumpMeta(JumpManager.jumpMetas)
    }
}
