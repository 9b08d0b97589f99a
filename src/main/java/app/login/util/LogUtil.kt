/*
 * Static helpers for the login module, exposed to Java through @JvmStatic. The agreement path runs
 * from applyAgreementText, which gathers keyword and metadata pairs from
 * LoginHelper.agreementConfig, into setClickableSpans, which rebuilds the formatted content with a
 * click span on each keyword. The four level-named log helpers all pass through writeLog, which
 * writes to Logcat only when the app is initialized or debug is on. The remaining helpers handle
 * device and window queries, status bar styling, caching user actions, reading a database config
 * asset, and AES or RSA string encryption. The only shared state is localCache, filled on first
 * use by saveUserActions.
 */
package app.login.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.selmetix.auto.bean.DbConfigBean
import com.selmetix.auto.config.IDbModuleProxy
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.init.config.IKeyValLocalCache
import com.selmetix.log.log1.Logger
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.sky.utils.Base64
import com.selmetix.util.LiteCache
import app.base.WindApp
import app.callback3.Consumer
import app.debug.DebugFlags
import app.globals.AppGlobals
import com.selmetix.login.R.color as ColorRes2
import app.login.LoginHelper
import app.login.privacy.AgreementClickableSpan
import app.login.privacy.AgreementContentClickHandler
import app.login.privacy.AgreementMeta
import app.sky.util.JsonUtils
import app.sky.util.ShowKeyboardTask
import login.callback.PageCallback
import login.host.LoginArgs
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Properties
import java.util.ServiceLoader
import java.util.Vector
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object LogUtil {

    /**
     * Cache resolved lazily by saveUserActions; it can also be assigned beforehand, and while it
     * stays null every save retries the lookup.
     */
    @JvmStatic var localCache: IKeyValLocalCache? = null

    /**
     * Builds the list of linkable phrases, asks agreementConfig for the full sentence containing
     * them, then lets setClickableSpans turn each phrase into a link whose clicks go to an
     * AgreementContentClickHandler bound to the same TextView.
     */
    @JvmStatic fun applyAgreementText(tvContent: TextView, isLtr: Boolean, gravity: String) {
        val clickableSpanList: MutableList<Pair<String, AgreementMeta>> = mutableListOf()
        //先添加用户认证
        val digAgreement = LoginHelper.agreementConfig.getAgreementTxt()
        val digAgreementMeta = LoginHelper.agreementConfig.userAgreementMata
        clickableSpanList.add(digAgreement to digAgreementMeta)
        //添加隐私协议
        val digPrivacy = LoginHelper.agreementConfig.getUserPrivacyTxt()
        val digPrivacyMeta = LoginHelper.agreementConfig.userPrivacyMata
        clickableSpanList.add(digPrivacy to digPrivacyMeta)
        //添加免责声明
        val digDisclaimer = LoginHelper.agreementConfig.getDisclaimerTxt()
        val digDisclaimerMeta = LoginHelper.agreementConfig.disclaimerMata
        // The disclaimer is optional and is made clickable only when both its text and its
        // metadata are non-null.
        digDisclaimer?.let {
            if(digDisclaimerMeta != null) clickableSpanList.add(it to digDisclaimerMeta)
        }
        //初始化格式化语言
        val content = LoginHelper.agreementConfig.getFormatContent(isLtr, gravity, digAgreement, digPrivacy, digDisclaimer)
        val linkTxtColor = ThemeConfig.getResColor(ThemeConfig.theme.agreementDialogColorResId, ColorRes2.login_color_00aec7)
        // A transparent highlight stops a tapped link from flashing a background color.
        tvContent.highlightColor = ContextCompat.getColor(tvContent.context, android.R.color.transparent)
        tvContent.setTextColor(ThemeConfig.Companion.normalTxtColor)

        setClickableSpans(
            tvContent,
            clickableSpanList,
            content,
            linkTxtColor,
            AgreementContentClickHandler(tvContent)
        )
    }

    /**
     * 设置认证中带链接的文本
     */
    @JvmStatic fun setClickableSpans(
        tvContent: TextView,
        clickableSpanList: List<Pair<String, AgreementMeta>>,
        content: String,
        color: Int,
        block: Consumer<AgreementMeta>
    ) {
        // The keywords are joined with "|" into one regex, used as written, so content is cut into
        // plain pieces around each keyword occurrence. The text is rebuilt as piece, link, piece,
        // and so on.
        val keyWord = StringBuilder()
        clickableSpanList.forEachIndexed { index, pair ->
            keyWord.append(pair.first)
            if (index != clickableSpanList.size - 1) {
                keyWord.append("|")
            }
        }
        val reg = Regex(keyWord.toString())
        val allMatchResult = reg.findAll(content)
        val splits = reg.split(content)

        val spannable = SpannableStringBuilder()
        // Example: content "Read A and B." with keywords "A" and "B" gives 2 matches and the
        // splits "Read ", " and ", ".", so 2 + 1 == 3 and the text is rebuilt. If nothing matches
        // or the counts disagree, the spannable stays empty and the TextView shows no text.
        if (splits.isNotEmpty() && allMatchResult.count() > 0 && (allMatchResult.count() + 1 == splits.size)) {
            spannable.append(splits[0])
            for (index in 0 until allMatchResult.count()) {
                val match = allMatchResult.elementAtOrNull(index)
                val keywords = match?.value ?: ""
                val ss = SpannableString(keywords)
                // Each span gets the whole keyword list plus the matched text so that, on click,
                // it can pass the right AgreementMeta to the consumer.
                ss.setSpan(
                    AgreementClickableSpan(color, clickableSpanList, keywords, block),
                    0, ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.append(ss)
                spannable.append(splits[index + 1])
            }
        }
        // Without a LinkMovementMethod the TextView does not dispatch touches to ClickableSpans,
        // so the links would not respond.
        tvContent.movementMethod = LinkMovementMethod()
        tvContent.text = spannable
    }

    /**
     * logWarning
     * @param tag String
     * @param msgs Array<out Any?>
     */
    @JvmStatic fun logWarning(tag: String, vararg msgs: Any?) {
        writeLog(tag, Log.WARN, args = msgs)
    }

    /**
     * logError
     * @param tag String
     * @param msgs Array<out Any?>
     */
    @JvmStatic fun logError(tag: String, vararg msgs: Any?) {
        writeLog(tag, Log.ERROR, args = msgs)
    }

    /**
     * logInfo
     * @param tag String
     * @param msgs Array<out Any?>
     */
    @JvmStatic fun logInfo(tag: String, vararg msgs: Any?) {
        writeLog(tag, Log.INFO, args = msgs)
    }

    /**
     * logDebug
     * @param tag String
     * @param msgs Array<out Any?>
     */
    @JvmStatic fun logDebug(tag: String, vararg msgs: Any?) {
        writeLog(tag, Log.DEBUG, args = msgs)
    }

    @JvmStatic fun writeLog(
        tag: String,
        logLevel: Int,
        throwable: Throwable? = null,
        args: Array<out Any?>?
    ) {
        // Output is suppressed entirely until AppGlobals is initialized, unless the debug flag is
        // on.
        if (AppGlobals.initialized || DebugFlags.isDebug()) {
            // A single argument with no throwable is logged as its toString, so a lone null prints
            // "null". Otherwise the arguments are concatenated with no separator, so logInfo("T",
            // "a", 1) prints "a1", and a throwable's stack trace follows after a newline.
            val content = if (throwable == null && args != null && args.size == 1) args[0].toString() else {
                val sb = StringBuilder()
                args?.forEach {
                    sb.append(it)
                }
                if (throwable != null) {
                    sb.append("\n")
                    sb.append(android.util.Log.getStackTraceString(throwable))
                }
                sb.toString()
            }
            android.util.Log.println(logLevel, tag, content)
        }
    }

    /**
     * logHelperDebug
     * @param msg String?
     */
    @JvmStatic fun logHelperDebug(msg: String?) {
        if (DebugFlags.isDebug()) {
            Logger.d("LogHelper", msg)
        }
    }

    /**
     * joinArgs
     * @param objects Array<out Any>
     * @return String
     */
    @JvmStatic fun joinArgs(vararg objects: Any): String {
        // Separates items with one space: ("a", 1, true) gives "a 1 true", and no arguments give
        // an empty string.
        val ret = StringBuilder()
        for (i in objects.indices) {
            if (i > 0) {
                ret.append(" ")
            }
            ret.append(objects[i])
        }
        return ret.toString()
    }

    /**
     * loadServices
     * @param clazz Class<T>
     * @return List<T>
     */
    @JvmStatic fun <T> loadServices(clazz: Class<T>): List<T> {
        val values = mutableListOf<T>()
        // Any Throwable thrown during loading or iteration stops the loop; providers already added
        // are still returned, and the list is empty when none are found.
        try {
            val services = ServiceLoader.load(clazz)
            for (service in services) {
                values.add(service)
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }

        return values
    }


    @JvmStatic fun isMiui(): Boolean {
        var isMiui = false
        try {
            val props = Properties()
            // Reads build.prop under the system root directory and reports true only when
            // ro.miui.ui.version.code parses to 5 or more. A missing file, a missing key or a
            // non-numeric value all give false.
            val file = File(Environment.getRootDirectory(), "build.prop")
            val fileReader = FileInputStream(file)
            props.load(fileReader)
            val property = props.getProperty("ro.miui.ui.version.code", null)
            val miuiVersion = property?.toInt()
            if (miuiVersion != null && miuiVersion >= 5) {
                isMiui = true
            }
        } catch (e: Exception) {
            isMiui = false
        }
        return isMiui
    }

    @JvmStatic fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
        // 0.5 = 5.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * get system property
     * @param property String
     * @return String?
     */
    @JvmStatic fun getSystemProperty(property: String): String? {
        var bufferedReader: BufferedReader? = null
        return try {
            // Runs the getprop shell command and returns its first output line. An IOException
            // gives null, as does a command that prints nothing.
            val prop = Runtime.getRuntime().exec("getprop $property")
            bufferedReader = BufferedReader(InputStreamReader(prop.inputStream), 1024)
            bufferedReader.readLine()
        } catch (ex: IOException) {
            null
        } finally {
            try {
                bufferedReader?.close()
            } catch (ignore: IOException) {
            }
        }
    }

    /**
     * get navigation bar height
     * @param context Context
     * @return Int
     */
    @JvmStatic fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the platform's navigation_bar_height dimension by name; 0 when the resource
        // does not exist.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val height = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        return height
    }
    /**
     * get status bar height
     * @param context Context
     * @return Int
     */
    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        var statusHeight = -1
        try {
            // Reads the status_bar_height id by reflection on the internal dimen class; any
            // failure leaves the result at -1.
            val forName = Class.forName("com.android.internal.R\$dimen")
            val newInstance = forName.newInstance()
            val field = forName.getField("status_bar_height")
            val height = field[newInstance].toString().toInt()
            statusHeight = context.resources.getDimensionPixelSize(height)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusHeight
    }

    @JvmStatic fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        val contentView = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Window.statusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.statusBarColor = color
        // Making the first content child fit system windows pads it below the colored status bar
        // instead of drawing under it.
        if (contentView.getChildAt(0) != null) {
            ViewCompat.setFitsSystemWindows(contentView.getChildAt(0), true)
        }
    }


    @JvmStatic fun setStatusBarDarkMode(activity: Activity, darkMode: Boolean) {
        // Applies only from API 23. true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar
        // icons are drawn dark. The value is assigned rather than combined, so any other system UI
        // visibility flags are cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            if (darkMode) {
                decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    @JvmStatic fun getGridItemWidth(activity: Activity): Int {
        val width = activity.resources.displayMetrics.widthPixels
        // Integer division of width in pixels by dpi gives the screen width in whole inches, used
        // as the column count with a floor of 3.
        var itemSize =
                width / activity.resources.displayMetrics.densityDpi
        if (itemSize < 3) {
            itemSize = 3 //最小为3项
        }
        val margin = (activity.resources.displayMetrics.density * 2).toInt()
        // Example: 1080px at 440dpi gives 2 columns, raised to 3; the density of 2.75 gives a
        // margin of 5px, so (1080 - 2 * 5) / 3 = 356.
        val columnWidth = ((width) - (itemSize - 1) * margin) / itemSize
        return columnWidth
    }

    @JvmStatic fun postViewAction(view: View) {
            // Handler() binds to the calling thread's Looper and throws if that thread has none.
            // The ShowKeyboardTask runs after the current message finishes.
            Handler().post(ShowKeyboardTask(view))
    }


    @JvmStatic fun handleEvent(callback: PageCallback, eventData: LoginArgs) {
    }

    @JvmStatic fun isSpecialCode(code: Int): Boolean {
        // Returns true only for codes 2, 20 and 23.
        return code == 2 || code == 20 || code == 23
    }

    @JvmStatic fun saveUserActions( actionList : Vector<SkyUserAction.UserActionData>){
        // Stores the list under the key "FUNCTION_ID", through the IKeyValLocalCache service when
        // WindApp provides one and through LiteCache otherwise.
        if (localCache == null) {
            localCache =  WindApp.getServiceOrNull(IKeyValLocalCache::class.java)
        }
        val cache = localCache
        if (cache != null) {
            cache.saveCacheObject("FUNCTION_ID", actionList)
        } else {
            LiteCache.saveCacheObject("FUNCTION_ID", actionList)
        }
    }


    @JvmStatic fun readDbConfig(moduleProxy: IDbModuleProxy, context: Context): DbConfigBean? {
        // The asset file name comes from the proxy, and the file is read from the app's assets as
        // text.
        val jsonName = moduleProxy.getDbJsonName()
        val sb = StringBuilder()
        var str: String?
        try {
            val reader = BufferedReader(
                    InputStreamReader(
                            context.assets
                                    .open(jsonName)
                    )
            )
            // Lines are appended without their line breaks, which leaves JSON content intact. On
            // an IOException, whatever was read so far is still passed to JsonUtils.
            while (reader.readLine().also { str = it } != null) {
                sb.append(str)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return JsonUtils.fromJson(
                sb.toString(),
                DbConfigBean::class.java
        )
    }

    /**
     * The UTF-8 bytes of aesKey are used directly as the AES key, so they must be 16, 24 or 32
     * bytes long. The ciphertext is returned in Base64, and any failure is rethrown as an
     * IllegalArgumentException.
     */
    @JvmStatic fun aesEncrypt(content: String, aesKey: String): String {
        val plainTextBytes = content.toByteArray(charset = Charsets.UTF_8)
        val keyBytes = aesKey.toByteArray(charset = Charsets.UTF_8)
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
            val encryptResult = cipher.doFinal(plainTextBytes)
            return String(Base64.encode(encryptResult))
        } catch (e: Exception) {
            throw IllegalArgumentException(e)
        }
    }

    @JvmStatic fun decryptAes(content: String, aesKey: String): String {
        // This reverses aesEncrypt: it Base64-decodes the input, decrypts with the same key rules,
        // and reads the plaintext as UTF-8.
        val plainTextBytes: ByteArray? = Base64.decode(content.toByteArray())
        val keyBytes = aesKey.toByteArray(charset = Charsets.UTF_8)
        val decryptResult = if (plainTextBytes != null) {
            try {
                val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
                cipher.doFinal(plainTextBytes)
            } catch (e: Exception) {
                throw IllegalArgumentException(e)
            }
        } else {
            null
        }
        // When Base64 decoding yields null, this non-null assertion throws a NullPointerException.
        return String(decryptResult!!)
    }

    @JvmStatic fun rsaEncrypt(content: String, rsaKey: String): String {
        // rsaKey must be a Base64 X.509 public key. From API 26 the JDK decoder is used, and
        // before that the Base64 helper.
        val pemString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            java.util.Base64.getDecoder().decode(rsaKey)
        } else {
            Base64.decode(rsaKey)
        }
        val keyFactory = KeyFactory.getInstance("RSA")
        val x509KeySpec = X509EncodedKeySpec(pemString)
        val key = keyFactory.generatePublic(x509KeySpec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // With PKCS#1 v1.5 padding the input can be at most the key size minus 11 bytes, so 245
        // bytes for a 2048-bit key. The result is Base64 encoded by the same API-level choice.
        val encryptResult = cipher.doFinal(content.toByteArray())
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            java.util.Base64.getEncoder().encodeToString(encryptResult)
        else
            String(Base64.encode(encryptResult))
    }

}
