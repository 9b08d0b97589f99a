package app.jsbridge

import android.location.Location
import com.alibaba.fastjson.JSONObject
import location.LocationHelper

/** JsBridge's requestGps: the fix goes back to the page's callback as {latitude, longitude}. */
class LocationCallback(val owner: JsBridge.LocationPermissionCallback) :
    LocationHelper.LocationCallback {

    fun onLocation(location: Location) {
        val json = JSONObject()
        json["latitude"] = location.latitude
        json["longitude"] = location.longitude
        owner.invokeCallback(json.toJSONString())
    }
}
