package com.selmetix.qr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.selmetix.qr.utils.PermissionUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The scanner opened without the camera permission asks for it through PermissionUtils.PermissionActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCameraPermissionTest {
    private NewScanActivity scanner;

    /** Opens the scanner from the page's scan command and answers the camera request it makes. */
    private PermissionUtils.PermissionActivity answerCamera(boolean grant) {
        scanner = Robolectric.buildActivity(NewScanActivity.class, ScanQrTest.scanCommand()).setup().get();
        Intent ask = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionUtils.PermissionActivity screen = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(1, asked,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void grantedCameraLeavesTheScannerOpen() {
        answerCamera(true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void deniedCameraIsToldOnTheScanner() {
        answerCamera(false);
        assertEquals(scanner.getString(com.selmetix.percententerprise.R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }
}
