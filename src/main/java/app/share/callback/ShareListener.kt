/*
 * Share outcome listener. ShareManager reports its errors here as a title and a message.
 */
package app.share.callback

interface ShareListener {

    fun onError(title: String,message: String)

    fun onCancel()

    fun onComplete()
}
