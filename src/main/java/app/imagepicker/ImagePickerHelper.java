/*
 * Configures the shared image-picker settings, opens the picker's grid screen for a result, and
 * turns that result into a callback. Builder.build writes crop, loader, toast and cache-folder
 * settings into the PickerSettings singleton, so the most recent build decides how later pickers
 * open. openImagePicker checks storage and camera permissions and then starts the grid screen with
 * resultListener. resultListener takes the first returned image path and either passes it to the
 * callback or hands it to the media service.
 */
package app.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.selmetix.lib.common.picker.PickerToastImpl;
import com.selmetix.lib.common.picker.loader.GlideImageLoader;

import app.callback5.ActivityResultHandler;
import app.callback5.ActivityResultHelper;
import app.logging.Logs;
import app.res2.R;
import app.router.ServiceProxyFactory;
import app.sky.util.JsonUtils;
import app.core.util.permission.PermissionHelper;
import net.melsatia.Callback2;

import app.helper.ActivityHelper;
import picker.PickerSettings;
import picker.toast.ToastProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ImagePickerHelper {

    /**
     * Collects options before build; callback, pickMode, useImageBridge and takeCamera are read
     * later through the helper's builder reference, so changing them after build still affects
     * result handling and the camera choice.
     */
    public static class Builder {

        public Activity activity;
        /**
         * Only the value 4 is checked, and only when useImageBridge is set: it sends the path to
         * the media service's crop entry instead of its pick entry.
         */
        public int pickMode;
        public int cropType = 0; // 默认为不裁剪，1为1:1裁剪，其他正数为16:9的裁剪
        public Callback2<String> callback;
        public boolean useImageBridge = false;
        public boolean takeCamera = false;

        public Builder(Activity acty) {
            Objects.requireNonNull(acty, "Activity acty can not be null");
            activity = acty;
        }

        public ImagePickerHelper build() {
            ImagePickerHelper helper = new ImagePickerHelper(activity);
            helper.builder = this;
            //initialize imagePicker
            PickerSettings imagePicker = PickerSettings.getInstance();
            imagePicker.cropStyle = CropImageView.Style.RECTANGLE;  //裁剪框的形状
            imagePicker.imageLoader = new GlideImageLoader();   //设置图片加载器
            ToastProvider.getInstance(activity.getApplicationContext()).toast = new PickerToastImpl(activity);
            imagePicker.multiMode = false;                         //是否多选
            // A cropType of zero or below turns cropping off. On a 1080-pixel-wide screen,
            // cropType 1 gives a 1080x1080 frame and 800x800 output, while cropType 2 gives
            // 1080x607 (1080*9/16 with integer division) and 800x450 output.
            if (cropType > 0) {
                imagePicker.crop = true;                          //允许裁剪（单选才有效）
                int screenWidth = ActivityHelper.getScreenWidth();
                int height = (cropType == 1) ? screenWidth : (screenWidth * 9 / 16);
                //限制裁剪的大小
                imagePicker.focusWidth = screenWidth;                              //裁剪框的宽度。单位像素
                imagePicker.focusHeight = height;                             //裁剪框的高度。单位像素

                int outputWidth = 800;
                int outputHeight = (cropType == 1) ? 800 : 450;
                imagePicker.outputX = outputWidth;      //OutputX
                imagePicker.outputY = outputHeight;      //OutputY

                File imagePath = new File(JsonUtils.getCacheRoot().getAbsolutePath() + "/file/cache/");
                imagePath = new File(imagePath + "/imgs/");
                // File.delete removes a directory only if it is empty, and mkdirs then creates
                // whatever part of the path is missing.
                if (imagePath.exists()) {
                    imagePath.delete();
                }
                imagePath.mkdirs();
                imagePicker.cropCacheFolder = imagePath;
            } else {
                imagePicker.crop = false;
            }
            return helper;
        }

    }

    //图片选择的结果回调
    public ActivityResultHandler resultListener =
            new ActivityResultHandler() {
                @Override
                public void handleResult(int resultCode, Intent intent) {
                    // Only the first returned item is used. Result codes other than 1004 and 0, or
                    // 1004 with no intent, produce no callback at all.
                    if (intent != null && resultCode == 1004) {
                        //返回多选图片列表
                        ArrayList<ImageItem> items = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
                        String url = items.get(0).path;
                        Logs.errorWithTag("ImagePicker mimeType", "" + items.get(0).mimeType);
                        // With the bridge on, the path and callback go to the media service with 2
                        // as the second argument, and the callback is not called here.
                        if (builder.useImageBridge) {
                            if (builder.pickMode == 4) {
                                ServiceProxyFactory.Holder.instance.getMediaService()
                                .startCrop(activity, 2, url, builder.callback);
                            } else {
                                ServiceProxyFactory.Holder.instance.getMediaService()
                                .startPick(activity, 2, url, builder.callback);
                            }
                        } else {
                            if (builder.callback != null) {
                                builder.callback.onSuccess(url);
                            }
                        }

                    } else if (resultCode == 0) {
                        // 取消
                        if (builder.callback != null) {
                            builder.callback.onError("pick", -1, "");
                        }
                    }
                }
            };

    public Activity activity;

    /**
     * Set by Builder.build right after construction; the constructor is private, so every instance
     * has it before resultListener or openImagePicker read it.
     */
    public Builder builder;

    private ImagePickerHelper(Activity ac) {
        this.activity = ac;
    }

    public void openImagePicker() {
        //没有读取存储的权限，没法选择图片
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The permission is only checked, not requested; the caller learns of the refusal
            // through onError with a localized message.
            if (builder.callback != null) {
                builder.callback.onError("pick", -1, activity.getString(R.string.rtc_write_permission));
            }
        } else {
            // showCamera lives in the shared settings: the takeCamera branch adds the TAKE extra
            // but leaves showCamera at whatever value it held before.
            Intent intent = new Intent(activity, ImageGridActivity.class);
            // 默认是去相册
            if (!PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
                // Without camera permission the camera entry is hidden, even when takeCamera was
                // asked for.
                PickerSettings.getInstance().showCamera = false;
            } else if (builder.takeCamera) {
                //打开相机
                intent.putExtra("TAKE", true);
            } else {
                PickerSettings.getInstance().showCamera = true;
            }
            ActivityResultHelper.getInstance().startForResult(activity, intent, resultListener);
        }
    }


}
