/*
 * Exposes native actions to the hybrid web page: dialing a number with an optional JavaScript
 * callback, and logging out. The lifecycle hooks do nothing, and the page URL is rebuilt by
 * SiteManager on every read.
 */
package app.hybrid.callback

import android.content.Intent
import android.net.Uri
import annotation.MethodAnnotation
import app.entry.agreement.SiteManager
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import app.router.ServiceProxyFactory
import app.web.task.PageDelegate
import com.google.auto.service.AutoService

/**
 * AutoService generates the service registration entry, so ServiceLoader can find this class as a
 * HybridHandler.
 */
@AutoService(HybridHandler::class)
class HybridBridge : PageDelegate() {

    override val targetUrl: String get() = SiteManager.buildH5Url()

    override fun prepare() {
    }

    override fun destroy() {
    }

    override val isDefault: Boolean = true

    override fun release() {
    }

    override fun onDestroy() {
    }

    @MethodAnnotation(action = "hybrid_call")
    fun makePhoneCall(params: HashMap<String, String>) {
        val keys = ParamKeys.keys
        val phone = params[keys[0]] ?: return
        val activity = getActivity()
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = data
        activity.startActivity(intent)

        // If the callback name is missing, the method returns early, but the dialer has already
        // been started.
        val callback = params[keys[1]] ?: return
        webView.post(JsCallbackRunner(this, callback))
    }

    @MethodAnnotation(action = "hybrid_loginout")
    fun onLoginOut() {
        ServiceProxyFactory.Holder.instance
            .getActivityService()
            .logout(0, 0)
    }
}
