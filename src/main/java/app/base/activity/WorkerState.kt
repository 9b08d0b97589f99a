/*
 * Copies the worker's level, tag, delay and foreground flag once, at construction. The initialized
 * flag guards LazyInitTask.
 */
package app.base.activity

class WorkerState(val worker: TrackableView) {
    val level: Int = worker.status
    val tag:String = worker.tag
    val delayMillis: Long = worker.timestamp
    val foreground: Boolean = worker.isActive
    var initialized: Boolean = false
}
