/*
 * Prepares a recording workspace by making sure an "audio-record" directory exists under
 * JsonUtils' files root, emptying it, then binding a CustomMediaRecorder to that path. The delay
 * task is created last and holds this recorder, so RecognitionDelayRunnable and
 * ShortRecordingCheck reach mRecognition through it.
 */
package app.audio

import com.blankj.utilcode.util.FileUtils
import app.storage.CustomMediaRecorder
import app.storage.FileResolver
import app.sky.util.JsonUtils
import java.io.File

class AudioRecorder : AudioComponent {

    private val file =
        File(JsonUtils.getFilesRoot().absolutePath, "audio-record")

    /**
     * Has no initializer; the init block assigns it, and ShortRecordingCheck calls endRecord on
     * it.
     */
    var mRecognition: FileResolver

    init {
        FileUtils.createOrExistsDir(file)
        val directory = File(file.path)

        if (directory != null && directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            if (files != null && files.size != 0) {
                for (item in files) {
                    // 既非文件也非目录的条目跳过，删除失败则停止
                    val ret = if (item.isFile) {
                        item.delete()
                    } else {
                        !item.isDirectory || JsonUtils.deleteDir(item)
                    }

                    if (!ret) {
                        break
                    }
                }
            }
        }

        val cachePath: String = file.path
        // The recorder is built only after the clearing loop, so it starts on a directory with the
        // old entries removed.
        mRecognition = CustomMediaRecorder(cachePath)
    }

    /**
     * 延时任务
     */
    val timingVal = RecognitionDelayRunnable(this)
}
