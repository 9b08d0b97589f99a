/*
 * Runnable that sends the host back one page when it runs.
 */
package app.login.verify

/** 延迟任务：返回上一页。 */
internal class RetryRunnable(private val host: TopBarBinder) : Runnable {
    override fun run() {
        host.host.goBack()
    }
}
