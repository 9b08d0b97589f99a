/*
 * Shows a third-party page in a HybridWebView under a title bar that has a close button, plus a
 * progress bar. The address and an optional title come from the intent extras "url" and "title".
 * onCreate sets things up in order: layout and status bar, title bar, WebView settings, a chained
 * WebViewClient, a WebChromeClient for progress and titles, then the page load. Back presses step
 * through the page history before leaving the activity.
 */
package com.selmetix.lib.web.third;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.ids.DelegatingWebViewClient;
import app.ids.DrawableIds;
import app.ids.ViewIds;
import com.selmetix.lib.pui.R;
import app.web.third.ThirdUrlCloseListener;
import app.login.util.LogUtil;

import com.selmetix.lib.common.base.SimpleActivity;
import com.selmetix.lib.pui.TitleBar;
import com.selmetix.lib.web.HybridWebView;

public class ThirdUrlActivity extends SimpleActivity {
    public HybridWebView webView;
    public ProgressBar progressBar;
    public TitleBar titleBar;

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first; the activity closes only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybird_activity_third_url);
        LogUtil.setStatusBarColor(this, Color.WHITE);
        LogUtil.setStatusBarDarkMode(this, true);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        progressBar = findViewById(ViewIds.myProgressBar);

        titleBar = findViewById(ViewIds.titleBar);
        // The back icon is hidden; leaving the page goes through the close image, whose listener
        // is given this activity.
        titleBar.setIconBackVisible(View.GONE);
        titleBar.setRightImage(DrawableIds.ic_close, new ThirdUrlCloseListener(this));

        webView = findViewById(ViewIds.webview);
        WebSettings webSettings = webView.getSettings();

        // A wide viewport combined with overview mode lays pages out to the screen width.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        // Text zoom is fixed at 100 percent, so page text is not scaled up or down.
        webSettings.setTextZoom(100);

        DelegatingWebViewClient client = new DelegatingWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // Chain to the client that was installed before this one
        client.delegate = webView.hybridHelper == null? webView.webViewClient: webView.hybridHelper;
        // The new client is stored as hybridHelper so that a later wrapper chains to it. The
        // delegate has to be read on the line above before this field is overwritten.
        webView.hybridHelper = client;
        webView.setWebViewClient(client);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any value below 100 keeps the bar shown: 45 shows it at 45, and 100 hides it.
                // INVISIBLE keeps the bar's layout space, so the page does not shift.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty page titles are ignored so they do not blank out the intent title.
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });

        webView.loadUrl(url);
        titleBar = findViewById(ViewIds.titleBar);
        // The intent title is set now, during onCreate. Callbacks only arrive after onCreate
        // returns, so a non-empty page title from onReceivedTitle always replaces this one later.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

    }
}
