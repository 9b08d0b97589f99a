/*
 * Exposes location actions to the hybrid web bridge. get_gps_coordinates requests a location,
 * asking for permission first when needed, and hands the result to LocationCallback. goToGaudMap
 * launches Amap directly from JSON input. GOTO_MAP_NAVIGATION shows a bottom sheet that lists only
 * the installed map apps. Each row's listener calls back into this plugin for its activity, and
 * the Amap row reuses navigateWithAmap.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.debug.DebugFlags
import app.base.WindApp
import app.sky.util.JsonUtils
import com.selmetix.percententerprise.R.string as StringRes2
import app.web.task.WebBridgeDelegate as WebBridge
import app.util2.AppContext
import app.alive.LocationUtils
import annotation.MethodAnnotation
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.auto.service.AutoService
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog
import app.helper.ActivityHelper
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

@AutoService(HybridHandler::class)
class MapNavigationPlugin: HybridHandler(){

    @MethodAnnotation(action = "get_gps_coordinates")
    fun getGps(params: HashMap<String, String>) {
        // The first parameter key carries the callback id; without it nothing is requested and
        // nothing is posted.
        val callbackId = params[ParamKeys.keys[0]]?:return
        // The prompt is skipped only when coarse and fine location are both granted. Otherwise the
        // request goes through PermissionUtils, and the location call waits for onGranted.
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val callback :PermissionUtils.SimpleCallback = object : PermissionUtils.SimpleCallback {
                // This override starts the location request; onDenied() below posts error code 1 instead.
                override fun onGranted() {
                    LocationUtils.requestLocation(2000L, LocationCallback(this@MapNavigationPlugin, callbackId))
                }

                override fun onDenied() {
                    (getBridge() as WebBridge).postCallback(1, "用户未授予定位权限", "", callbackId)
                }
            }
            val permissionUtils = PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            permissionUtils.callback(callback)
            permissionUtils.request()
        } else {
            LocationUtils.requestLocation(2000L, LocationCallback(this, callbackId))
        }
    }

    /**
     * Returns true once an intent has been built for an installed Amap, including when context is
     * null and nothing is started. Returns false after a toast when Amap is missing, or when the
     * start throws URISyntaxException.
     */
    fun navigateWithAmap(context: Context?, lat: String, lng: String, address: String?): Boolean {
        if (JsonUtils.isAppInstalled(context, "com.autonavi.minimap")) {
            // A null address becomes an empty poiname. The address and the app name are
            // URL-encoded as UTF-8 so that spaces and non-ASCII text survive in the query.
            val base64Address = URLEncoder.encode(address ?: "", "UTF-8")
            val sourceApplication = URLEncoder.encode(DebugFlags.getAppName(), "UTF-8")
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://navi?sourceApplication=" + sourceApplication + "&lat="
                            + lat + "&lon=" + lng + "&poiname=" + base64Address + "&dev=0"))
            // NEW_TASK lets the intent start from a non-activity context, such as the application
            // context that goToGaudMap passes in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage("com.autonavi.minimap")
            if (context != null) {
                try {
                    context.startActivity(intent)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    return false
                }
            }
            return true
        } else {
            ToastUtils.showLong(AppContext.getStringSafe(StringRes2.no_gaode_map))
        }
        return false
    }

    @MethodAnnotation(action = "goToGaudMap")
    fun goToGaudMap(params: HashMap<String, String>) {
        // Expects a JSON string under the first parameter key, with lon, lat and an optional
        // address. A missing parameter, unparsable JSON, or a missing lon or lat ends the call
        // silently with no callback.
        val jsonInfo = params[ParamKeys.keys[0]]?:return
        val json = JsonUtils.parseJsonObject(jsonInfo)?:return
        val lon = json.get("lon")?.toString()
        val lat = json.get("lat")?.toString()
        val address = json.get("address")?.toString()
        if (lon != null && lat != null) {
            val application = if (WindApp.instance != null) WindApp.instance!!.app
                    else WindApp.sApp ?: ActivityHelper.getApp()
            navigateWithAmap(application, lat, lon, address)
        }
    }

    /**
     * 地图导航
     * GOTO_MAP_NAVIGATION:{"longitude":116.23128,"latitude":40.22077,"address":"天安门","scale":18,"name":"图标标题"}
     */
    @MethodAnnotation(action = "GOTO_MAP_NAVIGATION")
    fun gotoMap(params: HashMap<String, String>) {
        val jsonInfo = params[ParamKeys.keys[0]]?:return
        val callbackId = params[ParamKeys.keys[1]]
        val json = JsonUtils.parseJsonObject(jsonInfo)?:return
        json.let {
            val longitude = it.get("longitude")
                    ?.toString()

            val latitude = it.get("latitude")
                    ?.toString()

            val address = it.get("address")
                    ?.toString()

            var scale = it.get("scale")
                    ?.toString()

            val name = it.get("name")
                    ?.toString()
            // Longitude, latitude and address must all be non-empty; otherwise no sheet appears
            // and nothing is posted back.
            if (longitude.isNullOrEmpty() || latitude.isNullOrEmpty() || address.isNullOrEmpty()) {
                return
            }
            longitude.let {
                latitude.let {
                    // Rows are added in a fixed order: first the title row, which only dismisses,
                    // then Baidu, Tencent and Amap, each only if its package is installed. With no
                    // map app installed, the sheet shows just the title.
                    val dialog = RtcBottomSheetDialog()
                    val items = ArrayList<RtcBottomSheetDialog.Item>()
                    // 添加导航title
                    val titleItem = RtcBottomSheetDialog.Item()
                    titleItem.showTxt = "导航"
                    titleItem.isTitle = true
                    titleItem.onClickListener = DismissClickListener(dialog)
                    items.add(titleItem)

                    if (JsonUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
                        val item = RtcBottomSheetDialog.Item()
                        item.showTxt = "百度地图"
                        // The Baidu and Tencent listeners take address, longitude, latitude, while
                        // the Amap listener below takes latitude, longitude, address; each call
                        // matches its own constructor.
                        item.onClickListener = BaiduMapClickListener(this, address, longitude, latitude, dialog)
                        items.add(item)
                    }
                    if (JsonUtils.isAppInstalled(getActivity(), "com.tencent.map")) {
                        val item = RtcBottomSheetDialog.Item()
                        item.showTxt = "腾讯地图"
                        item.onClickListener = TencentMapClickListener(this, address, longitude, latitude, dialog)
                        items.add(item)
                    }
                    if (JsonUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                        val item = RtcBottomSheetDialog.Item()
                        item.showTxt = "高德地图"
                        item.onClickListener = AmapClickListener(this, latitude, longitude, address, dialog)
                        items.add(item)
                    }
                    dialog.setItemList(items).show(getActivity()!!.supportFragmentManager, "导航")
                }
            }
        }
    }


}
