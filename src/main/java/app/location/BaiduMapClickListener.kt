/*
 * Handles the Baidu Map row. It parses the stored coordinate strings and shifts them by a fixed
 * polar offset. If that app is installed it opens a baidumap driving-direction URI; otherwise it
 * shows a toast and tries the app's market page. The sheet is dismissed in both cases.
 */
package app.location

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.sky.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog

class BaiduMapClickListener(private val plugin: MapNavigationPlugin, private val address: String, private val longitude: String, private val latitude: String, private val dialog: RtcBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = plugin.getActivity() as Context
        // Each parse failure is caught and ignored, so an unparsable or empty string leaves its
        // value at 0.0.
        var lon = 0.0
        var lng = 0.0
        try {
            lng = if (TextUtils.isEmpty(longitude)) 0.0 else java.lang.Double.parseDouble(longitude)
        } catch (ignore: Exception) {
        }
        try {
            lon = if (TextUtils.isEmpty(latitude)) 0.0 else java.lang.Double.parseDouble(latitude)
        } catch (ignore: Exception) {
        }
        val baiduLon: Double
        val baiduLat: Double
        val result = DoubleArray(2)
        // offset the coordinates for Baidu Map
        var x = lng
        var y = lon
        // The radius and angle are nudged by small constants, then fixed shifts are added. For
        // inputs of 0,0: z = 0.00002 and theta = 0.000003, so baiduLon is about 0.00652 and
        // baiduLat about 0.006.
        var z = Math.sqrt(x * x + y * y) + 0.00002
        var theta = Math.atan2(x, y) + 0.000003
        baiduLon = z * Math.cos(theta) + 0.0065
        baiduLat = z * Math.sin(theta) + 0.006
        // result holds latitude then longitude, and the URI below writes them in reverse order,
        // longitude first.
        result[0] = baiduLat
        result[1] = baiduLon
        if (JsonUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
            val intent = Intent()
            intent.data = Uri.parse("baidumap://map/direction?destination=" + result[1] + "," + result[0] + "&mode=driving")
            context.startActivity(intent)
        } else {
            ToastUtils.showLong("您尚未安装百度地图")
            val uri = "market://details?id=" + "com.baidu.BaiduMap"
            val intent = Intent("android.intent.action.VIEW", Uri.parse(uri))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        dialog.dismiss()
    }
}
