/*
 * Callback receiving either a location fix or an error code and message.
 */
package app.alive

import android.location.Location

interface LocationCallback {
    /**
     * 位置返回回调
     */
    fun onLocationReturned(location: Location)

    /**
     * 位置失败返回回调
     */
    fun onLocationFailed(errCode: Int, errMsg: String)
}
