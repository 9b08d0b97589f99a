package app.tasks.config

import app.screen.DeviceInfo
import wind.push.PushInit

/**
 * The product's push constants, read by PushInit through ModuleHub.getDeviceInfo(): the default
 * channel (getCode), the supported channels (getSizes) and the MiPush app id/key (getLabel/getToken).
 */
class LanguageConfig private constructor() : DeviceInfo {
    override fun getId(): String = "S35"
    override fun getLabel(): String = "YOUR_MIPUSH_APP_ID"
    override fun getCode(): Int = PushInit.PUSH_PLATFORM_GETUI.toInt()
    override fun isActive(): Boolean = true
    override fun getToken(): String = "YOUR_MIPUSH_APP_KEY"
    override fun getSizes(): IntArray = intArrayOf(
        PushInit.PUSH_PLATFORM_GETUI.toInt(), PushInit.PUSH_PLATFORM_HONOR.toInt(), PushInit.PUSH_PLATFORM_HUAWEI.toInt(),
        PushInit.PUSH_PLATFORM_XIAOMI.toInt(), PushInit.PUSH_PLATFORM_OPPO.toInt(), PushInit.PUSH_PLATFORM_VIVO.toInt()
    )
    override fun getKey(): String = "push"
    override fun getFlags(): Short = 0

    companion object {
        private val instance = LanguageConfig()
        @JvmStatic
        fun getInstance(): LanguageConfig = instance
    }
}
