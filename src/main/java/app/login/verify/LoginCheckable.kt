/*
 * Declares a checked-state query and binding of an optional AgreementDialogCallback.
 */
package app.login.verify

import app.login.privacy.AgreementDialogCallback

interface LoginCheckable {

    fun isChecked(): Boolean

    fun bindItem(hook: AgreementDialogCallback?)
}
