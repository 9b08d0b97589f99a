/*
 * Decides how a WebView SSL error is answered. When AppSettings.sslSwitch is on, the handler goes
 * straight to agreeFunction. Otherwise a DialogBuilder from the app registry shows a message
 * chosen by the error code. Its positive button calls agreeFunction through SslAgreeListener, and
 * its negative button cancels the handler through SslCancelListener.
 */
package app.ssl

import app.base.WindApp
import app.res.StringIds
import app.resource.StringIds as CommonStrings
import app.screen.AppSettings
import app.util2.AppContext
import app.widget.DialogBuilder
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView

object SslErrorDialog {
    /**
     * 显示SSL错误对话框
     * 
     * @param webView WebView实例，用于获取Context
     * @param handler SSL错误处理器
     * @param error SSL错误对象
     * @param agreeFunction 用户点击"同意"按钮时的回调函数
     */
    @JvmStatic
    fun showSslErrorDialog(
            webView: WebView,
            handler: SslErrorHandler,
            error: SslError,
            agreeFunction: (SslErrorHandler) -> Void?
    ) {

        val cancelFunction: (SslErrorHandler) -> Void? = {
            handler.cancel()
            null
        }

        if (AppSettings.sslSwitch) {
            agreeFunction(handler)
            return
        }

        // A missing WindApp instance throws, while a missing DialogBuilder returns without calling
        // agree or cancel.
        val windAppInstance = WindApp.instance ?: throw Exception("WindApp not init")
        val registry = windAppInstance.registry
        val dialogBuilder: DialogBuilder? = registry.lookup(DialogBuilder::class.java, DialogBuilder::class.java)
        if (dialogBuilder == null) return
        // The dialog is built with the context of the WebView that raised the error.
        dialogBuilder.setContext(webView.context)
        dialogBuilder.setTitle(AppContext.getStringSafe(CommonStrings.tips))
        // Codes 0 to 4 each pick their own message, and any other code uses the generic
        // certificate message; the ssl_tip text follows on a new line.
        val primaryError: Int = error.primaryError
        dialogBuilder.setMessage(
                "${
                    when (primaryError) {
                        0 -> AppContext.getStringSafe(StringIds.ssl_notyetvalid)
                        1 -> AppContext.getStringSafe(StringIds.ssl_expired)
                        2 -> AppContext.getStringSafe(StringIds.ssl_idmismatch)
                        3 -> AppContext.getStringSafe(StringIds.ssl_untrusted)
                        4 -> AppContext.getStringSafe(StringIds.ssl_date_invalid)
                        else -> AppContext.getStringSafe(StringIds.ssl_certificate_error)
                    }
                }\n${AppContext.getStringSafe(StringIds.ssl_tip)}"
        )

        dialogBuilder.setPositiveButton(
                AppContext.getStringSafe(StringIds.ssl_ok),
                SslAgreeListener(agreeFunction, handler)
        )
        dialogBuilder.setNegativeButton(
                AppContext.getStringSafe(StringIds.ssl_cancel),
                SslCancelListener(cancelFunction, handler)
        )

        // 显示对话框
        dialogBuilder.show()
    }
}
