package com.selmetix.shell.cache

import android.content.Context
import android.content.res.Resources
import android.os.Build

/**
 * On Android 5.x a WebView inflated with an activity context can miss the WebView package's own
 * resources; adding that package's APK to the context's AssetManager supplies them.
 */
object WebViewHelper {
    @JvmStatic
    fun loadWebViewResource(context: Context) {
        if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
            return
        }
        try {
            val system = Resources.getSystem()
            val webViewPackageName = system.getString(system.getIdentifier("config_webViewPackageName", "string", "android"))
            val sourceDir = context.packageManager.getPackageInfo(webViewPackageName, 0).applicationInfo?.sourceDir ?: return
            val assets = context.resources.assets
            assets.javaClass.getMethod("addAssetPath", String::class.java).invoke(assets, sourceDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
