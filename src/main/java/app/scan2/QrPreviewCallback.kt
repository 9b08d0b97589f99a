package app.scan2

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import app.qr.scan.ScanExecutor
import app.qr.symbol.SymbolData
import com.selmetix.qr.scan.Symbol
import j.k.q.scan.CameraFrameDecoder

/**
 * Preview callback of CameraPreview: while running, each frame is decoded on scanExecutor by
 * CameraFrameDecoder, and a decoded code reaches scanCallback on the main thread.
 */
class QrPreviewCallback(val context: Context) : Camera.PreviewCallback {
    @JvmField var scanExecutor: ScanExecutor? = null
    @JvmField var running = false
    @JvmField var scanCallback: ScanCallback? = null

    private var decoder: CameraFrameDecoder? = null

    private val resultHandler = Handler(Looper.getMainLooper()) { msg ->
        if (running) scanCallback?.onScanResult(msg.obj as? SymbolData)
        true
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val executor = scanExecutor
        if (!running || data == null || camera == null || executor == null) return
        val size = camera.parameters.previewSize ?: return
        var frameDecoder = decoder
        if (frameDecoder == null || frameDecoder.camera !== camera || frameDecoder.previewSize != size) {
            // The crop is the whole rotated frame: size.height wide, size.width high.
            frameDecoder = CameraFrameDecoder(resultHandler, size.height, size.width, size, camera)
            decoder = frameDecoder
        }
        executor.submit(frameDecoder.createTask(2, data))
        // Double engine: the same frame also through GlobalHistogramBinarizer.
        if (Symbol.isAdded) executor.submit(frameDecoder.createTask(1, data))
    }
}
