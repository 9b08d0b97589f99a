/*
 * Two hooks reporting whether the user agreed or disagreed.
 */
package app.login.privacy

interface AgreementDialogCallback {
    /**
     * 同意回调
     */
    fun onAgree()

    /**
     * 不同意回调
     */
    fun onDisagree()
}
