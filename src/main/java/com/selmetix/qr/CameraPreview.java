/*
 * Shows a live camera preview inside a FrameLayout and feeds its frames to a QrPreviewCallback for
 * scanning. startPreview waits until the view has a measured size, opens the camera at that size,
 * arms the callback with a fresh ScanExecutor, adds the SurfaceView on first use and starts the
 * preview plus a repeating autofocus loop. stopCamera undoes this in order and runs on detach from
 * the window. The zoom and flash helpers read, modify and write back Camera.Parameters, and do
 * nothing while the camera is closed.
 */
package com.selmetix.qr;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.sky.util.JsonUtils;
import com.selmetix.percententerprise.R;
import app.scan2.QrPreviewCallback;
import app.scan2.ScanCallback;
import app.qr.scan.ScanExecutor;
import app.util2.AppContext;
import app.login.util.LogUtil;

import java.io.IOException;

/**
 * 作用：相机预览，采用系统 {@link Camera} 而非 {@link android.hardware.camera2}
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Both are created in the constructor and are dereferenced without null checks everywhere
     * else.
     */
    public CameraManager cameraManager; //相机
    public QrPreviewCallback previewHandler;
    public SurfaceView surfaceView;

    /**
     * Set to true only after openPreviewDisplay starts the preview without an exception.
     */
    public boolean previewing = false;

    //自动聚焦回调
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Every focus result, success or not, schedules another request 500 ms later, so
            // focusing repeats until stopCamera removes autoFocusRunnable.
            postDelayed(autoFocusRunnable, 500);
        }
    };
    /**
     * 自动聚焦
     */
    public Runnable autoFocusRunnable = new Runnable() {
        public void run() {
            cameraManager.requestAutoFocus(autoFocusCallback);
        }
    };
    /**
     * Held as one field so the same instance that gets posted can later be cancelled by
     * removeCallbacks.
     */
    public Runnable delayedStartRunnable = this::startPreview;

    /**
     * Moves the zoom index one step, clamped to 0..maxZoom; with a maximum of 30, increasing at 30
     * stays at 30.
     */
    public void stepZoom(boolean isIncrease) {
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager.camera != null) {
            Camera.Parameters parameters = cameraManager.camera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                int curZoomValue = parameters.getZoom();
                if (isIncrease) {
                    if (curZoomValue < maxZoom) {
                        curZoomValue++;
                    }
                } else if (curZoomValue > 0) {
                    curZoomValue--;
                }
                parameters.setZoom(curZoomValue);
                cameraManager.camera.setParameters(parameters);
            } else {
                LogUtil.logDebug("CameraManager", "zoom not supported");
            }
        }
    }

    public void toggleFlash() {
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager.camera != null) {
            Camera.Parameters parameters = cameraManager.camera.getParameters();
            // The flash mode is null on cameras that do not support flash modes, in which case
            // nothing is changed.
            if (parameters.getFlashMode() != null) {
                // Torch turns into off; any other mode, off or auto alike, turns into torch.
                if (parameters.getFlashMode().endsWith(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                cameraManager.camera.setParameters(parameters);
            }
        }
    }

    public boolean startPreview() {
        try {
            // Zero width and height mean layout has not happened yet; the start is retried every
            // 100 ms until the view is measured.
            if (getMeasuredHeight() == 0 && getMeasuredWidth() == 0) {
                postDelayed(delayedStartRunnable, 100);
                return false;
            }
            cameraManager.openCamera(getWidth(), getHeight());
        } catch (Exception e) {
            // Any open failure, including no camera or an occupied one, shows the
            // camera_permission_denied message and returns false.
            JsonUtils.showToast(AppContext.getStringSafe(R.string.camera_permission_denied), Toast.LENGTH_SHORT);
            return false;
        }
        // A new executor is needed on every start because stopCamera shuts down and clears the
        // previous one.
        previewHandler.scanExecutor = new ScanExecutor();
        previewHandler.running = true;

        // The SurfaceView is created and registered only once; later starts reuse it and its
        // holder.
        if (null == surfaceView) {
            surfaceView = new SurfaceView(getContext());
            addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // surfaceChanged reattaches the preview to this same holder when the surface reports its
        // size.
        openPreviewDisplay(surfaceView.getHolder());
        return true;
    }

    public final void openPreviewDisplay(SurfaceHolder mHolder) {
        try {
            cameraManager.startPreview(mHolder, previewHandler);
            cameraManager.requestAutoFocus(autoFocusCallback);
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the focus request is retried after 200 ms; the preview itself is not
            // restarted here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraManager.requestAutoFocus(autoFocusCallback);
                }
            }, 200);
        }
    }

    public void stopCamera() {

        // Pending focus and delayed-start runnables are cancelled first so neither can act on the
        // camera during teardown.
        removeCallbacks(autoFocusRunnable);
        removeCallbacks(delayedStartRunnable);
        ScanExecutor scanExecutor = previewHandler.scanExecutor;
        if (scanExecutor != null) {
            // Shut down and cleared so the next startPreview creates a new executor.
            scanExecutor.executor.shutdown();
            previewHandler.scanExecutor = null;
        }
        previewHandler.running = false;
        if (null != cameraManager.camera) {
            try {
                cameraManager.camera.stopPreview();
            } catch (Exception e) {
                //ignore
            }
            try {
                cameraManager.camera.setPreviewDisplay(null);
            } catch (IOException e) {
                //ignore
            }
        }
        //相机资源
        CameraManager cameraManager = this.cameraManager;
        // Same monitor that openCamera holds, so releasing cannot overlap an open in progress.
        synchronized (cameraManager) {
            if (cameraManager.camera != null) {
                // The frame callback is cleared before release so no frames reach previewHandler
                // afterwards.
                cameraManager.camera.setPreviewCallback(null);
                cameraManager.camera.release();
                cameraManager.camera = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopCamera();
        super.onDetachedFromWindow();
    }

    public void setScanCallback(ScanCallback scanCallback) {
        previewHandler.scanCallback = scanCallback;
    }

    public void setFlash(boolean enable) {
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager.camera != null) {
            Camera.Parameters parameters = cameraManager.camera.getParameters();
            // Switches only when the current mode is the opposite one, yet setParameters is still
            // called even when nothing changed.
            if (parameters.getFlashMode() != null) {
                if (enable) {
                    if (parameters.getFlashMode().endsWith(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                } else {
                    if (parameters.getFlashMode().endsWith(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
                cameraManager.camera.setParameters(parameters);
            }
        }

    }

    public void setZoom(float scale) {
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager.camera != null) {
            Camera.Parameters parameters = cameraManager.camera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                if (maxZoom == 0) {
                    return;
                }
                // The scale is a fraction of the maximum, truncated; a maximum of 30 with scale
                // 0.5 gives zoom 15, and a maximum of 0 returns earlier.
                int curZoomValue = (int) (maxZoom * scale);
                parameters.setZoom(curZoomValue);
                cameraManager.camera.setParameters(parameters);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing to attach while the holder has no surface.
        if (holder.getSurface() == null) {
            return;
        }
        CameraManager cameraManager = this.cameraManager;
        if (null != cameraManager.camera) {
            try {
                // The running preview is stopped and its display detached before reattaching, on
                // every size or format change.
                cameraManager.camera.stopPreview();
            } catch (Exception e) {
                //ignore
            }
            try {
                cameraManager.camera.setPreviewDisplay(null);
            } catch (IOException e) {
                //ignore
            }
        }
        openPreviewDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Empty; the camera is released by stopCamera on detach, not when the surface is destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors all lead here, so the manager and the frame callback always
     * exist.
     */
    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cameraManager = new CameraManager(context);
        previewHandler = new QrPreviewCallback(context);
    }
}
