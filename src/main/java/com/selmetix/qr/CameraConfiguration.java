package com.selmetix.qr;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

import app.qr.scan.ImageDecoder;

/**
 * Picks the camera's preview size for the view (configure) and sets it with continuous focus
 * (applyParameters).
 */
public final class CameraConfiguration {
    public final Context context;
    public Camera.Size previewSize;

    public CameraConfiguration(Context context) {
        this.context = context;
    }

    /**
     * Chooses the supported preview size whose aspect ratio is closest to the view's, the larger
     * on a tie. The camera delivers landscape frames, so a portrait view is compared turned.
     */
    public void configure(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        int viewLong = ImageDecoder.getInstance().isPortrait(context) ? height : width;
        int viewShort = ImageDecoder.getInstance().isPortrait(context) ? width : height;
        double viewRatio = viewShort > 0 ? (double) viewLong / viewShort : 0;
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && viewRatio > 0) {
            double bestDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double diff = Math.abs((double) size.width / size.height - viewRatio);
                if (diff < bestDiff || (diff == bestDiff && best != null && size.width * size.height > best.width * best.height)) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        previewSize = best;
    }

    public void applyParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
    }
}
