package app.login.ui

import androidx.lifecycle.Observer
import app.core.module.account.login.state.VerifyState
import app.sky.util.ToastHelper
import com.selmetix.login.function.LoginUserAction

class VerifyResultObserver2(private val owner: ResetPwdStep2Fragment) : Observer<VerifyState> {
    override fun onChanged(verifyState: VerifyState) {
        // Error code 0 is success. The ticket and password MD5 from the state, plus account_id
        // from the page arguments, drive the reset.
        if (verifyState.getErrorCode() == 0) {
            LoginUserAction.sendAction("restPwdAction")
            val accountId = owner.jumpParam.getExtras().getLong("account_id")
            val ticket: String = verifyState.getTicket()
            val md5: String = verifyState.getPasswordMd5()
            owner.getLoginViewModel().resetPassword(accountId, ticket, md5)
        } else {
            // On failure the server message is shown and the back stack is cleared.
            ToastHelper.showToastMessage(verifyState.getResponseMsg())
            owner.getLoginHost().clearBackStack()
        }
    }
}
