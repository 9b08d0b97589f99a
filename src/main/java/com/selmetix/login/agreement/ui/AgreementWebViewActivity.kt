/*
 * Shows an agreement page in a WebView under a themed title bar. onCreate applies the theme style
 * before super.onCreate and colors the status and navigation bars. It then reads intent extras:
 * isShowCancelAgree decides whether a revoke-consent button appears, and stock_commom_url and
 * stock_commom_name give the page to load and its title. Without a URL the layout shows but
 * nothing loads. The page, title and progress bar are then handed to AgreementWebChromeClient.
 */
package com.selmetix.login.agreement.ui

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.selmetix.login.R.color as ColorRes2
import app.core.login.R.layout as LayoutRes2
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.agreement.ui.AgreementWebChromeClient
import app.agreement.ui.WithdrawClickListener
import app.sky.util.JsonUtils
import app.agreement.locale.LanguageSettings
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.lib.pui.TitleBar

class AgreementWebViewActivity : AppCompatActivity() {
    lateinit var titleBar: TitleBar
    companion object{
        /**
         * Argument passed to ThemeConfig.getTheme for every theme lookup on this screen.
         */
        const val DEFAULT_VALUE = 0
    }
    /**
     * Skips null or empty titles, so the title bar keeps whatever title it already has.
     */
    fun applyTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // style 设置必须在 super.onCreate(savedInstanceState)前面，否则无效
        val theme: Resources.Theme = theme
        theme.applyStyle(ThemeConfig.themeResId, true)

        super.onCreate(savedInstanceState)
        JsonUtils.setStatusBarColor(this, ThemeConfig.bgColor)
        JsonUtils.setStatusBarLightMode(this, ThemeConfig.isWhiteTheme)
        JsonUtils.setNavigationBarLightMode(this, ThemeConfig.isWhiteTheme)
        val config = ThemeConfig.getTheme(DEFAULT_VALUE)
        // The navigation bar takes the theme's background color, with login_color_f8 passed to
        // getResColor as the fallback.
        window.navigationBarColor = ThemeConfig.getResColor(config.bgColorResId, ColorRes2.login_color_f8)

        setContentView(LayoutRes2.login_agreement_web_view)
        titleBar = findViewById(LoginIds.titleBar)
        if (LoginHelper.commonConfig.isShowLogoWithBackBtn) {
            titleBar.setLogoIcon(LoginHelper.commonConfig.appLogoIconId, null)
        }
        val cancelBtn = findViewById<Button>(LoginIds.login_cancel_agree_id)
        // Defaults to false, so the revoke button stays hidden unless the caller asks for it.
        val isShowCancelAgree: Boolean = this.intent.getBooleanExtra("isShowCancelAgree", false)
        if (isShowCancelAgree) {
            val language = LanguageSettings.language
            // Any language value other than "cn", null included, gets the English label.
            val cancelStr: String? = if ("cn" == language) {
                "撤回同意并退出APP"
            } else {
                "Revoke Privacy Agreement Consent and Exit App"
            }
            cancelBtn.text = cancelStr
            cancelBtn.setBackgroundResource(ThemeConfig.getTheme(DEFAULT_VALUE).loginBtnBgDrawableResId)
            cancelBtn.setTextColor(ThemeConfig.getResColor(ThemeConfig.getTheme(DEFAULT_VALUE).loginTxtColorResId, ColorRes2.login_white))
            cancelBtn.textSize = 16f
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.setOnClickListener(WithdrawClickListener(this))
        } else {
            cancelBtn.visibility = View.GONE
        }
        val webView = findViewById<WebView>(LoginIds.login_comm_web_view)
        val progressBar = findViewById<ProgressBar>(LoginIds.login_comm_progressBar)
        val intent = this.intent
        val title = intent.getStringExtra("stock_commom_name")
        val url = intent.getStringExtra("stock_commom_url")

        // Returning here leaves the title unset and the WebView unconfigured and unloaded.
        if (null == url) {
            return
        }
        if (title != null && "" != title) {
            applyTitle(title)
        }

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        val webSetting = webView.settings
        webSetting.defaultTextEncodingName = "UTF-8"
        webSetting.domStorageEnabled = true // 打开本地DOM存储
        webSetting.javaScriptEnabled = true // 启用JS脚本
        webSetting.databaseEnabled = true
        webSetting.blockNetworkImage = false
        webSetting.blockNetworkLoads = false
        webSetting.allowFileAccess = true // 设置可以访问文件
        // Pages are fetched from the network each time instead of from the WebView cache.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE // 不加载缓存内容
        // 缩放操作
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.textZoom = 100
        webSetting.savePassword = false
        // File access is on for the page, but pages opened from file URLs may not read other files
        // or other origins.
        webSetting.allowFileAccessFromFileURLs = false
        webSetting.allowUniversalAccessFromFileURLs = false
        webView.webChromeClient = AgreementWebChromeClient(title, this, progressBar)
        webView.loadUrl(url)
    }
}
