package app.diag

/**
 * 对传入堆栈执行检测报告的任务
 */
class StackTraceTask(val stackTrace: Array<StackTraceElement>) : Runnable {
    override fun run() {
        // Passes true and discards the returned report.
        SafetyReporter.getReport(true, this.stackTrace)
    }
}
