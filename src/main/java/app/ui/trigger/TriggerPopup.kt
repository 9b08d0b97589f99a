/*
 * Exposes a popup's trigger view id, showing state and readiness.
 */
package app.ui.trigger

import androidx.annotation.IdRes

interface TriggerPopup {
    @get:IdRes
    val bindingTriggerViewId: Int

    val isShowing: Boolean

    val isReady: Boolean
}
