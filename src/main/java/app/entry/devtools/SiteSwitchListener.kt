package app.entry.devtools

import android.view.View
import app.agreement.ui.ExitAppTask
import app.entry.agreement.SiteManager
import app.login.list.Item
import app.login.list.ItemClickCallback
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils

/*
切换站点
 */
class SiteSwitchListener : ItemClickCallback {
    override fun onItemClick(view: View, item: Item) {
        val site = SiteManager
        // Unknown keys fall back to main. Assigning site persists it and reloads servers and
        // config only when the tag changes.
        when (item.key) {
            "main" -> site.site = "main"
            "test" -> site.site = "test"
            "dev" -> site.site = "dev"
            else -> site.site = "main"
        }
        ToastUtils.showLong("2秒后切换站点")
        // The app ends after 2000 ms, matching the toast text; the next start connects to the new site.
        ThreadUtils.runOnUiThreadDelayed(ExitAppTask, 2000L)
    }
}
