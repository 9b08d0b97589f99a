package app.measure

import sky.client.SkyClient
import sky.login.meta.LoginState

/**
 * client and meta are nullable, so implementations must handle null arguments.
 */
interface CellMeasurer {
    fun measureWidth(client: SkyClient?): Int
    fun measureHeight(client: SkyClient?): Int
    fun measureSpan(client: SkyClient?, meta: LoginState?): Int
}
