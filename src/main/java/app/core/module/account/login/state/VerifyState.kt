/*
 * Mutable holder for one verification step: mode, result code and message, account id, ticket and
 * credentials.
 */
package app.core.module.account.login.state

class VerifyState{
    var thirdCode = ""
    var isSuccess = false
    var isEmailMode= false
    var errorCode =0
    var responseMsg= ""
    var accountId = 0L
    var ticket = ""
    var phoneOrEmail = ""
    var passwordMd5 = ""
    var verifyCode = ""

    override fun toString(): String {
        return StringBuilder()
            .append("@VerifyState:")
            .append("thirdCode=").append(thirdCode)
            .append(", isSuccess=").append(isSuccess)
            .append(", isEmailMode=").append(isEmailMode)
            .append(", errorCode=").append(errorCode)
            .append(",responseMsg=").append(responseMsg)
            .append(",accountId=").append(accountId)
            .append(",ticket=").append(ticket)
            .append(",phoneOrEmail=").append(phoneOrEmail)
            .append(",passwordMd5=").append(passwordMd5)
            .toString()
    }
}
