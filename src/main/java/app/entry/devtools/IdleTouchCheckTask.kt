package app.entry.devtools

/**
 * Posted by TouchTracker when a finger goes down; if the finger is still down after the delay,
 * runs each check whose point the touch lies near (within the point's y, a twelfth of the width).
 */
object IdleTouchCheckTask : Runnable {
    override fun run() {
        if (!TouchTracker.pressing) return
        for ((point, check) in TouchTracker.longClickListeners.toList()) {
            if (Math.abs(TouchTracker.touchX - point.x) <= point.y && Math.abs(TouchTracker.touchY - point.y) <= point.y) {
                check.check()
            }
        }
    }
}
