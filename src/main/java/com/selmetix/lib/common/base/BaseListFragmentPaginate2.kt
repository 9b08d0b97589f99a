/*
 * A private singleton function object that returns a new PaginateHelper on every call.
 */
package com.selmetix.lib.common.base

import com.selmetix.lib.pui.paginate.PaginateHelper

private object BaseListFragmentPaginate2: () -> PaginateHelper {
    override fun invoke(): PaginateHelper {
        val paginate = PaginateHelper()
        return paginate
    }
}
