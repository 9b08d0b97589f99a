/*
 * Watches the headers produced for each request and records changes to the second session id. Once
 * the defender is initialised, the native layer computes the headers for the map and URL. Only the
 * last four characters of the session are logged.
 */
package app.entry

import app.callback2.DefenderState
import sky.client.DataReporter
import app.util2.StringParser
import com.selmetix.defender.jni.DefenderNative
import com.selmetix.log.log1.Logger
import app.helper.ActivityHelper

internal class SecurityHeaderInterceptor : DataReporter {

    override fun report(map: Map<String, String>, url: String) {
        // Nothing happens until the defender is initialised, so early requests are not tracked.
        if (DefenderState.initialized) {
            val defenderHeaders = DefenderNative
                .getHeadersImpl(map, url)

            if (defenderHeaders.containsKey("windsessionid2")) {
                val session2 = defenderHeaders["windsessionid2"] ?: ""
                if (!ActivityHelper
                        .isEqual(session2, DefenderState.extra)
                ) {
                    // An empty stored value means this is the first session seen; otherwise the
                    // session has changed. Either way, the new value replaces the stored one.
                    if (DefenderState.extra == "") {
                        Logger.log(
                            "security",
                            "httpHeaders 获取session2:${StringParser.takeLast(session2, 4)}"
                        )
                    } else {
                        Logger.log(
                            "security",
                            "httpHeaders Session2变更:${StringParser.takeLast(session2, 4)}"
                        )
                    }
                    DefenderState.extra = session2
                }
            }
        }
    }
}
