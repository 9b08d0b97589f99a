/*
 * Lets a WebView file chooser be answered with images picked from the gallery or taken with the
 * camera. showOptions stores the WebView's single-URI and array callbacks in this object's shared
 * fields, then shows a two-item dialog that leads to openAlbum or openCamera. Each of those asks
 * for runtime permissions, then launches an intent through ActivityResultHelper. The result
 * handlers give the URIs to whichever callback is set, trying the array callback first, and then
 * clear both fields. Cancel, denial, failure and exception paths all go through
 * onReceiveValueNullAll, so a pending callback gets null and is cleared. Because the state lives
 * in a singleton, a new showOptions call overwrites the callbacks stored by an earlier one.
 */
package com.selmetix.shell.helper

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import app.globals.AppGlobals
import app.sky.util.JsonUtils
import app.util2.AppContext
import app.res.StringIds
import app.callback5.ActivityResultHandler
import app.callback5.ActivityResultHelper
import com.blankj.utilcode.util.PermissionUtils
import com.selmetix.log.log1.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object ChooseImageUtils {
    /**
     * Directory prefix for camera shots, ending in a slash. showOptions sets it from fileSavePath,
     * and getCameraPhotoUri refuses to build a URI while it is empty.
     */
    var PHOTO_SAVE_PATH: String? = null
    /**
     * Callback for the single-URI form of the chooser. It is nulled after it is invoked, so later
     * cleanup does not answer it a second time.
     */
    var valueCallback: ValueCallback<Uri>? = null
    /**
     * Callback for the array form of the chooser; when both callbacks are set, the result handlers
     * deliver to this one first.
     */
    var valueCallback2: ValueCallback<Array<Uri>>? = null
    const val TAG = "ChooseImageUtilLog"

    /**
     * FileProvider authority used on Android 7.0 and later; showOptions rebuilds it from the
     * application package name on every call.
     */
    var providerAuthority = ""
    /**
     * URI of the file last handed to the camera. openCamera's result handler reads it back,
     * because a capture intent with EXTRA_OUTPUT writes the image there instead of returning it in
     * the intent.
     */
    private var mCameraUri: Uri? = null

    /*
    * 拍照之获取调用系统相机拍摄指定文件夹的图片 外部存储可用return uri 否则null
    */
    fun getCameraPhotoUri(mContext: Context): Uri? {
        // Storage must be mounted before a target file is named; otherwise null is returned and
        // mCameraUri keeps whatever value it had before.
        val state = Environment.getExternalStorageState()
        if (state != Environment.MEDIA_MOUNTED) {
            return null
        }
        // 用来保存调用相机拍照后返回的照片
        // 检查是否已经创建了文件夹
        if (TextUtils.isEmpty(PHOTO_SAVE_PATH)) {
            return null
        }
        val file = File(PHOTO_SAVE_PATH)
        // The directory is created on first use; PHOTO_SAVE_PATH ends in a slash, so the file name
        // below is appended directly.
        if (!file.exists()) {
            file.mkdirs()
        }
        // This gives a 14-digit stamp down to the second (year, month, day, hour, minute, second),
        // so two shots taken within the same second get the same file name.
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        val time = df.format(Date())
        // 要保存的文件名
        val name = "acme_camera_$time.jpg"
        // 创建一个文件
        val pictureFile = File(PHOTO_SAVE_PATH + name)
        mCameraUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /**
             * 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
             */
            FileProvider.getUriForFile(mContext, providerAuthority, pictureFile)
        } else {
            Uri.fromFile(pictureFile)
        }
        return mCameraUri
    }

    //保存调用相机拍照后返回的照片的目录
    private val fileSavePath: String get() = JsonUtils.getFilesRoot().path + "/images/"

    /**
     * Copies the URI of each ClipData item into an array in item order, as a multi-select pick
     * returns them. An empty ClipData yields an empty array, which the album handler treats as no
     * result.
     */
    fun handleClipData(clipData: ClipData): Array<Uri?> {
        val itemCount = clipData.itemCount
        var uris = ArrayList<Uri?>()
        for (i in 0 until itemCount) {
            val item = clipData.getItemAt(i)
            // Assigning to a non-null Uri throws if an item has no URI; the album handler's catch
            // turns that into a null answer.
            val uri: Uri = item.uri
            uris.add(uri)
        }
        val result = arrayOfNulls<Uri>(uris.size)
        for (i in uris.indices) {
            result[i] = uris[i]
        }
        return result
    }

    /**
     * Answers both possible callbacks with null and clears them; every abandon path in this object
     * ends here.
     */
    fun onReceiveValueNullAll(){
        onReceiveValueNull()
        onReceiveValue2Null()
    }

    /*
     弹框提示选择拍照或直接打开相册
    */
    fun showOptions(
        mContext: Context?,
        fileChooserParams: WebChromeClient.FileChooserParams,
        valueCallback: ValueCallback<Uri>?,
        valueFileCallback2: ValueCallback<Array<Uri>>?
    ): kotlin.Unit {
        // providerAuthority comes from the package name before the check, so only a null mContext
        // causes the early return, which happens before the new callbacks are stored.
        val context = AppGlobals.application
        providerAuthority = context.packageName + ".wind.file.util.provider"
        if (mContext == null || TextUtils.isEmpty(providerAuthority)) {
            Logger.d(TAG, "providerAuthority is null or empty")
            return
        }
        // The callbacks are stored before the dialog appears, so the cancel listener and the later
        // result handlers can reach them through the shared fields.
        this.valueCallback = valueCallback
        this.valueCallback2 = valueFileCallback2
        PHOTO_SAVE_PATH = fileSavePath
        val builder = AlertDialog.Builder(mContext)
        // Backing out of the dialog or tapping outside it answers both callbacks with null;
        // choosing an item does not trigger this listener.
        builder.setOnCancelListener(
            DialogInterface.OnCancelListener { kotlin.run {
               onReceiveValueNullAll()
            } }
        )
        builder.setTitle(AppContext.getStringSafe(StringIds.webshell_choose_image))
        val realItems = arrayOf(AppContext.getStringSafe(StringIds.webshell_choose_album), AppContext.getStringSafe(StringIds.webshell_take_photo))
        // which is the index into realItems: 0 opens the album and any other value (1) opens the
        // camera.
        builder.setItems(realItems, DialogInterface.OnClickListener { dialog, which ->
            if (which == 0) {
                openAlbum(mContext, fileChooserParams)
            } else {
                openCamera(mContext)
            }
        })
        builder.show()
        return
    }

    fun onReceiveValue2Null(){
        if (valueCallback2 != null) {
            valueCallback2!!.onReceiveValue(null)
            valueCallback2 = null
        }
    }

    fun onReceiveValueNull(){
        if (valueCallback != null) {
            valueCallback!!.onReceiveValue(null)
            valueCallback = null
        }
    }

    /**
     * 从相册
     * 选择图片
     */
    private fun openAlbum(mContext: Context, fileChooserParams: WebChromeClient.FileChooserParams?){
        // Only read access is requested for the album. The callback is attached first, and
        // request() at the end starts the flow.
        val permissionRequest = PermissionUtils.permission(*arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE
        ))
        permissionRequest.callback(object : PermissionUtils.FullCallback {
            // Permanently and temporarily denied permissions both land here; the callbacks get
            // null and a toast explains the refusal.
            override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                Logger.d(TAG, "open album permission denied")

                ChooseImageUtils.onReceiveValueNullAll()
                JsonUtils.showToast(AppContext.getStringSafe(StringIds.webshell_permission_picture_storage_refuse),1)
            }

            override fun onGranted(granted: List<String>) {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                // Multi-select is requested only when the page asked for MODE_OPEN_MULTIPLE; null
                // params mean a single-pick intent.
                if (fileChooserParams != null && fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                Logger.d(TAG, "open album params:$intent")
                val helper = ActivityResultHelper.getInstance()
                // 只有Activity才能启动并接收结果
                if (mContext is Activity) {
                    helper.startForResult(mContext, intent, object : ActivityResultHandler() {
                        override fun handleResult(resultCode: Int, data: Intent?) {
                            // If both callbacks were already answered and cleared, the result has
                            // nowhere to go and is dropped.
                            if (valueCallback == null && valueCallback2 == null) {
                                return
                            }
                            try {
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    Logger.d(TAG, "open album ok")
                                    // Multi-select pickers return their items in ClipData, while a
                                    // single pick comes back in data.data.
                                    if (data.clipData != null) {
                                        val clipData = data.clipData!!
                                        val uri: Array<Uri?> = ChooseImageUtils.handleClipData(clipData!!)
                                        // The array callback is tried first; the single-URI
                                        // callback gets only the first of several picks.
                                        // requireNoNulls throws on a null entry, and the catch
                                        // turns that into a null reply.
                                        if (valueCallback2 != null && uri.isNotEmpty()) {
                                            valueCallback2!!.onReceiveValue(uri.requireNoNulls())
                                        } else if (valueCallback != null && uri.isNotEmpty()) {
                                            valueCallback!!.onReceiveValue(uri[0])
                                        } else {
                                            onReceiveValueNullAll()
                                        }
                                        Logger.d(TAG, "open album multiple mode: $uri")
                                        // Both fields are cleared after delivery, so a later
                                        // onReceiveValueNullAll does not answer the same request
                                        // again.
                                        valueCallback = null
                                        valueCallback2 = null
                                    } else {
                                        val uri = data.data
                                        if (uri == null) {
                                            onReceiveValueNullAll()
                                        } else {
                                            // A single pick is wrapped in a one-element array for
                                            // the array callback.
                                            if (valueCallback2 != null) {
                                                valueCallback2!!.onReceiveValue(
                                                        arrayOf(
                                                                uri
                                                        )
                                                )
                                            } else if (valueCallback != null) {
                                                valueCallback!!.onReceiveValue(uri)
                                            } else {
                                                onReceiveValueNullAll()
                                            }
                                        }
                                        Logger.d(TAG, "open album single mode: $uri")
                                        valueCallback = null
                                        valueCallback2 = null
                                    }
                                } else {
                                    // Leaving the picker without choosing gives RESULT_CANCELED
                                    // and lands here.
                                    Logger.d(TAG, "open album not ok")
                                    onReceiveValueNullAll()
                                }
                            } catch (e: Exception) {
                                Logger.d(TAG, "open album exception: $e")
                                onReceiveValueNullAll()
                            }
                        }
                    })
                }

            }

        })
        permissionRequest.request()
    }

    /**
     * 打开相机
     * 拍照
     */
    private fun openCamera(mContext: Context){
        // Camera and storage read/write permissions are requested as one batch before the capture
        // intent is built.
        val permissionRequest = PermissionUtils.permission(*arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ))
        permissionRequest.callback(object : PermissionUtils.FullCallback {

            override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                Logger.d(TAG, "take photo permission denied")
                ChooseImageUtils.onReceiveValueNullAll()
                JsonUtils.showToast(AppContext.getStringSafe(StringIds.webshelL_permission_rationale_camera_storage),1)
            }

            override fun onGranted(granted: List<String>) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT names where the camera app writes the full-size image, and the same
                // URI stays in mCameraUri for the result handler.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ChooseImageUtils.getCameraPhotoUri(mContext))
                //设置聚焦
                intent.putExtra("autofocus", true)
                // These flags let the camera app read and write the FileProvider content URI given
                // in EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                Logger.d(TAG, "take photo params:$intent")
                val helper = ActivityResultHelper.getInstance()
                // 只有Activity才能启动并接收结果
                if (mContext is Activity) {
                    helper.startForResult(mContext, intent, object : ActivityResultHandler() {
                        override fun handleResult(resultCode: Int, data: Intent?) {
                            if (valueCallback == null && valueCallback2 == null) {
                                return
                            }
                            try {
                                // An OK result is not enough on its own: the stored photo URI must
                                // exist and have a non-empty path, otherwise both callbacks get
                                // null.
                                if (resultCode != Activity.RESULT_OK || mCameraUri == null || TextUtils.isEmpty(mCameraUri!!.path)) {

                                    Logger.d(TAG,"take photo not ok:resultCode:$resultCode")

                                    onReceiveValueNullAll()
                                } else {
                                    Logger.d(TAG, "take photo ok")
                                    // The stored file URI is delivered, since the capture result
                                    // carries no image URI of its own.
                                    if (valueCallback2 != null) {
                                        valueCallback2!!.onReceiveValue(
                                                arrayOf(
                                                        mCameraUri!!
                                                )
                                        )
                                    } else if (valueCallback != null) {
                                        valueCallback!!.onReceiveValue(mCameraUri)
                                    } else {
                                        onReceiveValueNullAll()
                                    }
                                    // Cleared after delivery so no later cleanup replies to this
                                    // request again.
                                    valueCallback = null
                                    valueCallback2 = null
                                }
                            } catch (e: Exception) {
                                Logger.d(TAG, "take photo exception: $e")
                                onReceiveValueNullAll()
                            }
                        }
                    })
                }
            }
        })

        permissionRequest.request()
    }

}
