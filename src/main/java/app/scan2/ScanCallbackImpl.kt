/*
 * Handles live scan results unless the user has already backed out. It turns the flash off on
 * every callback, passes non-null results to the activity, and finishes the activity when
 * Symbol.isValid is false, so later callbacks are ignored.
 */
package app.scan2

import app.qr.symbol.SymbolData
import com.selmetix.qr.CameraPreview
import com.selmetix.qr.NewScanActivity
import com.selmetix.qr.scan.Symbol

class ScanCallbackImpl(private val activity: NewScanActivity) : ScanCallback {

    override fun onScanResult(result: SymbolData?) {
        if (!activity.backPressed) {
            val cameraPreview: CameraPreview = activity.cameraPreview
            cameraPreview.setFlash(false)
            if (result != null) {
                activity.handleScanResult(result)
                if (!Symbol.isValid) {
                    activity.backPressed = true
                    activity.finish()
                }
            }
        }
    }
}
