package com.selmetix.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selmetix.lib.web.NewWindowActivity;
import com.selmetix.lib.web.hybrid.HybridCommonInterface;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The page's scan command opens the scanner; an album image of a login QR opens the confirm screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrTest {

    static File qrImage(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return file;
    }

    /** The page's scan command: the scanner it starts. */
    static Intent scanCommand() {
        Application ctx = RuntimeEnvironment.getApplication();
        NewWindowActivity page = Robolectric.buildActivity(NewWindowActivity.class,
                new Intent().putExtra("url", "file:///android_asset/index.html")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.fragment.getWebView();
        ((HybridCommonInterface) shadowOf(web).getJavascriptInterface("wdobject")).scan("1", "onScan");
        Intent open = shadowOf(ctx).getNextStartedActivity();
        assertEquals(NewScanActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** Opens the scanner through the page's scan command and picks the image from the album. */
    static Intent scanFromAlbum(File image) throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewScanActivity scanner = Robolectric.buildActivity(NewScanActivity.class, scanCommand()).setup().get();
        scanner.findViewById(app.res2.ResourceIds.iv_album).performClick();
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(ctx).getNextStartedActivity(); // the same album chooser
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(ctx).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void loginQrImageOpensConfirmScreen() throws Exception {
        Intent next = scanFromAlbum(qrImage("{\"typeid\":1,\"version\":2,\"pctag\":3,\"guid\":\"g-1\",\"time\":100}"));
        assertNotNull(next);
        assertEquals(QRLoginConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheScannerReleasesTheCameraAndComingBackOpensIt() {
        ActivityController<NewScanActivity> c = Robolectric.buildActivity(NewScanActivity.class, scanCommand()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().resume();
        assertNotNull(c.get().cameraPreview.cameraManager.camera);
        c.pause();
        assertNull(c.get().cameraPreview.cameraManager.camera);
        c.resume();
        assertNotNull(c.get().cameraPreview.cameraManager.camera);
    }
}
