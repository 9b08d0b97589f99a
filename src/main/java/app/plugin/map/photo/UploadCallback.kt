/*
 * Turns the image picker's outcome into a bridge callback for the stored id. An error or a null
 * result posts code 1 with empty data. A non-null result string first triggers a
 * PhotoPluginToUpload event with empty parameters, then is posted with code 0.
 */
package app.plugin.map.photo

import androidx.collection.ArrayMap
import app.base.WindApp
import net.melsatia.Callback2
import app.web.task.WebBridgeDelegate as WebBridge
import app.router.ServiceProxyFactory
import app.helper.ActivityHelper

internal class UploadCallback(private val plugin: PhotoPlugin, private val callbackId: String?) : Callback2<String> {
    override fun onError(error: String?, code: Int, message: String?) {
        (plugin.getBridge() as WebBridge).postCallback(1, "", "", callbackId)
    }

    override fun onSuccess(result: String?) {
        val url = result as String?
        url?.let {
            val mediaService = ServiceProxyFactory.Holder.instance.getMediaService()
            val application = if (WindApp.instance != null) WindApp.instance!!.app
                    else WindApp.sApp ?: ActivityHelper.getApp()

            mediaService.trackEvent(application, "PhotoPluginToUpload", ArrayMap<String, String>())
            (plugin.getBridge() as WebBridge).postCallback(0, "", url, callbackId)
        } ?: (plugin.getBridge() as WebBridge).postCallback(1, "", "", callbackId)
    }
}
