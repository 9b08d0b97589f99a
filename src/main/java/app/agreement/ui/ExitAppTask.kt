package app.agreement.ui

import app.debug.DebugFlags

/**
 * Ends the app (every activity finished, then the process), posted 2 s after consent is withdrawn or
 * the site is switched, so the next start reads the new state.
 */
object ExitAppTask : Runnable {
    override fun run() {
        DebugFlags.exitApp()
    }
}
