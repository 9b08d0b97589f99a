/*
 * Serves three web bridge actions, found through AutoService as a HybridHandler: reporting
 * permission states, opening the app's settings page, and exporting the user's personal
 * information as a CSV file. The permission report and the settings opener reply to the page
 * through the callback id from the request parameters. The export fills the activity-scoped
 * UserInfoViewModel from account, device and network sources. It then writes the view model's CSV
 * bytes under txtPath on an IO coroutine. On API levels below 33 it first requests storage
 * permission.
 */
package com.selmetix.lib.web.plugin.settings

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.auto.service.AutoService
import com.selmetix.sky.SkyProcessor
import app.helper.ActivityHelper
import app.debug.DebugFlags
import app.device.DeviceIds
import com.blankj.utilcode.util.FileUtils
import app.globals.AppGlobals
import app.config.CalendarHolder
import app.ids.R
import app.sky.util.JsonUtils
import app.settings.OpenSettingsTask
import app.settings.PermissionCallback
import app.util2.PrefsHelper
import app.util2.ScreenUtils
import app.util2.ServerTimeHelper
import app.util2.AppContext
import app.core.util.permission.PermissionHelper
import app.web.task.WebBridgeDelegate
import app.web.task.WebCallbackJson
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import annotation.MethodAnnotation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UserInfoViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

@AutoService(HybridHandler::class)
class SettingsPlugin : HybridHandler() {

    /**
     * Ends with a slash because file names are appended directly, giving a path inside the public
     * Downloads folder.
     */
    private val txtPath: String by lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/AcmeUserInfo/"
    }

    @MethodAnnotation(action = "getAuthorizedPermissions")
    @RequiresApi(Build.VERSION_CODES.M)
    fun getAuthorizedPermissions(params: HashMap<String, String>) {
        // Persisted flag, true until the first call that reaches the Gps entry clears it.
        var isFirst = PrefsHelper.getInstance().prefs.getBoolean("isFirstCallPermission", true)
        // LinkedHashMap keeps insertion order, so the reply array lists permissions in this order.
        val permissionMap = LinkedHashMap<String, List<String>>().also {
            it["Notification"] = emptyList()
            it["Camera"] = listOf(Manifest.permission.CAMERA)
            it["ContactsRead"] = listOf(Manifest.permission.READ_CONTACTS)
            it["ContactsWrite"] = listOf(Manifest.permission.WRITE_CONTACTS)
            it["Microphone"] = listOf(Manifest.permission.RECORD_AUDIO)
            it["Gps"] = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            it["File"] = listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Without a callback id there is nowhere to reply, so the request is dropped silently.
        val callbackId = params[ParamKeys.keys[0]] ?: return

        val result = mutableListOf<PermissionState>()

        permissionMap.forEach { (k, v) ->

            val hasPermission = when (k) {
                "Notification" -> NotificationManagerCompat.from(CalendarHolder.context).areNotificationsEnabled()
                else -> {
                    if (v.isEmpty()) false
                    else {
                        var hasPermission = 0
                        v.forEach {
                            // Counts granted entries so that every entry of a group must be
                            // granted.
                            if (ContextCompat.checkSelfPermission(CalendarHolder.context, it) == PackageManager.PERMISSION_GRANTED)
                                hasPermission++
                        }
                        // Example: Gps with fine granted and coarse denied gives 1 of 2, so false;
                        // an empty list never reaches here and yields false at the branch above.
                        hasPermission > 0 && hasPermission == v.size
                    }
                }
            }
            // The very first call leaves GPS out of the result
            if (k == "Gps") {
                if (isFirst) {
                    val prefsHelper = PrefsHelper.getInstance()
                    // commit writes synchronously, so the next call already sees false and
                    // includes Gps.
                    prefsHelper.editor.putBoolean("isFirstCallPermission", false)
                    prefsHelper.editor.commit()
                    isFirst = false
                    return@forEach
                }
            }

            result.add(PermissionState(k, hasPermission))
        }

        val arr = JSONArray().apply {
            result.forEach {
                // Each PermissionState is serialized to a JSON string and parsed back, so the
                // array holds JSON objects rather than strings.
                this.add(JsonUtils.toJsonValue(JsonUtils.toJson(it)))
            }
        }

        val delegate = getBridge() as WebBridgeDelegate
        // Posting to the WebView queues the callback on its UI thread, whatever thread this
        // handler runs on.
        delegate.webView.post(
            WebCallbackJson(
                delegate,
                callbackId,
                JSONObject().apply {
                    this.put("code", 0)
                    this.put("msg", "")
                    this.put("data", arr)
                }
            )
        )
    }

    @MethodAnnotation(action = "jumpAppDetail")
    fun jumpToAppInfoPage(params: HashMap<String, String>) {
        val callbackId = params[ParamKeys.keys[0]] ?: return
        // Only the callback id is passed; OpenSettingsTask runs on the UI thread and owns the
        // reply.
        ThreadUtils.runOnUiThread(OpenSettingsTask(this, callbackId))
    }


    /**
     * 下载用户个人信息表格文件
     */
    @MethodAnnotation(action = "downUserPrivacyFile")
    fun downUserPrivacyFile() {
        // The viewModels delegate is scoped to the activity, so repeated calls on the same
        // activity reuse and overwrite the same view model.
        val userInfoViewModel by getActivity().viewModels<UserInfoViewModel>()
        with(userInfoViewModel.defaultInfo) {
            nickName = SkyProcessor.Holder.INSTANCE.userName
            phoneNumber = SkyProcessor.Holder.INSTANCE.mobile2
            // Missing auth data gives empty strings for email and realName instead of failing.
            email = if (SkyProcessor.Holder.INSTANCE.getAuthData() == null) "" else SkyProcessor.Holder.INSTANCE.getAuthData()!!.email
            realName =
                if (SkyProcessor.Holder.INSTANCE.getAuthData() == null) "" else SkyProcessor.Holder.INSTANCE.getAuthData()!!.UserName
            landlineNumber = SkyProcessor.Holder.INSTANCE.mobile2
            deviceName = try {
                if (TextUtils.isEmpty(android.os.Build.BRAND)) "unknown" else android.os.Build.BRAND.lowercase(Locale.getDefault())
            } catch (th: Throwable) {
                "unknown"
            }
            // Removes all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null model gives an
            // empty string.
            deviceModel = Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""
            // Cached id, then the stored one, else a newly created one
            deviceId = DeviceIds.getOrCreateDeviceId(getActivity())
            manufacturer = Build.MANUFACTURER
            os = "Android " + Build.VERSION.RELEASE
            ip = NetworkUtils.getIPAddress(true)
            resolution = StringBuilder().apply {
                val context: Context = getActivity()
                // An Application context is rejected once globals are initialized or in debug
                // builds.
                if (context is Application && (AppGlobals.initialized || DebugFlags.isDebug())) {
                    throw IllegalStateException("context不能传入Application，需要传入Activity对象，平行窗口会出错")
                }
                // An Activity is measured through its bounds; any other context falls back to the
                // default display size, and a missing WindowManager gives -1.
                val screenHeight = if (context is Activity) {
                    ScreenUtils.getScreenBounds(context).bounds.height()
                } else {
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                    if (windowManager == null) {
                        -1
                    } else {
                        val point = Point()
                        windowManager.defaultDisplay.getSize(point)
                        point.y
                    }
                }
                // The string is height first, so a 1080-wide, 2400-tall screen gives "2400x1080".
                append(screenHeight)
                append('x')
                append(ScreenUtils.getScreenWidth(getActivity()))
            }.toString()
            val simOperator = (ActivityHelper.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator ?: ""
            // Listed operator codes map to a fixed carrier name; any other code, or an empty
            // string, is stored as is.
            mobileCarrier = when (simOperator) {
                "46000", "46002", "46007", "46020" -> {
                    //中国移动

                    "中国移动"
                }

                "46001", "46006", "46009" -> {
                    //中国联通

                    "中国联通"
                }

                "46003", "46005", "46011" -> {
                    //中国电信

                    "中国电信"
                }

                else -> {
                    simOperator
                }
            }
        }
        // Wrapped in a lambda so that it can run at once or later from the permission callback.
        val execute: () -> Unit = {
            getActivity().lifecycleScope.launch(Dispatchers.IO) {
                // The timestamp in the name gives each export a separate file unless two exports
                // fall in the same second.
                downUserInfoFile2(
                    viewModel = userInfoViewModel,
                    fileName = "Acme Personal Information-${
                        ServerTimeHelper.getInstance().formatTime("yyyyMMddHHmmss")
                    }.csv"
                )
                MediaScannerConnection.scanFile(getActivity(), arrayOf<String>(), null) { _, _ -> }
                // The toast needs the main thread, so only that step leaves the IO dispatcher.
                withContext(Dispatchers.Main) {
                    JsonUtils.showToast(
                        "${AppContext.getStringSafe(R.string.user_info_download_success)}$txtPath",
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
        // From API 33 no storage permission is requested before writing.
        if (Build.VERSION.SDK_INT >= 33) {
            execute.invoke()
        } else {
            val p = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val tip = AppContext.getStringSafe(R.string.need_storage_perssion)
            // execute runs only through PermissionCallback, after the request completes.
            PermissionHelper.requestPermissions(
                getActivity(), p,
                tip,
                tip,
                PermissionCallback(execute)
            )
        }
    }

    /**
     * Writes the view model's CSV bytes to txtPath plus fileName; errors are printed and not
     * rethrown, so the caller cannot tell failure from success.
     */
    private fun downUserInfoFile2(viewModel: UserInfoViewModel, fileName: String) {
        val file = File(txtPath + fileName)
        var fos: FileOutputStream? = null
        try {
            // Replace an old file and make sure its folder exists
            if ((!file.exists() || file.delete()) && FileUtils.createOrExistsDir(file.parentFile)) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // FileOutputStream creates the file if needed and truncates any existing content.
            fos = FileOutputStream(file)

            fos.write(viewModel.exportCsvBytes())
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes the stream when an exception skipped the close above.
            fos?.close()
        }
    }


}
