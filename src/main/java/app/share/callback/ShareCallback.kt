/*
 * Reports a share outcome for one platform: a result map on success or the thrown error on
 * failure.
 */
package app.share.callback

import com.selmetix.share.config.PlatformName

interface ShareCallback {

    fun onSuccess(
        platform: PlatformName,
        data: HashMap<String, Any>
    )

    fun onFailure(
        platform: PlatformName,
        e: Throwable
    )
}
