/*
 * Reports an operation either as typed data or as an error code with a message.
 */
package app.login.request

interface ResultCallback<T> {
    fun onSuccess(data: T)
    fun onFailure(errorCode: Int, errorMessage: String)
}
