/*
 * Opens CustomHideSettingsActivity from the current activity and returns false; the !! throws if
 * no activity is currently tracked.
 */
package app.entry.devtools

import android.content.Intent
import app.base.activity.AppLifecycleManager
import app.base.activity.BooleanCheck
import com.selmetix.percent.enterprise.hidesettings.CustomHideSettingsActivity

class HideSettingsAction : BooleanCheck {
    override fun check(): Boolean{
        val activity = AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity!!
        activity.startActivity(Intent(activity, CustomHideSettingsActivity::class.java))
        return false
    }
}
