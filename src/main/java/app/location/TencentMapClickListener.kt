/*
 * Handles the Tencent Map row. It builds a qqmap driving route-plan URI to the stored address and
 * coordinates and starts it if some installed app resolves it. Otherwise it shows a toast and
 * tries the app's market page, ignoring ActivityNotFoundException. The sheet is dismissed in both
 * cases.
 */
package app.location

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog

class TencentMapClickListener(private val plugin: MapNavigationPlugin, private val address: String, private val longitude: String, private val latitude: String, private val dialog: RtcBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = plugin.getActivity() as Context
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        // tocoord takes latitude first, then longitude; the address is URI-encoded.
        intent.data = Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(address) + "&tocoord=" + latitude + "," + longitude)
        // Availability is decided by intent resolution rather than a package check, so any app
        // that handles the qqmap scheme qualifies.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showLong("您尚未安装腾讯地图")
            val uri = "market://details?id=" + "com.tencent.map"
            try {
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(uri)))
            } catch (e: ActivityNotFoundException) {
            }
        }
        dialog.dismiss()
    }
}
