/*
 * Camera row handler for the photo sheet. It asks the plugin to pick an image from the camera,
 * dismisses the sheet, then tracks a PhotoPluginToChoose event through the media service carrying
 * the camera label.
 */
package app.plugin.map.photo

import android.view.View
import app.base.WindApp
import app.router.ServiceProxyFactory
import bridge.param.ParamKeys
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog
import app.helper.ActivityHelper
import java.util.HashMap

class CameraClickListener(private val plugin: PhotoPlugin, private val callbacks: String, private val dialog: RtcBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        plugin.pickImageWithPermission(true, callbacks)
        dialog.dismiss()
        val mediaService = ServiceProxyFactory.Holder.instance.getMediaService()
        val application = if (WindApp.instance != null) WindApp.instance!!.app
                else WindApp.sApp ?: ActivityHelper.getApp()
        val values = arrayOf("拍照")
        val eventParams = HashMap<String, String>()
        // Each label is stored under the parameter key of the same index, so there cannot be more
        // labels than ParamKeys.keys has entries.
        for (i in values.indices) {
            eventParams[ParamKeys.keys[i]] = values[i]
        }
        mediaService.trackEvent(application, "PhotoPluginToChoose", eventParams)
    }
}
