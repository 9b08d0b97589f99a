/*
 * Shows the verification web page in a dialog and turns its outcome into calls on the public
 * callback. onCreateView either builds a new web view, wires a JavaScript bridge to a local status
 * callback and loads the url in the background, or reattaches the cached view and points its
 * bridge at this dialog. A result or an error from the bridge is forwarded to callback and
 * dismisses the dialog, and cancelling reports error -1. The callback must be set before the view
 * is created, or the dialog dismisses itself; dismissing drops the cached web view reference.
 */
package app.verify.web

import android.content.DialogInterface
import android.content.MutableContextWrapper
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.callback3.ResultCallback
import app.callback3.ResultNotifier
import app.util2.ThreadHelper
import com.selmetix.login.ui.verify.WebViewJavascriptInterface
import kotlin.jvm.internal.Ref

class VerifyDialogFragment : DialogFragment() {
    var callback: ResultCallback<String>? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A null callback means the cancel goes unreported.
        callback?.onError(-1, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = LinearLayout(inflater.context)
        result.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        result.orientation = LinearLayout.VERTICAL
        result.gravity = Gravity.CENTER

        val ctx = inflater.context
        // The bridge talks to this object, which reads the fragment's callback only when called,
        // so it always uses the current value.
        val statusCallback = object : ResultCallback<String> {

            override fun call(data: String) {
                this@VerifyDialogFragment.callback?.call(data)
                dismiss()
            }

            override fun onProgress(
                code: Int,
                total: Int,
                msg: String
            ) {
                // Progress is not forwarded to callback; it goes to ResultNotifier with this local
                // callback as the target.
                ResultNotifier.notifyErrorCode(this, code, total, msg)
            }

            override fun onError(code: Int, msg: String) {
                this@VerifyDialogFragment.callback?.onError(code, msg)
                dismiss()
            }
        }

        // Reuse the cached web view when available, otherwise create one and load the verify page
        var webView: WebView? = VerifyWebViewHelper.cachedWebView?.get()
        // A new view gets the JS bridge registered as "wdobject", and as its tag. Its url is
        // resolved off the main thread before it loads.
        if (webView == null) {
            webView = VerifyWebViewHelper.createWebView(ctx)
            webView.addJavascriptInterface(WebViewJavascriptInterface(statusCallback).also { webView.tag = it }, "wdobject")
            ThreadHelper.runInBackground(VerifyUrlLoader(Ref.ObjectRef<WebView?>().apply {
                element = webView
            }))
        } else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is added below.
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            webView.visibility = View.VISIBLE
            if (webView.context is MutableContextWrapper) {
                (webView.context as MutableContextWrapper).setBaseContext(ctx)
            }
            (webView.getTag() as WebViewJavascriptInterface?)?.callback = statusCallback
        }
        result.addView(webView)
        return result
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The weak reference is cleared and unset, so the next dialog always builds a new web
        // view.
        VerifyWebViewHelper.cachedWebView?.apply {
            clear()
            VerifyWebViewHelper.cachedWebView = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (callback == null) {
            dismiss()
        }
    }
}
