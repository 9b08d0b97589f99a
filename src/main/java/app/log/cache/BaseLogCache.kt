/*
 * Log cache whose summary is a single line of device, product, model and SDK level. It ignores
 * both arguments and its own logQueue.
 */
package app.log.cache

import android.os.Build
import app.text.StringUtils

object BaseLogCache : LogCache() {
    override fun buildSummary(time: Long, activeKey: String): String {
        return StringBuilder()
            .append("BASE:>> DEVICE=")
            .append(Build.DEVICE)
            .append(" + PRODUCT=")
            .append(Build.PRODUCT)
            .append(" + MODEL=")
            .append(Build.MODEL)
            .append(" + SDK=")
            .let {
                StringUtils.appendIntChar(it, Build.VERSION.SDK_INT, ' ')
            }.toString()
    }

}
