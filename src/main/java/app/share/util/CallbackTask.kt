/*
 * Runs a given function as a background ThreadUtils task and ignores its result.
 */
package app.share.util

import com.blankj.utilcode.util.ThreadUtils

class CallbackTask(private val function: Function0<Unit>) : ThreadUtils.SimpleTask<Unit>() {

    override fun doInBackground() {
        function.invoke()
    }

    override fun onSuccess(result: Unit?) {
    }
}
