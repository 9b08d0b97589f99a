package app.jsbridge

import android.location.Location
import com.alibaba.fastjson.JSONObject
import location.LocationHelper

/**
 * requestGps's answer: LocationHelper hands it the fix, and the page's callback gets the latitude
 * and longitude as JSON (an empty string when there is no fix).
 */
class LocationResultCallback(private val owner: JsBridge.LocationPermissionCallback) :
    LocationHelper.LocationCallback {

    fun onLocation(location: Location?) {
        if (location == null) {
            owner.invokeCallback("")
            return
        }
        owner.invokeCallback(JSONObject().apply {
            put("latitude", location.latitude)
            put("longitude", location.longitude)
        }.toJSONString())
    }
}
