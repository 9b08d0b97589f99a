/*
 * Reacts to the verification result on the second step. An errorCode of 0 sends the restPwdAction
 * action and asks the view model to reset the password, using the account id from the page
 * arguments and the ticket and MD5 from the state. Any other code shows the server message and
 * clears the back stack.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.core.module.account.login.state.VerifyState
import app.sky.util.ToastHelper
import com.selmetix.login.function.LoginUserAction

class VerifyResultObserver2(private val owner: ResetPwdStep2Fragment) : Observer<VerifyState> {
    override fun onChanged(verifyState: VerifyState) {
        if (verifyState.errorCode == 0) {
            LoginUserAction.sendAction("restPwdAction")
            val accountId = owner.jumpParam.extras.getLong("account_id")
            val ticket: String = verifyState.ticket
            val md5: String = verifyState.passwordMd5
            owner.mLoginViewModel.resetPassword(accountId, ticket, md5)
        } else {
            ToastHelper.showToastMessage(verifyState.responseMsg)
            owner.loginHost.clearBackStack()
        }
    }
}
