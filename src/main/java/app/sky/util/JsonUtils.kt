package app.sky.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.callback3.Consumer
import app.globals.AppGlobals
import app.net.params.HttpUtil
import app.sky2.ErrorMessageIds
import app.util2.PrefsHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmetix.init.config.SkyServerBlock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.Inflater
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Shared helpers of the app: fastjson parsing and serialising (a failed parse gives null and is
 * handed to [errorHandler]), toasts, system bar colours, app directories, zip, signatures and
 * small collection and string checks.
 */
object JsonUtils {

    /** Gets every parse or serialise failure; set at start-up. */
    @JvmStatic
    var errorHandler: Consumer<Any>? = null

    /** The current process name, once ProcessUtils has found it. */
    @JvmStatic
    var cachedProcessName: String? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val httpClient by lazy { OkHttpClient() }

    private fun context(): Context = AppGlobals.application ?: AppGlobals.context!!

    private fun <T> safely(block: () -> T?): T? = try {
        block()
    } catch (e: Exception) {
        errorHandler?.accept(e)
        null
    }

    // ---- JSON ----

    @JvmStatic
    fun parseObject(json: String?): JSONObject? = if (json.isNullOrEmpty()) null else safely { JSON.parseObject(json) }

    @JvmStatic
    fun parseJsonObject(json: String?): JSONObject? = parseObject(json)

    @JvmStatic
    fun toJsonObject(json: String?): JSONObject? = parseObject(json)

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T? = if (json.isNullOrEmpty()) null else safely { JSON.parseObject(json, clazz) }

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = parseObject(json, clazz)

    @JvmStatic
    fun parseArray(json: String?): JSONArray? = if (json.isNullOrEmpty()) null else safely { JSON.parseArray(json) }

    @JvmStatic
    fun <T> parseList(json: String?, clazz: Class<T>): List<T>? = if (json.isNullOrEmpty()) null else safely { JSON.parseArray(json, clazz) }

    /** The JSON value of a JSON text: a JSONObject, JSONArray, string, number or boolean. */
    @JvmStatic
    fun toJsonValue(json: String?): Any? = if (json.isNullOrEmpty()) null else safely { JSON.parse(json) }

    @JvmStatic
    fun toJson(obj: Any?): String? = if (obj == null) null else safely { JSON.toJSONString(obj) }

    @JvmStatic
    fun toJsonString(obj: Any?): String = toJson(obj) ?: ""

    /** The JSON text escaped to sit inside a single-quoted JavaScript string. */
    @JvmStatic
    fun toJsArgument(json: JSONObject?): String =
        (json?.toJSONString() ?: "").replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /** A copy of the list whose items are copied through their JSON form. */
    @JvmStatic
    fun <T : Any> deepCopy(list: List<T>?): ArrayList<T> {
        val copy = ArrayList<T>()
        list?.forEach { copy.add(JSON.parseObject(JSON.toJSONString(it), it.javaClass)) }
        return copy
    }

    // ---- HTTP ----

    /** POSTs the JSON body; the callback gets the result as HttpUtil describes. */
    @JvmStatic
    fun postJson(url: String, json: String?, callback: HttpUtil<*>) {
        val body = (json ?: "").toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        httpClient.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onFailure(call, e)

            override fun onResponse(call: Call, response: Response) = callback.dispatchResponse(call, response)
        })
    }

    // ---- UI ----

    /** Shows the text as a toast, on the main thread. */
    @JvmStatic
    fun showToast(text: CharSequence?, duration: Int) {
        if (TextUtils.isEmpty(text)) return
        val show = Runnable { Toast.makeText(context(), text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** Dark status bar icons on a light bar when light is true. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light)
    }

    /** Dark navigation bar buttons on a light bar when light is true (API 26 and later). */
    @JvmStatic
    fun setNavigationBarLightMode(activity: Activity, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        activity.window.navigationBarColor = if (light) Color.WHITE else Color.BLACK
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light)
    }

    private fun setSystemUiFlag(activity: Activity, flag: Int, on: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (on) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    /**
     * Appends one line per view of the tree under view: class, id name and, for text views, the
     * text; children are indented by two spaces. visibleOnly skips views that are not shown;
     * recursive goes below the first level.
     */
    @JvmStatic
    fun dumpViewTree(view: View?, visibleOnly: Boolean, recursive: Boolean, sb: StringBuilder, indent: String) {
        if (view == null || (visibleOnly && !view.isShown)) return
        sb.append(indent).append(view.javaClass.name)
        if (view.id != View.NO_ID) {
            val name = try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { view.id.toString() }
            sb.append(" id=").append(name)
        }
        if (view is TextView) sb.append(" text=").append(view.text)
        sb.append("\n")
        if (view is ViewGroup && (recursive || indent.isEmpty())) {
            for (i in 0 until view.childCount) {
                dumpViewTree(view.getChildAt(i), visibleOnly, recursive, sb, "$indent  ")
            }
        }
    }

    /** True for the links that the web view loads itself: http, https and file. */
    @JvmStatic
    fun shouldLoadInWebView(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:"))

    // ---- app and device ----

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean = try {
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The package name followed by the hex of each signing certificate. */
    @JvmStatic
    fun signatureOf(context: Context): String {
        val sb = StringBuilder(context.packageName)
        try {
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            info.signatures?.forEach { sb.append(it.toCharsString()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /** A separator line with the current time, heading a report. */
    @JvmStatic
    fun getHeader(): String =
        "==================== " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()) + " ====================\n"

    /** App version and device; withPackage adds the package name. */
    @JvmStatic
    fun getAppInfo(context: Context, withPackage: Boolean): String {
        val sb = StringBuilder()
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (withPackage) sb.append("packageName=").append(context.packageName).append("\n")
            sb.append("versionName=").append(info.versionName).append("\n")
            @Suppress("DEPRECATION")
            sb.append("versionCode=").append(info.versionCode).append("\n")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        sb.append("brand=").append(Build.BRAND).append("\n")
        sb.append("model=").append(Build.MODEL).append("\n")
        sb.append("release=").append(Build.VERSION.RELEASE).append("\n")
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n")
        return sb.toString()
    }

    /** Today as yyyy-MM-dd. */
    @JvmStatic
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** The text of a login error code: the unknown-error text with the code. */
    @JvmStatic
    fun getErrorMessage(code: Int): String = context().getString(ErrorMessageIds.unknown_error) + "(" + code + ")"

    @JvmStatic
    fun formatErrorCode(code: Int): String = code.toString() + " " + getErrorMessage(code)

    // ---- files ----

    /** The app's external files dir, or its internal files dir when there is none. */
    @JvmStatic
    fun getSafeExternalFileDir(): File = context().getExternalFilesDir(null) ?: context().filesDir

    @JvmStatic
    fun getRootPath(): String = getSafeExternalFileDir().absolutePath

    @JvmStatic
    fun getFilesRoot(): File = context().filesDir

    @JvmStatic
    fun getCacheRoot(): File = context().cacheDir

    /** The file path of a file: or content: uri, or null. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file" == uri.scheme) return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /** Deletes the file or the directory with all it holds. */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return false
        dir.listFiles()?.forEach { deleteDir(it) }
        return dir.delete()
    }

    /** Zips the files and directories (with their contents) into zipFile. */
    @JvmStatic
    @Throws(IOException::class)
    fun zipFiles(files: Collection<File>, zipFile: File) {
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            for (file in files) zipEntry(file, "", out)
        }
    }

    private fun zipEntry(file: File, parent: String, out: ZipOutputStream) {
        val name = parent + file.name
        if (file.isDirectory) {
            out.putNextEntry(ZipEntry("$name/"))
            out.closeEntry()
            file.listFiles()?.forEach { zipEntry(it, "$name/", out) }
        } else {
            out.putNextEntry(ZipEntry(name))
            FileInputStream(file).use { it.copyTo(out) }
            out.closeEntry()
        }
    }

    /** Inflates zlib data. */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(data: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(data)
        val out = ByteArrayOutputStream(data.size * 2)
        val buffer = ByteArray(4096)
        try {
            while (!inflater.finished()) {
                val n = inflater.inflate(buffer)
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                out.write(buffer, 0, n)
            }
        } catch (e: java.util.zip.DataFormatException) {
            throw IOException(e)
        } finally {
            inflater.end()
        }
        return out.toByteArray()
    }

    /** The bytes of the first entry of a zip file. */
    @JvmStatic
    @Throws(IOException::class)
    fun unzipFile(file: File): ByteArray {
        ZipInputStream(FileInputStream(file)).use { zip ->
            zip.nextEntry ?: throw IOException("empty zip: $file")
            return zip.readBytes()
        }
    }

    // ---- Sky sites ----

    /** The stored user region, -1 when none. */
    @JvmStatic
    fun getSkyRegion(): Int = PrefsHelper.getInstance().getInt("KEY_SKY_REGION_STR", -1)

    @JvmStatic
    fun saveOverseaLimit(value: String?) {
        PrefsHelper.getInstance().putString("OVERSEALOGINLIMIT", value)
    }

    /**
     * The enabled blocks of one IP family; with forceSite 1, 2 or 4 only the blocks of that site
     * (NJ, SH, HK).
     */
    @JvmStatic
    fun getSkyServers(blocks: List<SkyServerBlock>, ipv6: Boolean, forceSite: Int): List<SkyServerBlock> {
        val site = when (forceSite) {
            1 -> "NJ"
            2 -> "SH"
            4 -> "HK"
            else -> null
        }
        return blocks.filter { it.enable && it.isIpv6 == ipv6 && (site == null || site.equals(it.siteFlag, true)) }
    }

    /** Same address, ignoring case and IPv6 brackets. */
    @JvmStatic
    fun isSameIp(a: String?, b: String?): Boolean =
        a != null && b != null && a.trim('[', ']').equals(b.trim('[', ']'), true)

    // ---- small checks ----

    @JvmStatic
    fun isMatch(text: String?, name: String?): Boolean = text != null && text.equals(name, true)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    @JvmStatic
    fun size(collection: Collection<*>?): Int = collection?.size ?: 0

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)

    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b

    /** The Base64 value of an alphabet character; 0 for '=' and any other character. */
    @JvmStatic
    fun base64Value(c: Char): Int = when (c) {
        in 'A'..'Z' -> c - 'A'
        in 'a'..'z' -> c - 'a' + 26
        in '0'..'9' -> c - '0' + 52
        '+' -> 62
        '/' -> 63
        else -> 0
    }

    @JvmStatic
    fun toHexString(data: ByteArray?): String {
        val sb = StringBuilder()
        data?.forEach { sb.append(String.format("%02x", it.toInt() and 0xFF)) }
        return sb.toString()
    }
}
