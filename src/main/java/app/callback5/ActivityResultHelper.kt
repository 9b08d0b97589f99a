/*
 * Routes activity results by request code to the ActivityResultHandler registered for that code.
 * startForResult launches an activity with the next code from a shared counter and stores the
 * handler under that code. For a FragmentActivity host, it wraps the handler in a
 * LifecycleResultAction that observes the activity's lifecycle. getInstance creates the single
 * helper and hooks both the activity and fragment result callbacks into dispatchResult.
 * dispatchResult unregisters the observer, calls the handler and drops the entry.
 */
package app.callback5

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.activity.ActivityLifecycleListener
import app.base.activity.FragmentCallbacks
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.init.component.FragmentLifecycle
import com.selmetix.util.startactivity.LifecycleResultAction

class ActivityResultHelper {
    
    /**
     * Pending handlers keyed by request code; each entry is removed once its result has been
     * delivered.
     */
    val results: MutableMap<Int, ActivityResultHandler> = HashMap<Int, ActivityResultHandler>()
    
    
    companion object{
        var sInstance: ActivityResultHelper? = null
        // Shared by every launch and advanced once per launch, so the first call uses 33000 and
        // the next 33001.
        var sRequestCode = 33000
        
        @JvmStatic
        fun getInstance(): ActivityResultHelper {
            // Callbacks are registered only when the instance is first created; later calls just
            // return the same instance.
            if (sInstance == null) {
                sInstance = ActivityResultHelper()
                ActivityLifecycle.instance.addCallback(object :ActivityLifecycleListener(){
                    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                        return dispatchResult(sInstance!!, activity, requestCode, resultCode, data)
                    }
                })
                
                val lifecycle = FragmentLifecycle.instance
                val fragmentCallback = object : FragmentCallbacks(){
                    override fun handleActivityResult(fragmentManager: FragmentManager?, fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                        
                        return dispatchResult(sInstance!!, fragment, requestCode, resultCode, data)
                    }
    
                }
                // register the fragment callback only once
                if (!lifecycle.callbacks.contains(fragmentCallback)) {
                    lifecycle.callbacks.add(fragmentCallback)
                }
                
            }
            return sInstance!!
        }
        
        // Returns true only when requestCode was registered here; the entry is consumed, so a
        // repeated result for the same code returns false.
        fun dispatchResult(helper: ActivityResultHelper, hostObj: Any, requestCode: Int, resultCode: Int , data: Intent?) :Boolean{
            if (helper.results.containsKey(requestCode)) {
                val handler = helper.results[requestCode]
                handler?.apply {
                    // A wrapped handler is removed as an observer from the lifecycle of the host
                    // that delivered the result.
                    if(this is LifecycleResultAction){
                        if(hostObj is FragmentActivity){
                            hostObj.lifecycle.removeObserver(this)
                        }
                        else if(hostObj is Fragment){
                            hostObj.lifecycle.removeObserver(this)
                        }
                    }
                    handleResult(resultCode, data)
                    helper.results.remove(requestCode)
                }
                return true
            }
            return false
        }
        
    }

    /**
     * Same lookup as dispatchResult, but it removes no lifecycle observer.
     */
    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?): Boolean{
        if (results.containsKey(requestCode)) {
            results[requestCode]?.handleResult(resultCode, data)
            results.remove(requestCode)
            return true
        }
        return false
    }

    /**
     * A null activity launches nothing and registers nothing.
     */
    fun startForResult(activity: Activity?, intent: Intent?, handler: ActivityResultHandler) {
        if(activity == null){
            return
        }
        try {
            var handlerReal = handler
            if(activity is FragmentActivity){
                handlerReal = LifecycleResultAction(handler)
                activity.lifecycle.addObserver(handlerReal)
            }
            // The handler is stored and the counter advanced only after the launch call returns;
            // if it throws, the exception is printed and the same code is used next time.
            activity.startActivityForResult(intent, sRequestCode)
            results[sRequestCode] = handlerReal
            sRequestCode++
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
