/*
 * Orders interceptors by ascending priority; a null in either argument throws
 * NullPointerException.
 */
package app.jump.defaults

import com.selmetix.init.jump.interceptor.IJumpInterceptor

internal class InterceptorPriorityComparator : Comparator<IJumpInterceptor?> {
    override fun compare(o1: IJumpInterceptor?, o2: IJumpInterceptor?): Int {
        return compareValues(o1!!.priority(), o2!!.priority())
    }
}
