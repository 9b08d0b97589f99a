package app.measure

import sky.client.SkyClient
import sky.login.meta.LoginState

/**
 * The three login runs of AutoLoginHandler: session, repeat and account login.
 */
interface CellMeasurer {
    fun measureWidth(client: SkyClient): Int
    fun measureHeight(client: SkyClient): Int
    fun measureSpan(client: SkyClient, meta: LoginState): Int
}
