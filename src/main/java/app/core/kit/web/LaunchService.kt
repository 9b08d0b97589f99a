package app.core.kit.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetix.lib.web.MainHybridWebActivity

/**
 * The app's LaunchService: opens the web page whose address and title the params carry
 * ("stock_commom_url", "fragment_head_title" and the like).
 */
class LaunchService : app.router.LaunchService {
    override fun launch(context: Context, params: Bundle) {
        val intent = Intent(context, MainHybridWebActivity::class.java).putExtras(params)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
