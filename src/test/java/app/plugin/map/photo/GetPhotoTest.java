package app.plugin.map.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.selmetix.init.component.ActivityLifecycle;
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog;
import com.selmetix.lib.web.HybridWebView;
import com.selmetix.lib.web.hybrid.HybridCommonInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.callback5.ActivityResultHelper;
import app.web.task.WebBridgeDelegate;

/** get_photo as a page asks it (wdobject.getPhoto): sheet, gallery row, picker, the page gets the path. */
@RunWith(RobolectricTestRunner.class)
public class GetPhotoTest {

    @Test
    public void getPhotoFromGalleryAnswersThePickedImagesPath() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HybridWebView webView = new HybridWebView(activity);
        activity.setContentView(webView);
        // as WebFragment.onWebViewReady joins the page's bridge to the plug-ins
        new WebBridgeDelegate(activity, webView).register(webView.getReactHandler().getExecutors());
        ((HybridCommonInterface) shadowOf(webView).getJavascriptInterface("wdobject")).getPhoto("", "photoCallback");
        shadowOf(Looper.getMainLooper()).idle();

        RtcBottomSheetDialog sheet = (RtcBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("PickImage");
        assertNotNull("the camera/gallery sheet shows", sheet);
        RecyclerView list = sheet.getDialog().findViewById(app.getResources().getIdentifier("dialog_bootoom_sheet_list", "id", app.getPackageName()));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        TextView gallery = list.getChildAt(1).findViewById(app.getResources().getIdentifier("item_name", "id", app.getPackageName()));
        assertEquals(app.getString(app.getResources().getIdentifier("local_gallery", "string", app.getPackageName())), gallery.getText().toString());
        gallery.performClick();

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // The request code ActivityResultHelper just used for the launch.
        int requestCode = ActivityResultHelper.Companion.getSRequestCode() - 1;

        // The picker answers as ImageGridActivity does; the host page forwards the result as the
        // app's activities do (RootWindActivity -> ActivityLifecycle).
        ImageItem picked = new ImageItem();
        picked.path = "/sdcard/DCIM/IMG_0001.jpg";
        picked.mimeType = "image/jpeg";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        Intent data = new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items);
        ActivityLifecycle.Companion.getInstance().onActivityResult(activity, requestCode, ImageGridActivity.RESULT_CODE_ITEMS, data);
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull("the page got an answer", url);
        assertTrue(url, url.contains("photoCallback"));
        // the callback's one argument is the answer's JSON text, as a string literal
        JSONObject answer = JSON.parseObject((String) JSON.parse(url.substring(url.indexOf("\"" + "photoCallback" + "\",") + "photoCallback".length() + 3, url.length() - 1).replace("%25", "%")));
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("/sdcard/DCIM/IMG_0001.jpg", answer.getString("data"));
    }
}
