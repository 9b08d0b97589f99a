/*
 * The get_photo bridge action shows a two-row bottom sheet, camera and local gallery, whose
 * listeners call back into pickImageWithPermission with the caller's callback id. That method
 * requests the permissions in PermissionList.PERMISSIONS and, once they are granted, opens the
 * image picker. The picker's result reaches the web page through UploadCallback.
 */
package app.plugin.map.photo

import app.base.WindApp
import app.permission.PermissionList
import com.selmetix.percententerprise.R.string as StringRes2
import app.imagepicker.ImagePickerHelper.Builder as ImagePickerBuilder
import app.util2.AppContext
import app.core.util.permission.PermissionHelper
import annotation.MethodAnnotation
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import com.google.auto.service.AutoService
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog
import app.helper.ActivityHelper

@AutoService(HybridHandler::class)
class PhotoPlugin: HybridHandler() {

    @MethodAnnotation(action = "get_photo")
    fun chooseImage(params: Map<String, String>) {
        // The callback id comes from the second parameter key; if it is absent, no sheet is shown
        // and nothing is posted.
        val callbacks = params[ParamKeys.keys[1]]?:return
        val dialog = RtcBottomSheetDialog()
        val item = RtcBottomSheetDialog.Item()
        item.showTxt = AppContext.getStringSafe(StringRes2.camera)
        item.onClickListener = CameraClickListener(this, callbacks, dialog)

        val item2 = RtcBottomSheetDialog.Item()
        item2.showTxt = AppContext.getStringSafe(StringRes2.local_gallery)
        item2.onClickListener = LocalGalleryClickListener(this, callbacks, dialog)

        dialog.setItemList(arrayListOf(item, item2)).show(getActivity()!!.supportFragmentManager, "PickImage")
    }

    /**
     * @param takeCamera true代表相机，false代表图库
     */
    fun pickImageWithPermission(takeCamera: Boolean, callbackId: String?) {
        val application = if (WindApp.instance != null) WindApp.instance!!.app
                else WindApp.sApp ?: ActivityHelper.getApp()
        val permissionTip = application.getString(StringRes2.rtc_permissions_set)
        // The same permission tip string is passed for both message arguments.
        PermissionHelper.requestPermissions(
                getActivity(),
                PermissionList.PERMISSIONS,
                permissionTip,
                permissionTip,
                object : PermissionHelper.PermissionCallback {
                    override fun onPermissionGot() {
                        val builder = ImagePickerBuilder(getActivity())
                        builder.takeCamera = takeCamera
                        builder.cropType = 1
                        builder.useImageBridge = true
                        builder.pickMode = 2
                        // The picker's result goes to UploadCallback, which posts code 0 with the
                        // returned string, or code 1, to the bridge.
                        builder.callback = UploadCallback(this@PhotoPlugin, callbackId)
                        val imagePicker = builder.build()
                        imagePicker.openImagePicker()
                    }

                    // On denial nothing is posted, so the web callback for this id gets no answer.
                    override fun onPermissionDenied(permission: String?) {}
                    override fun onPermissionDeniedAndNeverAskAgain() {}
                }
        )
    }
}
