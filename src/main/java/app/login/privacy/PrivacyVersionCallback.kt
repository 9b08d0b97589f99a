/*
 * Merges remote agreement versions into the cached list and hands the outcome to a consumer. Only
 * a retCode of 1 is processed. Each remote agreement either upgrades the cached entry with the
 * same id, when compareVersion returns -1, or is appended when no cached entry has that id. The
 * merged list and the changed flag are stored as PrivacyAgreementManager.cachedConfigs and then
 * passed on.
 */
package app.login.privacy

import app.callback3.Consumer
import app.login.callback.DataCallback
import app.sky.util.LogUtils
import com.selmetix.login.agreement.PrivacyResponse

class PrivacyVersionCallback(private val callback: Consumer<Pair<Boolean, List<AgreementMeta>>>) : DataCallback<PrivacyResponse> {
    override fun onDataBound(privacyResponse: PrivacyResponse) {
        if (1.toShort() != privacyResponse.retCode) {
            LogUtils.infoWithTag("隐私协议", StringBuilder("已经获取远程版本 error code=").append(privacyResponse.retCode).append(" msg=").append(privacyResponse.retMsg).toString())
            return
        }
        LogUtils.infoWithTag("隐私协议", "已经获取远程版本 retData=" + privacyResponse.retData)
        val manager = PrivacyAgreementManager
        val agreementList = privacyResponse.getAgreementMeta()
        val localList = manager.loadCachedConfigs()
        var needSync = false
        for (agreement in agreementList) {
            // Matching is by id only; the first cached entry with that id is used.
            val cachedOne = localList.firstOrNull { item -> item.id == agreement.id }
            if (cachedOne != null) {
                val compateResult = manager.compareVersion(cachedOne, agreement)
                // Any other result leaves the cached entry unchanged. An upgrade edits the cached
                // object in place rather than replacing it.
                if (-1 == compateResult) {
                    cachedOne.update(agreement.url, agreement.version)
                    needSync = true
                }
                continue
            }
            (localList as ArrayList<AgreementMeta>).add(agreement)
            needSync = true
        }
        val result = Pair(needSync, localList)
        // The result is stored even when needSync is false, so the cache always reflects the
        // latest merge.
        PrivacyAgreementManager.cachedConfigs = result
        callback.accept(result)
    }

    /**
     * Failures are only logged, and the consumer is not called.
     */
    override fun onPositionChanged(errorCode: Int) {
        LogUtils.infoWithTag("隐私协议", "获取版本失败，code=$errorCode")
    }

}
