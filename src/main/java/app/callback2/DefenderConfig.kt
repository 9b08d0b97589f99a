/*
 * Supplies the values DefenderInitTask reads on each run to set up the native defender.
 */
package app.callback2

interface DefenderConfig {
    val appId: String
    val channel: String
    val productKey: String
    val sessionId: String
    val envVersion: Int
}
