/*
 * Closes the screen on click; when the held context is not an Activity, the click does nothing.
 */
package app.login.verify

import android.app.Activity
import android.content.Context
import android.view.View

class ContextFinishClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        if (this.context is Activity) {
            this.context.finish()
        }
    }
}
