/*
 * Runs as the recorder's delay task: it removes the recorder's timingVal from ThreadHelper's loop,
 * logs, then queues a ShortRecordingCheck on that same loop to end the recording.
 */
package app.audio

import app.log.cache.LogManager
import app.util2.ThreadHelper

class RecognitionDelayRunnable(private val recorder: AudioRecorder) : Runnable {

    override fun run() {
        LogManager.recordChain("Recognition", " runOnDomainDelay instantEndRecordToRecognition false false")
        ThreadHelper.removeFromLoop(recorder.timingVal)
        LogManager.recordChain("Recognition", "instantEndRecordToRecognition")
        ThreadHelper.runOnLoop(ShortRecordingCheck(recorder))
    }
}
