/*
 * Decodes the image at imagePath with ImageDecoder's grayscale scan, then hands the text and the
 * path to ScanResultPoster on the activity's UI thread. Any exception shows a toast instead.
 */
package app.scan2

import android.widget.Toast
import app.qr.scan.ImageDecoder
import app.sky.util.JsonUtils
import com.selmetix.qr.NewScanActivity

class DecodeTask(private val imagePath: String, private val activity: NewScanActivity) : Runnable {

    override fun run() {
        try {
            val resultText = ImageDecoder.getInstance().scanGrayscale(imagePath)
            activity.runOnUiThread(ScanResultPoster(resultText, activity, imagePath))
        } catch (ex: Exception) {
            JsonUtils.showToast("识别异常！", Toast.LENGTH_SHORT)
        }
    }
}
