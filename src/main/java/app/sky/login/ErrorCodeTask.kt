/*
 * Runnable that passes its error code to the processor's onProgress, with 4 as the first argument.
 */
package app.sky.login

import com.selmetix.sky.SkyProcessor

class ErrorCodeTask(private val errorCode: Int) : Runnable {
    override fun run() {
        SkyProcessor.Holder.INSTANCE.onProgress(4, errorCode)
    }

}
