package app.login.verify

import android.widget.CompoundButton
import app.sky.util.LogUtils

/**
 * Shared listener for the agreement tick box on the login pages: records each change of the tick.
 */
object CheckListeners {
    @JvmField
    val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        LogUtils.log("登录", "agreement checked=$isChecked")
    }
}
