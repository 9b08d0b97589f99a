package app.core.sky.login

/**
 * The device UUID that SkyProcessor.deviceUuid makes once per process.
 */
object DeviceIdCache {
    @JvmField
    var uuid: String? = null
}
