/*
 * Relays verification results. Errors and progress go to ResultNotifier. A received token is
 * posted as a successful VerifyState to the host's transCodeResult.
 */
package app.login.verify

import app.callback3.ResultCallback
import app.callback3.ResultNotifier
import app.core.module.account.login.state.VerifyState

class TokenCallback(private val owner: VerifyCodePanel) : ResultCallback<String> {
    override fun onError(code: Int, message: String) {
        ResultNotifier.notifyMessage(this, code, message)
    }

    override fun onProgress(code: Int, detailCode: Int, message: String) {
        ResultNotifier.notifyErrorCode(this, code, detailCode, message)
    }

    override fun call(token: String) {
        val verifyLiveData = owner.host.getSelectionState().transCodeResult
        val verifyState = VerifyState()
        verifyState.isSuccess = true
        verifyState.verifyCode = token
        // Because postValue delivers the value on the main thread, this call works from any
        // thread. Observers see only the latest of several quick posts.
        verifyLiveData.postValue(verifyState)
    }
}
