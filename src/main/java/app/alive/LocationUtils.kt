/*
 * Delivers one device location to a LocationCallback, trying a short-lived cache, then live
 * updates, then last-known locations. requestLocation checks permission and the GPS switch on the
 * caller's thread, then hands fetchLocation to ThreadHelper's loop with a resolved timeout.
 * fetchLocation registers one listener on every provider and posts a timeout task; a fix cancels
 * the task, and if the task fires first it stops the updates and falls back to last-known
 * locations. Both paths refresh mCachedLocation, which is shared by all requests.
 * isLocationEnabled is a separate check.
 */
package app.alive

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.format.DateUtils
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import app.base.WindApp
import app.util2.ThreadHelper
import com.blankj.utilcode.util.ThreadUtils
import app.helper.ActivityHelper
import app.login.util.LogUtil

/**
 * 位置信息工具类
 */
object LocationUtils {

    /**
     * Pair of (System.currentTimeMillis() when stored, location); null until the first fix and
     * reused for 60 seconds by later requests.
     */
    private var mCachedLocation: Pair<Long, Location>? = null

    /**
     * 获取当前的位置 默认超时6秒
     *
     * @param timeout 超时时间 小于等于0时使用默认值
     * @param locationListener 回调
     */
    @RequiresPermission(allOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    fun requestLocation(timeout: Long, locationListener: LocationCallback) {
        val app = WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp()
        // Fails with -100 only when both fine and coarse permissions are denied; either one alone
        // lets the request continue.
        if (ContextCompat.checkSelfPermission(
                app,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                app,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationListener.onLocationFailed(-100, "没有位置定位权限")
            return
        }
        val app2 = WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp()
        val manager = app2.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked here, so a device with just network location enabled
        // gets -101.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationListener.onLocationFailed(-101, "没有打开位置定位开关")
            return
        }
        ThreadHelper.runOnLoop {
            // A timeout of 0 or less becomes 6 * 1000 = 6000 ms; for example, -1 waits 6 seconds.
            if (timeout <= 0) fetchLocation(
                manager,
                locationListener,
                DateUtils.SECOND_IN_MILLIS * 6
            ) else fetchLocation(
                manager,
                locationListener,
                timeout
            )
        }
    }

    /**
     * 获取位置
     */
    @SuppressLint("MissingPermission")
    private fun fetchLocation(
        locationManager: LocationManager,
        listener: LocationCallback,
        timeout: Long
    ) {
        var location: Location? = null
        mCachedLocation?.apply {
            // A fix stored 30000 ms ago is returned without querying providers; one stored 60000
            // ms or more ago is ignored.
            if (System.currentTimeMillis() - first < 60000) {
                location = second
            }
        }
        if (location != null) {
            // Needs !! because the captured var can't be smart-cast inside the lambda.
            ThreadUtils.runOnUiThread { listener.onLocationReturned(location!!) }
            return
        }
        // 获取所有位置提供器
        val providers = locationManager.allProviders
        var resLocation: Location? = null
        // lateinit lets the listener and the timeout task refer to each other even though each is
        // built after the other is declared.
        lateinit var timeoutTask: Runnable
        lateinit var locationListener: LocationListener
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                resLocation = location
                if (mCachedLocation == null || mCachedLocation!!.second != location) {
                    mCachedLocation = Pair(System.currentTimeMillis(), location)
                }
                // The first fix from any provider ends the request: all updates stop and the
                // timeout is removed so no failure follows.
                locationManager.removeUpdates(this)
                ThreadHelper.removeFromLoop(timeoutTask)
                ThreadUtils.runOnUiThread { listener.onLocationReturned(location) }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        // Runs after the timeout; if a fix already arrived it only unregisters the listener.
        timeoutTask = Runnable {
            locationManager.removeUpdates(locationListener)
            if (resLocation == null) {
                // 没有获取位置信息 则从所有提供器获取一次最后一次位置信息
                ThreadUtils.runOnUiThread {
                    // 所有提供器
                    val allProviders: MutableList<String> = ArrayList(locationManager.allProviders)
                    LogUtil.logDebug("LocationUtil getLocationInProvider allProviders = $allProviders")
                    // 获取最优提供器
                    val bestProvider =
                        locationManager.getBestProvider(Criteria(), true)
                    // getBestProvider with an empty Criteria and enabledOnly true yields null when
                    // no provider is enabled, skipping this step.
                    if (bestProvider != null) {
                        val loc = locationManager.getLastKnownLocation(bestProvider)
                        if (loc != null) {
                            resLocation = loc
                        }
                        // 已查询过的最优提供器不再重复查询
                        allProviders.remove(bestProvider)
                    }
                    if (resLocation == null) {
                        // 从其他位置提供器获取位置信息
                        for (provider in allProviders) {
                            val loc = locationManager.getLastKnownLocation(provider)
                            if (loc != null) {
                                resLocation = loc
                            }
                        }
                    }
                    if (resLocation != null) {
                        if (mCachedLocation == null || mCachedLocation!!.second != resLocation) {
                            mCachedLocation =
                                Pair(System.currentTimeMillis(), resLocation!!)
                        }
                        ThreadUtils.runOnUiThread {
                            listener.onLocationReturned(
                                resLocation!!
                            )
                        }
                    } else {
                        // Timeout with no live or last-known location reports -102.
                        listener.onLocationFailed(-102, "获取位置信息超时")
                    }
                }
            }
        }
        // 监听所有提供器的位置更新
        for (pro in providers) {
            // Listens with a 500 ms minimum interval and 0.5 m minimum distance; without an
            // explicit Looper, callbacks go to the calling thread's Looper, so this must run on a
            // thread that has one.
            locationManager.requestLocationUpdates(
                pro,
                500,
                0.5f,
                locationListener
            )
        }
        // Armed after every provider is registered, so the timeout covers all of them.
        ThreadHelper.postToLoopDelayed(timeoutTask, timeout)
    }

    /**
     * 经纬度方式位置是否启用
     */
    fun isLocationEnabled(): Boolean {
        val app = WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp()
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // True if either GPS or network is on, a looser test than the GPS-only check in
        // requestLocation.
        return gpsProvider || networkProvider
    }
}
