/*
 * Holds the account-login hint text and builds a debug string in which only accountHintCn varies;
 * the other reported values (style flag, safe level, English hint, forgot-password flag) are fixed
 * literals in toString.
 */
package app.login.config

class AccountLoginConfig {
    var accountHintCn: String = "W 账号/手机/邮箱"
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("@AccountLoginConfig:isPhoneAccountStyle=")
        builder.append(false)
        builder.append(", passwordSafeLevel=")
        builder.append(1)
        builder.append(", loginAccountHintTxtCn=")
        builder.append(accountHintCn)
        builder.append(", loginAccountHintTxtEn=")
        builder.append("W Account/Phone/Email")
        builder.append(", isSupportForgotPassword=")
        builder.append(true)
        return builder.toString()
    }
}
