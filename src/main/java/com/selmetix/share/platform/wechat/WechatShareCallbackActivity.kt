/*
 * A trampoline activity that issues a pending WeChat send and reports when the user comes back.
 * onCreate runs pendingAction once and clears it. onPause and onStop mark the activity as left, so
 * on the way back onRestart calls the listener's onComplete and onResume then finishes.
 */
package com.selmetix.share.platform.wechat

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import app.share.callback.ShareListener
import java.lang.ref.WeakReference

class WechatShareCallbackActivity : Activity() {
    private var paused = false
    private val handle = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = WechatShareCallbackActivity.pendingAction
        if (action != null) {
            action.run()

            WechatShareCallbackActivity.pendingAction = null
            // If WeChat never takes the foreground within a second, the activity closes itself.
            handle.postDelayed({ if (!paused) finish() }, 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onRestart() {
        super.onRestart()
        val listener = pendingListener?.get()
        listener?.onComplete()

        pendingListener = null // 回调完成，置空 Listener
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        paused = true
    }
    companion object {
        var pendingAction: Runnable? = null
        var pendingListener: WeakReference<ShareListener>? = null
    }
}
