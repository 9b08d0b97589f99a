/*
 * Runs a QR scanner screen that reads codes from the camera or from a picked image and turns them
 * into login requests. onCreate asks for camera permission, builds a default QrConfig, copies
 * parts of it into static fields on com.selmetix.qr.scan.Symbol and styles the views from it.
 * onResume hands scanCallback to the preview and starts it, and onPause stops the camera. The
 * album button asks for storage permission, opens an image picker, and decodes the chosen file on
 * a background thread via DecodeTask. handleScanResult takes a decoded SymbolData and parses it
 * into a QRmodel, trying plain JSON first and then QRDecoder's AES decode. It then checks the
 * model against the previous scan, held in lastQrModel, before opening a confirm screen.
 */
package com.selmetix.qr

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.selmetix.log.log1.Logger
import com.selmetix.qr.model.QRmodel
import com.selmetix.qr.utils.PermissionUtils
import com.selmetix.qr.view.ScanView
import com.selmetix.qr.view.VerticalSeekBar

import app.res2.ResourceIds
import com.selmetix.percententerprise.R.layout as LayoutIds
import com.selmetix.percententerprise.R.string as StringIds
import com.selmetix.percententerprise.R.color as ColorIds
import app.sky.util.JsonUtils
import app.scan2.PermissionRequestHandler
import app.scan2.DecodeTask
import app.scan2.ScanCallbackImpl
import app.scan2.ScanCallback
import app.qr.symbol.SymbolData
import app.qr.scan.ScanPlaceholder
import app.qr.scan.ImageDecoder
import app.qr.request.QrRequester
import app.util2.AppContext
import app.util2.ServerTimeHelper
import app.login.util.LogUtil

import windinfo.android.bussiness.h5p.QRDecoder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Handles clicks on the back, flash and album buttons by view id, and is declared as a
 * SensorEventListener.
 */
class NewScanActivity : AppCompatActivity(), View.OnClickListener, SensorEventListener {

    companion object {
        /**
         * Passed as the second argument to JsonUtils.showToast for the permission and image-path
         * toasts.
         */
        const val zero = 0
    }

    lateinit var cameraPreview: CameraPreview
    lateinit var scanView: ScanView
    lateinit var backButton: ImageView
    lateinit var flashButton: ImageView
    lateinit var albumButton: ImageView
    lateinit var titleText: TextView
    lateinit var titleLayout: FrameLayout
    lateinit var descriptionText: TextView
    lateinit var zoomSeekBar: VerticalSeekBar
    /**
     * Upper bound on the time difference between two paired scans. The lower bound is strict at 0,
     * so a pair is accepted only when the new time minus the old time is 1 to 80. The session
     * branch formats QRmodel.time as seconds.
     */
    private val loginTimeWindow = 80

    /**
     * Result code that the back button passes to setResult before finishing.
     */
    private val scanCancelCode = 401
    /**
     * Request code shared by both picker intents and matched in onActivityResult.
     */
    private val albumRequestCode = 1

    /**
     * Set to true just before finish() in the back-button branch.
     */
    var backPressed = false
    /**
     * Stays null until onCreate fills it. Every later use dereferences it with !!, so any code
     * that reads it must run after onCreate.
     */
    private var qrConfig: QrConfig? = null
    /**
     * Text of the last handled scan, used to drop an immediate repeat of the same text.
     */
    private var lastResultText: String? = null
    private var lastScanText: String? = null
    /**
     * Baseline model from an earlier scan. A later scan is verified against it and either replaces
     * it or, on success, leaves it unchanged.
     */
    private var lastQrModel: QRmodel? = null

    /**
     * Assigned only when auto_light is enabled in qrConfig.
     */
    private var sensorManager: SensorManager? = null

    /**
     * Built once per activity with this instance and attached to the preview on every onResume.
     */
    private val scanCallback: ScanCallback = ScanCallbackImpl(this)

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //动态申请摄像头权限
        val diceUtils = PermissionUtils.create(this, "android.permission-group.CAMERA")
        // pendingRequest and callback must be set before request(). The camera callback only
        // reacts to denial, and onResume starts the preview whatever the outcome.
        diceUtils.pendingRequest = PermissionRequestHandler
        diceUtils.callback = CameraPermissionCallback()
        diceUtils.request()

        // qrConfig starts as null and is not set anywhere else, so this block always builds the
        // defaults on creation.
        if (qrConfig == null) {
            qrConfig = QrConfig().apply {
                des_text = ""
                show_des = false
                show_light = true
                show_title = false
                show_album = true
                need_crop = false

                CORNER_COLOR = Color.parseColor("#99575757")
                // Falls back to white when AppContext.appContext is null.
                LINE_COLOR = AppContext.appContext?.let {
                    ContextCompat.getColor(
                        it,
                        ColorIds.rainbow1_bg_normal_color_w
                    )
                } ?: Color.WHITE
                line_speed = 2000

                scan_type = 1
                scan_view_type = 1
                custombarcodeformat = 57
                play_sound = false
                only_center = true

                title_text = "scan"
                TITLE_BACKGROUND_COLOR = Color.parseColor("#262020")
                TITLE_TEXT_COLOR = Color.WHITE

                show_zoom = false
                auto_zoom = false
                finger_zoom = true
                double_engine = false
                SCREEN_ORIENTATION = 1
                open_album_text = "select"

                loop_scan = true
                loop_wait_time = 0

                line_style = 1

                auto_light = true

                show_vibrator = true
            }
        }

        // Maps 1 to portrait, 2 to landscape and 3 to sensor, and anything else to portrait. With
        // the default SCREEN_ORIENTATION = 1, the screen is locked to portrait.
        val orientation = when (qrConfig!!.SCREEN_ORIENTATION) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            2 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            3 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        this.requestedOrientation = orientation

        // These are static fields on Symbol, so the values outlive this activity and are shared
        // with any code that reads Symbol.
        com.selmetix.qr.scan.Symbol.orientation = qrConfig!!.scan_type
        com.selmetix.qr.scan.Symbol.bounds = qrConfig!!.custombarcodeformat
        com.selmetix.qr.scan.Symbol.hasData = qrConfig!!.isOnly_center
        com.selmetix.qr.scan.Symbol.isComplete = qrConfig!!.isAuto_zoom
        com.selmetix.qr.scan.Symbol.isAdded = qrConfig!!.isDouble_engine
        com.selmetix.qr.scan.Symbol.isValid = qrConfig!!.isLoop_scan
        com.selmetix.qr.scan.Symbol.rotation = qrConfig!!.loop_wait_time

        // The screen size from the ImageDecoder singleton is stored in Symbol.yCoord and
        // Symbol.quality.
        val width = ImageDecoder.getInstance().getScreenWidth(this)
        val height = ImageDecoder.getInstance().getScreenHeight(this)

        com.selmetix.qr.scan.Symbol.yCoord = width
        com.selmetix.qr.scan.Symbol.quality = height

        // The sensor service and the default light sensor are looked up only when auto_light is
        // true. getDefaultSensor returns null on devices without a light sensor.
        if (qrConfig!!.isAuto_light) {
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            val sensor5: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        }

        // The layout must be inflated before the findViewById calls below. Otherwise they find no
        // views, and assigning to the lateinit fields fails.
        setContentView(LayoutIds.activity_qr)

        cameraPreview = findViewById(ResourceIds.cp)
        scanView = findViewById(ResourceIds.sv)
        scanView.setType(qrConfig!!.scan_view_type)
        backButton = findViewById(ResourceIds.mo_scanner_back)
        backButton.setOnClickListener(this)
        // The back, flash and album image resources come from QrConfig values that the apply block
        // does not set, so QrConfig's own defaults apply.
        backButton.setImageResource(qrConfig!!.backImgRes)
        flashButton = findViewById(ResourceIds.iv_flash)
        flashButton.setOnClickListener(this)
        flashButton.setImageResource(qrConfig!!.lightImageRes)
        albumButton = findViewById(ResourceIds.iv_album)
        albumButton.setOnClickListener(this)
        albumButton.setImageResource(qrConfig!!.ablumImageRes)


        titleText = findViewById(ResourceIds.tv_title)
        titleLayout = findViewById(ResourceIds.fl_title)
        descriptionText = findViewById(ResourceIds.tv_des)
        zoomSeekBar = findViewById(ResourceIds.vsb_zoom)

        albumButton.visibility = if (qrConfig!!.isShow_light) View.VISIBLE else View.GONE
        titleLayout.visibility = if (qrConfig!!.isShow_title) View.VISIBLE else View.GONE
        flashButton.visibility = if (qrConfig!!.isShow_light) View.VISIBLE else View.GONE
        albumButton.visibility = if (qrConfig!!.isShow_album) View.VISIBLE else View.GONE
        descriptionText.visibility = if (qrConfig!!.isShow_des) View.VISIBLE else View.GONE
        zoomSeekBar.visibility = if (qrConfig!!.isShow_zoom) View.VISIBLE else View.GONE

        descriptionText.text = qrConfig!!.des_text
        titleText.text = qrConfig!!.title_text
        titleLayout.setBackgroundColor(qrConfig!!.TITLE_BACKGROUND_COLOR)
        titleText.setTextColor(qrConfig!!.TITLE_TEXT_COLOR)

        scanView.setCornerColor(qrConfig!!.CORNER_COLOR)
        scanView.setLineSpeed(qrConfig!!.line_speed)
        scanView.setLineColor(qrConfig!!.LINE_COLOR)
        scanView.setScanLineStyle(qrConfig!!.line_style)

        // The corner color also tints the zoom bar's thumb and track with SRC_ATOP. The bar stays
        // hidden under the default show_zoom = false.
        val color = qrConfig!!.CORNER_COLOR

        zoomSeekBar.thumb.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP)
        zoomSeekBar.progressDrawable.setColorFilter(
            color, android.graphics.PorterDuff.Mode.SRC_ATOP
        )

        zoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {
                // Progress is scaled by 100 before it reaches the preview; for example, progress
                // 50 gives a zoom of 0.5.
                cameraPreview.setZoom(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

    }

    override fun onSensorChanged(event: SensorEvent?) {
        TODO("Not yet implemented")
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Clicks on views with any other id fall through and do nothing.
     */
    override fun onClick(v: View) {
        when {
            //相册按钮
            v.id == ResourceIds.iv_album -> {

                // Storage permission is requested on every album tap, and the picker opens only
                // from onGranted.
                val diceUtils = PermissionUtils.create(this, "android.permission-group.STORAGE")
                diceUtils.pendingRequest = PermissionRequestHandler
                diceUtils.callback = object : PermissionUtils.Callback2 {
                    override fun onGranted(permissionsGranted: List<String>) {
                        // When Build.MANUFACTURER matches the checked string, ignoring case,
                        // ACTION_PICK on the media store is used; otherwise ACTION_OPEN_DOCUMENT
                        // with CATEGORY_OPENABLE. Both use albumRequestCode, so onActivityResult
                        // handles either result the same way.
                        if ("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                            startActivityForResult(Intent.createChooser(intent, qrConfig!!.open_album_text), albumRequestCode)
                        } else {
                            val intent = Intent()
                            intent.action = Intent.ACTION_OPEN_DOCUMENT
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "image/*"
                            startActivityForResult(Intent.createChooser(intent, qrConfig!!.open_album_text), albumRequestCode)
                        }
                    }

                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                        JsonUtils.showToast(AppContext.getStringSafe (StringIds.permission_picture_storage_refuse), zero)
                    }
                }
                diceUtils.request()

            }
            //闪光灯按钮
            v.id == ResourceIds.iv_flash -> {
                // The flash state is kept inside cameraPreview; this button only toggles it.
                cameraPreview.toggleFlash()
            }
            //后退按钮
            v.id == ResourceIds.mo_scanner_back -> {
                // Returns scanCancelCode (401) to the caller as the activity result.
                setResult(scanCancelCode)
                backPressed = true
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is attached before startPreview, so frames decoded after the start have a
        // receiver.
        cameraPreview.setScanCallback(scanCallback)
        cameraPreview.startPreview()
    }

    override fun onPause() {
        // Releases the camera while the scanner is not visible; onResume opens it again.
        cameraPreview.stopCamera()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful album pick is handled. A null intent or URI is dropped without
        // feedback, while an empty resolved path shows a toast.
        if (resultCode == RESULT_OK && requestCode == albumRequestCode) {

            if (data != null && data.data != null) {
                val uri = data.data!!
                val path = JsonUtils.getPathFromUri(this, uri)
                if (TextUtils.isEmpty(path)) {
                    JsonUtils.showToast("获取图片失败！", zero)
                } else {
                    // Each pick starts a new Thread that runs DecodeTask with the file path and
                    // this activity, which keeps image decoding off the main thread.
                    Thread(DecodeTask(path, this)).start()
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun handleScanResult(symbolData: SymbolData) {
        val result = symbolData.data
        // Drops a scan whose text equals the last handled text. lastResultText is updated before
        // parsing, so text that failed to parse is also skipped if it arrives again right away.
        if (!TextUtils.isEmpty(this.lastResultText) && this.lastResultText.equals(result)) {
            return
        }

        lastResultText = result
        Logger.e("scanlogin", "二维码内容=" + result)
        if (lastScanText == null || lastScanText != result) {
            lastScanText = result
        }
        // Empty text stops here after being recorded as the last result.
        if (!TextUtils.isEmpty(result)) {
            result.trim { it <= ' ' }.lowercase(Locale.getDefault())
            result.trim { it <= ' ' }
            try {
                var decodeData: ByteArray? = null
                // A null result here means the text did not parse as a QRmodel, so the AES route
                // is tried next.
                var json: QRmodel? = JsonUtils.fromJson(result, QRmodel::class.java)
                if (json == null) {
                    // The decode runs while holding the lock on the ScanPlaceholder class, so it
                    // cannot overlap with other code that locks the same class. An exception is
                    // printed and leaves decodeData null, which ends handling at the next check.
                    synchronized(ScanPlaceholder::class.java) {
                        run {
                            try {
                                val qrDecoder = QRDecoder()
                                decodeData = qrDecoder._decodeAES(result)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    if (decodeData == null) {
                        return
                    }
                    // The decrypted bytes are read as UTF-8 and parsed a second time. If that also
                    // yields null, the scan is ignored.
                    json = JsonUtils.fromJson(
                        kotlin.text.String(
                            decodeData!!, kotlin.text.Charsets.UTF_8
                        ), QRmodel::class.java
                    )
                }
                if (json == null) {
                    return
                }
                // The model, pctag and guid are stored on the QrRequester singleton before any
                // time check, so even a scan that later fails verification overwrites them.
                val requester = QrRequester.getInstance()
                requester.qrModel = json
                try {
                    requester.opCode = json.pctag
                    requester.account = json.guid
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
                // A success toast with the model is shown for every parsed model, before the type
                // checks below.
                var tipStart = 0
                JsonUtils.showToast(
                    "主机登录，动态二维码验证成功:\n$json", tipStart
                )
                val typeId = json.typeid
                when (typeId) {
                    1 -> {
                        var verifySuccess: Boolean
                        // Version 2 opens QRLoginConfirmActivity directly, without pairing and
                        // without touching lastQrModel.
                        if (json.version == 2) {
                            val verifyIntent = Intent(this@NewScanActivity, QRLoginConfirmActivity::class.java)
                            startActivity(verifyIntent)
                            return
                        } else {
                            // A pair passes when both versions match and the new time minus the
                            // old time is in (0, 80]. For example, with the old time at 1000, a
                            // new time of 1050 gives an offset of 50 and passes, while 1000
                            // (offset 0) and 1081 (offset 81) fail. On failure the new scan
                            // becomes the baseline; on success the baseline is kept.
                            if (lastQrModel != null) {
                                //动态二维码
                                val filesA = lastQrModel!!.version
                                val filesB = json.version
                                val modifiedB = lastQrModel!!.time
                                val modifiedA = json.time
                                verifySuccess = filesA == filesB
                                if (verifySuccess) {
                                    val offset = (modifiedA - modifiedB)
                                    verifySuccess = offset <= loginTimeWindow && offset > 0
                                }
                                if (!verifySuccess) {
                                    JsonUtils.showToast(
                                        "主机登录,动态二维码验证失败,重新扫描", tipStart
                                    )
                                    lastQrModel = json
                                } else {
                                    tipStart = 0
                                    JsonUtils.showToast(
                                        "主机登录，动态二维码验证成功:\n$json", tipStart
                                    )
                                    val verifyIntent =
                                        Intent(this@NewScanActivity, QRLoginConfirmActivity::class.java)
                                    startActivity(verifyIntent)
                                }
                            } else {
                                // The first type-1 scan only becomes the baseline, and nothing is
                                // opened.
                                lastQrModel = json
                            }
                        }
                        return
                    }
                    // These type ids end handling with no action and leave lastQrModel unchanged.
                    4, 5, 6, 8, 9 -> {
                        return
                    }
                    else -> {
                        // Needs both session ids to be non-empty and equal, the same version, and
                        // a time gap of 1 to 80. On success it opens QRAuthLoginConfirmActivity
                        // and returns, leaving the baseline as it is.
                        if (lastQrModel != null) {
                            val payloadListA = lastQrModel!!.sessionid
                            val payloadListB = json.sessionid
                            var verifySuccess = !TextUtils.isEmpty(payloadListA) && !TextUtils.isEmpty(payloadListB)
                            if (verifySuccess && payloadListA == payloadListB) {
                                verifySuccess =
                                    lastQrModel!!.version == json.version && json.time - lastQrModel!!.time <= loginTimeWindow && json.time - lastQrModel!!.time > 0
                                if (verifySuccess) {
                                    ServerTimeHelper.getInstance().formatTime(
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                    try {
                                        val date = Calendar.getInstance()
                                        // QRmodel.time is multiplied by 1000 here to get
                                        // milliseconds for Calendar.
                                        date.setTimeInMillis(lastQrModel!!.time * 1000L)
                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                            date.getTime()
                                        )
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                    try {
                                        val date = Calendar.getInstance()
                                        date.setTimeInMillis(json.time * 1000L)
                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                            date.getTime()
                                        )
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                    LogUtil.logDebug("扫码登录", "登录成功")
                                    startActivity(Intent(this@NewScanActivity, QRAuthLoginConfirmActivity::class.java))
                                    return
                                }
                            }
                            ServerTimeHelper.getInstance().formatTime("yyyy-MM-dd HH:mm:ss")
                        }
                        // The first scan, or a mismatched or expired pair, makes the current scan
                        // the baseline.
                        lastQrModel = json
                    }
                }
            } catch (e: java.lang.Exception) {
                // Any exception in parsing or verification is printed, and the scan is ignored
                // with lastQrModel unchanged.
                e.printStackTrace()
            }
        }
    }

    /**
     * Declared as a nested class rather than an inner class, so it holds no reference to the
     * activity. A grant does nothing further, and a denial shows a toast from a string resource.
     */
    class CameraPermissionCallback : PermissionUtils.Callback2 {
        override fun onGranted(permissionsGranted: List<String>) {
            // no-op
        }

        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
            JsonUtils.showToast(AppContext.getStringSafe (StringIds.camera_permission_denied), zero)
        }
    }

}
