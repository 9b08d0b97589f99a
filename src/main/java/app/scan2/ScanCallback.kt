package app.scan2

import app.qr.symbol.SymbolData

/**
 * Receives each code decoded from a camera frame (QrPreviewCallback) on the main thread.
 */
interface ScanCallback {
    fun onScanResult(result: SymbolData?)
}
