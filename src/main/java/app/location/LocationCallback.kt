/*
 * Reports the result of a location request back to the web page through the host plugin's bridge,
 * tagged with the callbackId given at construction. A failure posts code -2 with the error
 * message, and a success posts code 0 with a JSON object holding the coordinates.
 */
package app.location

import android.location.Location
import app.alive.LocationCallback as BaseLocationCallback
import app.login.util.LogUtil
import app.web.task.WebBridgeDelegate
import com.alibaba.fastjson.JSONObject

class LocationCallback(
    val host: MapNavigationPlugin,
    val callbackId: String
) : BaseLocationCallback {

    override fun onLocationFailed(errorCode: Int, message: String) {
        ((host.getBridge()) as WebBridgeDelegate).postCallback(
            -2, message, "", callbackId
        )
        LogUtil.logDebug("示例应用", "====定位返回error")
    }

    override fun onLocationReturned(location: Location) {
        // Only the two coordinates are copied, so latitude 31.2 and longitude 121.5 become
        // {"latitude":31.2,"longitude":121.5}.
        val json = JSONObject().apply {
            put("latitude", location.latitude)
            put("longitude", location.longitude)
        }
        LogUtil.logDebug("示例应用", "====定位结果返回")
        (host.getBridge() as WebBridgeDelegate).postJsonCallback(
            0,
            "",
            json,
            callbackId
        )
    }
}
