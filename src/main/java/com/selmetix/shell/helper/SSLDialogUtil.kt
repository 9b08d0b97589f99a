/*
 * Decides how a WebView SSL error is handled. When AppSettings.sslSwitch is set, the load proceeds
 * at once; otherwise at most one confirmation dialog per WebView lets the user proceed or cancel.
 * The four-argument overload supplies handler.cancel() as the cancel action and then delegates to
 * the five-argument one. The dialog builder is looked up in WindApp's registry, and
 * sslErrorMessage supplies its text.
 */
package com.selmetix.shell.helper

import android.content.DialogInterface
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import app.base.WindApp
import app.screen.AppSettings
import app.widget.DialogBuilder
import app.resource.StringIds as CoreStringIds
import app.res.StringIds
import app.res.WebViewTagIds
import app.util2.AppContext
import kotlin.jvm.JvmStatic

object SSLDialogUtil {
    /*
     https 网页证书错误时弹框提示
    */
    @JvmStatic
    fun handleSslError(
        webView: WebView,
        handler: SslErrorHandler,
        error: SslError,
        agreeFunction: SslErrorHandler.() -> Void?
    ){
        // The default cancel action rejects the load through handler.cancel(); returning null
        // satisfies the Void? return type.
        handleSslError(webView, handler, error, { handler.cancel(); null }, agreeFunction)
    }

    /*
    * 判断ssl错误的提示消息
   */
    @JvmStatic
    fun sslErrorMessage(error: SslError): String {
        // Maps primaryError to a message id, for example SSL_EXPIRED to ssl_expired; unlisted
        // codes fall back to ssl_certificate_error. The shared ssl_tip text is added on a new
        // line.
        val messageId: Int = when (error.primaryError) {
            SslError.SSL_DATE_INVALID -> StringIds.ssl_date_invalid
            SslError.SSL_EXPIRED -> StringIds.ssl_expired
            SslError.SSL_IDMISMATCH -> StringIds.ssl_idmismatch
            SslError.SSL_NOTYETVALID -> StringIds.ssl_notyetvalid
            SslError.SSL_UNTRUSTED -> StringIds.ssl_untrusted
            else -> StringIds.ssl_certificate_error
        }
        val errorText: String = AppContext.getStringSafe(messageId)
        val message: String = errorText + "\n" + AppContext.getStringSafe(StringIds.ssl_tip)
        return message
    }

    @JvmStatic
    fun handleSslError(
        webView: WebView,
        handler: SslErrorHandler,
        error: SslError,
        cancelFunction: SslErrorHandler.() -> Void?,
        agreeFunction: SslErrorHandler.() -> Void?
    ){
        if (AppSettings.sslSwitch) {
            //开关打开时忽略ssl证书错误
            agreeFunction(handler)
            return
        }

        //该tag的值为false:未弹框提示；为true:已经弹框提示
        if (webView.getTag(WebViewTagIds.tag_webview_ssl_tip) == true) {
            return
        }

        webView.setTag(WebViewTagIds.tag_webview_ssl_tip, true)
        // Throws when WindApp.instance is null. If no DialogBuilder is registered, no dialog
        // appears and neither function runs, even though the tag has already been set.
        val app = WindApp.instance ?: throw Exception("AcmeApp not init")
        val builder = app.registry.lookup(DialogBuilder::class.java, DialogBuilder::class.java)
        if (builder != null) {
            builder.setContext(webView.context)
            builder.setTitle(AppContext.getStringSafe(CoreStringIds.tips))
            builder.setMessage(sslErrorMessage(error))
            builder.setPositiveButton(AppContext.getStringSafe(StringIds.ssl_ok),
                                      DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> agreeFunction(handler) })
            builder.setNegativeButton(AppContext.getStringSafe(StringIds.ssl_cancel),
                                      DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> cancelFunction(handler) })
            builder.show()
        }
    }
}
