/*
 * Lets a page report a result code or that it is done.
 */
package login.callback

import login.host.LoginArgs

interface PageCallback {

    // 页面返回
    fun onPageResult(extras: LoginArgs, resultCode: Int)

    // 页面关闭
    fun onPageDone(extras: LoginArgs)
}
