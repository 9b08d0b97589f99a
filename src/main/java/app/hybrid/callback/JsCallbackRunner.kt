/*
 * Calls the named JavaScript function with no arguments, unless the bridge's activity is
 * finishing.
 */
package app.hybrid.callback

class JsCallbackRunner(
    private val owner: HybridBridge,
    private val callbackFn: String
) : Runnable {

    override fun run() {
        if (!owner.getActivity().isFinishing) {
            owner.webView.loadUrl("javascript:$callbackFn()")
        }
    }
}
