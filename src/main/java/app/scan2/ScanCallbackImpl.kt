package app.scan2

import app.qr.symbol.SymbolData
import com.selmetix.qr.CameraPreview
import com.selmetix.qr.NewScanActivity
import com.selmetix.qr.scan.Symbol
import java.util.Objects

class ScanCallbackImpl(private val activity: NewScanActivity) : ScanCallback {

    override fun onScanResult(result: SymbolData?) {
        if (!activity.isBackPressed) {
            val cameraPreview: CameraPreview =
                activity.cp
            cameraPreview.setFlash(false)
            if (result != null) {
                Objects.requireNonNull(SingletonHolder.getInstance())
                activity.handleScanResult(result)
                if (!Symbol.isValid) {
                    activity.isBackPressed = true
                    activity.finish()
                }
            }
        }
    }
}
