/*
 * Tracks a single press on the main thread. On first access it posts AddListenerTask to register
 * itself. ACTION_DOWN records the position and start time and schedules IdleTouchCheckTask 5000 ms
 * later. ACTION_UP or ACTION_CANCEL removes that callback and resets the fields, so the task runs
 * only when a press lasts 5 s without release.
 */
package app.entry.devtools

import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.base.activity.AddListenerTask
import app.base.activity.BooleanCheck
import app.base.activity.MotionListener
import com.blankj.utilcode.util.ThreadUtils

object TouchTracker : MotionListener {
    private val handler = Handler(Looper.getMainLooper())
    @JvmStatic
    var pressTime: Long = 0L // 按下时间
    var touchX: Float = 0F // X 坐标
    var touchY: Float = 0F // Y 坐标
    var pressing = false
    var longClickListeners = mutableListOf<Pair<PointF, BooleanCheck>>()
    private val longPressRunnable = IdleTouchCheckTask

    init { ThreadUtils.runOnUiThread(AddListenerTask(this)) }
    override fun onMotionEvent(event: MotionEvent) {
        // event.action is compared whole, so multi-touch actions such as ACTION_POINTER_DOWN match
        // no branch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x
                touchY = event.y
                // elapsedRealtime is monotonic, so changes to the wall clock do not shift the
                // recorded press time.
                pressTime = SystemClock.elapsedRealtime()
                pressing = true
                // 长时间按压
                handler.postDelayed(longPressRunnable, 5000)
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves update only the position, so the delayed check reads where the finger is
                // now.
                touchX = event.x
                touchY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // 停止长按监听
                handler.removeCallbacks(longPressRunnable)
                // 重置变量
                pressTime = 0L
                touchX = 0F
                touchY = 0F
                pressing = false
            }
            MotionEvent.ACTION_CANCEL -> {
                // 重置变量
                pressTime = 0L
                touchX = 0F
                touchY = 0F
                pressing = false
                // 停止长按监听
                handler.removeCallbacks(longPressRunnable)
            }
        }
    }
}
