/*
 * Runs on the UI thread after DecodeTask. Non-empty grayscale text goes straight to
 * handleScanResult; otherwise the same image is decoded again with decodeZxing, on this thread.
 */
package app.scan2

import android.text.TextUtils
import android.widget.Toast
import app.qr.scan.ImageDecoder
import app.qr.symbol.SymbolData
import app.sky.util.JsonUtils
import com.selmetix.qr.NewScanActivity

class ScanResultPoster(
    private val decodedText: String,
    private val activity: NewScanActivity,
    private val imagePath: String
) : Runnable {

    override fun run() {
        val symbolData = SymbolData()
        // TextUtils.isEmpty treats null and "" the same, so either one sends control to the second
        // decoder. If that also yields nothing, a failure toast is shown.
        if (!TextUtils.isEmpty(decodedText)) {
            symbolData.data = decodedText
            activity.handleScanResult(symbolData)
        } else {
            // 首次结果为空，再用另一种方式解码
            val result = ImageDecoder.getInstance().decodeZxing(imagePath)
            if (!TextUtils.isEmpty(result)) {
                symbolData.data = result
                activity.handleScanResult(symbolData)
            } else {
                JsonUtils.showToast("识别失败！", Toast.LENGTH_SHORT)
            }
        }
    }
}
