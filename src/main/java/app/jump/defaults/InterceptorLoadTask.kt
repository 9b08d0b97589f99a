/*
 * Loads IJumpInterceptor services in the background and sorts them so lower priority values come
 * first. On success it appends them to JumpManager.interceptors, which the navigator tries in that
 * order.
 */
package app.jump.defaults

import app.login.util.LogUtil
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.jump.interceptor.IJumpInterceptor

internal class InterceptorLoadTask : ThreadUtils.SimpleTask<Any?>() {
    override fun doInBackground(): Any? {
        val interceptors = LogUtil.loadServices(IJumpInterceptor::class.java).toMutableList()
        if(interceptors.size > 1) interceptors.sortWith(InterceptorPriorityComparator())
        return interceptors
    }

    override fun onSuccess(result: Any?) {
        JumpManager.interceptors.addAll(result as List<IJumpInterceptor>)
    }
}
