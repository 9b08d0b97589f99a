/*
 * Keeps a ring of three inflated card alert views and attaches one of them to the decor view of
 * whichever activity resumed last. On each resume, the views are detached from the previous window
 * and the next view in the ring becomes current. That view is added with its own layout params and
 * then hidden by an empty message. showMessage fills and shows the current view, can slide it in
 * from above, and schedules a CardAlertSlideTask to slide it out. The activity callbacks and
 * showMessage share windowRef, currentView and slideTask, so showMessage does nothing until an
 * activity has resumed.
 */
package app.alert

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import app.resource.LayoutIds
import app.resource.ViewIds
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.util.globalalertmanager.CardAlertView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.elvishew.xlog.XLog
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object GlobalAlertManager{

    /**
     * Held weakly so the last resumed activity's window is not kept alive; it is read only to
     * detach the alert views on the next resume.
     */
    private var windowRef: WeakReference<Window>? = null
    /**
     * Filled once with three views on the first resume and reused for every later activity; it is
     * never cleared.
     */
    private val alertViews:MutableList<CardAlertView> = mutableListOf<CardAlertView>()
    private var currentView: CardAlertView? = null
    /**
     * Pending exit slide, kept so that a newer message can remove it from the view's queue.
     */
    private var slideTask: CardAlertSlideTask? = null

    /**
     * deadline is an absolute time in epoch milliseconds; a lastShownTime within 50 ms of now
     * makes the alert slide in.
     */
    fun showMessage(message:String, lastShownTime:Long, deadline:Long){
        val view = currentView?:return
        val remainTime = deadline - System.currentTimeMillis()
        XLog.d("Start new RemainTime is: $remainTime view is ${view.tag}")
        // An empty message or a passed deadline hides the view; onActivityResumed relies on this
        // with showMessage("", 0, 0), where 0 minus the current time is negative.
        if(remainTime > 0 && message.isNotEmpty()){
            view.setupMessage(message)
            view.visibility = View.VISIBLE
            // Cancels any running slide so it cannot overwrite the translation set below.
            view.animate().cancel()
            val rawConfig = view.layoutConfig
            // Distance needed to sit fully above the resting position, e.g. height 120 and
            // topMargin 40 give 160, so the view starts at -160 and slides to 0.
            val offset = (rawConfig.height + rawConfig.topMargin).toFloat()
            if(System.currentTimeMillis() - lastShownTime < 50){
                view.translationY = -offset
                view.animate().setDuration(300).translationY(0f).start()
            }
            else{
                view.translationY = 0f
            }
            // Posted 300 ms early so the exit slide ends at the deadline. For example, 5000 ms
            // remaining posts it after 4700 ms. The earlier message's slide is removed first.
            view.removeCallbacks(slideTask)
            slideTask = CardAlertSlideTask(deadline, view, offset).also { view.postDelayed(it, remainTime - 300) }
        }
        else{
            view.visibility = View.GONE
            view.animate().cancel()
        }
    }

    /**
     * Detaches each ring view that is a direct child of this window's decor view; if the decor
     * view is not a FrameLayout, nothing is removed.
     */
    fun removeAlertViews(window: Window){
       val root = window.decorView
        val frameLayout:FrameLayout? = root as? FrameLayout
        alertViews.forEach {
            val index = frameLayout?.indexOfChild(it) ?: -1
            if (index != -1) {
                frameLayout?.removeView(it)
            }
        }
    }

    init {
        val lifecycleCallback = object : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {
                XLog.d("onPaused")
            }

            // Detaches the views from the previous window first, because a View that still has a
            // parent cannot be added to another one.
            override fun onActivityResumed(activity: Activity) {
               val currentWindow = activity.window
                windowRef?.apply {
                    get()?.apply {
                        removeAlertViews(this)
                    }
                }
                windowRef = WeakReference(currentWindow)
                (currentWindow.decorView as FrameLayout).apply {
                    // First resume: inflates three views without attaching them, and the first
                    // becomes current with ConfirmAlertListener.
                    if (alertViews.isEmpty()) {// 生成几个
                        repeat(3) {
                            val cardAlertView =
                                    LayoutInflater.from(Utils.getApp())
                                            .inflate(LayoutIds.item_card_alert, this, false)
                                            .findViewById<CardAlertView>(ViewIds.card_alert_layout)
                            alertViews.add(cardAlertView)
                        }
                        currentView = alertViews[0]
                        currentView?.apply {
                            tag = "0"
                            setOnClickListener(ConfirmAlertListener.INSTANCE)
                        }
                    } else {
                        // Later resumes advance round the ring, e.g. current index 2 of 3 gives (2
                        // + 1) % 3 = 0; the tag records that index.
                        var i = alertViews.indexOf(currentView)
                        i = (i + 1) % (alertViews.size)
                        currentView = alertViews[i].apply {
                            tag = (i).toString()
                            setOnClickListener(DismissAlertListener.INSTANCE)
                        }
                    }
                    XLog.d("View :$currentView belone to window $currentWindow")
                    // Added with the view's own params, whose height and top margin also set the
                    // slide offset in showMessage.
                    addView(currentView, (currentView as IGlobalAlertView).layoutConfig)
                    showMessage("", 0, 0)
                }
                XLog.d("onResume")
            }

            // Detaches the ring views from the stopped activity's decor view, even when it is not
            // the tracked window.
            override fun onActivityStopped(activity: Activity) {
                removeAlertViews(activity.window)
                XLog.d("onStopped")
            }

        }
        // Registered for every activity when this object is first accessed.
        ActivityUtils.addActivityLifecycleCallbacks(lifecycleCallback)

    }

}
