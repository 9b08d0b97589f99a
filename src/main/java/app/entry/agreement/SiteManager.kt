/*
 * Keeps the selected site name and the sky environment tag in step. Assigning site persists the
 * name and maps it to a tag. Only when the tag changes does it discard the cached server lists and
 * region so they reload for the new site. The init block assigns the stored name through the same
 * setter, so the first access also syncs the tag. buildH5Url reads site and the current session to
 * address the bundled H5 page.
 */
package app.entry.agreement

import android.app.Application
import app.base.WindApp
import app.config.LocaleUtils
import app.config.PrefsManager
import app.logging.Logs
import app.sky.login.site.SiteManager as SkyEnvironment
import app.sky2.ServerListManager
import app.util2.PrefsHelper
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.util.LiteCache
import app.helper.ActivityHelper
import java.io.File
import java.util.Locale

object SiteManager {
    var site = ""
        set(value) {
            field = value
            val prefs = PrefsManager.SingletonHolder.instance
            prefs.editor.putString(prefs.encodeKey("site"), prefs.encodeKey(field))
            prefs.editor.commit()
            // Only "dev" (2) and "test" (1) are recognised, and every other name maps to 0.
            // Switching "main" to "test" changes the tag from 0 to 1 and triggers the reset below,
            // while assigning "main" again at tag 0 only rewrites the preferences.
            val tagValue = when (field) {
                "dev" -> 2
                "test" -> 1
                else -> 0
            }
            // 非法的站点值回退为0
            val skyTag = if (tagValue in 0..4 && tagValue != 3) tagValue else 0
            val changed = SkyEnvironment.currentTag != skyTag
            SkyEnvironment.currentTag = skyTag
            val prefsHelper = PrefsHelper.getInstance()
            prefsHelper.editor.putInt("sky_tag", skyTag)
            prefsHelper.editor.commit()
            if (changed) {
                WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", "[站点管理]-切换站点 siteTagVal=$tagValue")
                // The in-memory lists and the persisted "SERVERLIST" cache are cleared before
                // loadSkyBlocks, so the reload starts from empty data.
                val serverListManager = ServerListManager.getInstance()
                serverListManager.serverAddresses.clear()
                serverListManager.serverBlocks.clear()
                serverListManager.activeAddresses.clear()
                LiteCache.deleteCache("SERVERLIST")
                serverListManager.loadSkyBlocks()
                SkyEnvironment.clearCache()
                val regionPrefs = PrefsHelper.getInstance()
                regionPrefs.editor.putInt("KEY_SKY_REGION_STR", -1)
                regionPrefs.editor.commit()
            }
        }

    init {
        site = PrefsManager.SingletonHolder.instance.getString("site", "main")
    }

    /**
     * 拼接本地H5页面地址
     */
    fun buildH5Url(): String {
        val sb = StringBuilder()
        val windApp = WindApp.instance
        val app: Application = if (windApp != null) windApp.app else (WindApp.sApp ?: ActivityHelper.getApp())
        val filesDir: File = app.filesDir
        // java.io.File treats the child's leading slash as relative, so the page resolves to
        // <filesDir>/h5/h5Code/h5/index.html.
        val dir = File(filesDir, "/h5/")
        val h5dir = File(dir, "h5Code")
        val h5Url = StringBuilder("file:").append(h5dir).append("/h5/index.html").toString()
        sb.append(h5Url)
        // Only the language is compared, so any Chinese locale gives "zh". Without a session
        // provider the query reads, e.g., "?lang=zh&sessionId=&site=main".
        val lang = if(LocaleUtils.getLocaleFromConfig(ActivityHelper.getApp().resources.configuration).language == Locale.SIMPLIFIED_CHINESE.language)"zh" else "en"
        sb.append("?lang=$lang")
        val sessionProvider = ActivityHelper.sessionProvider
        sb.append("&sessionId=${if (sessionProvider != null) sessionProvider.sessionId else ""}")
        sb.append("&site=${SiteManager.site}")
        val url = sb.toString()
        Logs.error("当前界面站点：${SiteManager.site}")
        return url
    }
}
