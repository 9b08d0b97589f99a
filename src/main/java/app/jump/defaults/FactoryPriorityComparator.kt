/*
 * Orders factories by ascending priority; a null in either argument throws NullPointerException.
 */
package app.jump.defaults

import com.selmetix.init.jump.interceptor.IJumpFactory

internal class FactoryPriorityComparator : Comparator<IJumpFactory?> {
    override fun compare(o1: IJumpFactory?, o2: IJumpFactory?): Int {
        return compareValues(o1!!.priority(), o2!!.priority())
    }
}
