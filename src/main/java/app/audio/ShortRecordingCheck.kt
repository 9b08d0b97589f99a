/*
 * Ends the recorder's current recording through mRecognition.endRecord(null) and logs the outcome.
 * Both branches end the recording with a null argument and differ only in what they log; only the
 * second logs the returned file.
 */
package app.audio

import app.log.cache.LogManager
import app.login.util.LogUtil

class ShortRecordingCheck(private val recorder: AudioRecorder) : Runnable {

    override fun run() {
        val timeEndRecord = System.currentTimeMillis()
        if (timeEndRecord - 0L < 1000) {
            LogUtil.logInfo("ViewTouchBinding", "语音过短，请重新语音 callback = null")
            LogManager.recordChain("Recognition", "语音过短，请重新语音")
            recorder.mRecognition.endRecord(null)
        } else {
            val file = recorder.mRecognition.endRecord(null)
            LogManager.recordChain("Recognition", "instantEndRecordToRecognition file = $file param = null")
        }
        LogUtil.logInfo("ViewTouchBinding", "param = null")
    }
}
