/*
 * Wraps one android.hardware.Camera for the scanner. openCamera opens the default camera once,
 * lets CameraConfiguration size and apply its parameters, and rolls back to a saved parameter
 * snapshot if applying throws. startPreview then sets the display rotation, surface and frame
 * callback and starts frames, and requestAutoFocus forwards focus requests. The public camera
 * field is shared with CameraPreview, which also releases it and nulls it, so openCamera must run
 * first; the other two methods silently do nothing while it is null.
 */
package com.selmetix.qr;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import app.qr.scan.ImageDecoder;

import java.io.IOException;

/**
 * 作用：简单封装 {@link Camera}
 */
public final class CameraManager {

    public final CameraConfiguration configuration;
    /**
     * Null until openCamera succeeds; setting it back to null after release lets openCamera open a
     * camera again.
     */
    public Camera camera;
    public Context context;

    public CameraManager(Context context) {
        this.context = context;
        configuration = new CameraConfiguration(context);
    }

    public void requestAutoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            try {
                // Any exception from the focus request is printed and swallowed, so callers never
                // see a failed focus.
                camera.autoFocus(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on this manager, the same monitor CameraPreview.stopCamera holds while
     * releasing, so opening and releasing do not interleave.
     */
    public synchronized void openCamera(int width, int height) throws Exception {
        // Already open
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            // The no-argument open returns null when there is no back-facing camera; this is
            // reported as an IOException like any other open failure.
            throw new IOException("The camera is occupied.");
        }
        configuration.configure(camera, width, height);
        Camera.Parameters parameters = camera.getParameters();
        // Snapshot taken after configure but before applyParameters, so a failing apply can be
        // rolled back to it.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configuration.applyParameters(camera);
        } catch (final RuntimeException re) {
            // Reset:
            if (parametersFlattened != null) {
                parameters = camera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    camera.setParameters(parameters);
                    // Applies once more over the restored snapshot; a second failure is only
                    // printed, leaving the camera open with the restored parameters.
                    configuration.applyParameters(camera);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        if (camera != null) {
            // On this device the rotation is shifted a further 180 degrees, giving 270 for
            // portrait and 180 for landscape instead of 90 and 0.
            if (Build.MANUFACTURER.equals("LGE") && Build.MODEL.equals("Nexus 5X")) {
                camera.setDisplayOrientation(ImageDecoder.getInstance().isPortrait(context) ? 270 : 180);
            } else {
                camera.setDisplayOrientation(ImageDecoder.getInstance().isPortrait(context) ? 90 : 0);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
        }
    }
}
