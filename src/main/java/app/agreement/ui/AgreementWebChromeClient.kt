/*
 * Shows page-load progress and, when no fixed title was given, takes the screen title from the
 * page itself. The bar is hidden at 100 and otherwise shown and updated. The page title is
 * URL-decoded and trimmed to fit two thirds of the screen width. An empty result falls back to the
 * configured app name before it is passed to the activity.
 */
package app.agreement.ui

import android.content.res.Resources
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.login.LoginHelper
import app.helper.ActivityHelper
import app.util2.ScreenUtils
import com.selmetix.log.log1.Logger
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import java.net.URLDecoder

class AgreementWebChromeClient(
  private val title: String?,
  private val activity: AgreementWebViewActivity,
  private val progressBar: ProgressBar
) : WebChromeClient() {

  override fun onProgressChanged(view: WebView, newProgress: Int) {
    // A finished load hides the bar, and the next partial value makes it visible again.
    if (newProgress == 100) {
      progressBar.visibility = View.GONE
    } else {
      if (progressBar.visibility == View.GONE) {
        progressBar.visibility = View.VISIBLE
      }
      progressBar.progress = newProgress
    }
    super.onProgressChanged(view, newProgress)
  }


  override fun onReceivedTitle(view: WebView?, title: String?) {
    super.onReceivedTitle(view, title)
    // A title given at construction wins; only a null or empty one lets the page title through.
    if (this.title == null || this.title == "") {
      var tmpTitle = ""
      if (title != null && title != "") {
        var t: String = title
        // 先解码
        try {
          t = URLDecoder.decode(t, "UTF-8")
        } catch (e: Exception) {
          e.printStackTrace()
          Logger.logThrowableWithMessage(AgreementWebViewActivity::class.java.name, e)
        }

        // 计算长度
        try {
          val density = (ActivityHelper.dp2px(45f) / (activity.resources.displayMetrics.density * 2.3f))
          val textPaint = Paint()
          textPaint.textSize =
            ((density * Resources.getSystem().displayMetrics.scaledDensity) + 0.5f).toInt()
              .toFloat()
          // Drops characters from the end until the text fits, but keeps at least two. For
          // example, a 10-character title that first fits at 6 characters ends as 6.
          while (textPaint.measureText(t) > ScreenUtils.getScreenWidth(activity) * 2 / 3 && t.length > 2) {
            t = t.substring(0, t.length - 1)
          }
          tmpTitle = t
        } catch (e: Exception) {
          e.printStackTrace()
          Logger.logThrowableWithMessage(AgreementWebViewActivity::class.java.name, e)
        }
      }
      // An empty result falls back to the app name, and so does a title containing the not-found
      // page text. A failed measurement also leaves the title empty and takes this path.
      if (TextUtils.isEmpty(tmpTitle) || tmpTitle.contains("找不到网页")) {
        tmpTitle = LoginHelper.commonConfig.appName
      }
      activity.applyTitle(tmpTitle)
    }
  }
}
