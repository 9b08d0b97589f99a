package app.core.login.ui.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Stops the countdown when its page is destroyed, so the timer does not outlive the view.
 */
class CountdownLifecycleObserver(private val task: CountdownTask) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            task.cancel()
            source.lifecycle.removeObserver(this)
        }
    }
}
