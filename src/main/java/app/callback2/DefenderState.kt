package app.callback2

/**
 * Shared mutable state for DefenderInitTask: its config, whether the native side is up, and the
 * values compared between runs.
 */
object DefenderState {
    lateinit var defenderConfig: DefenderConfig
    @Volatile
    @JvmField
    var initialized = false
    @JvmField
    var lastEnvVersion = 0
    @JvmField
    var arm64Available = true
    @JvmField
    var sessionId = ""
    @JvmField
    var extra = ""
}
