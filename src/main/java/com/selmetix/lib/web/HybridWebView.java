/*
 * WebView subclass that every constructor finishes through init. init installs
 * HybridWebViewClient, sets UTF-8 as the default encoding, extends the user agent with app
 * identifiers, blocks cross-origin access from file URLs and exposes two JavaScript bridges. The
 * client keeps URLs approved by JsonUtils inside the view, hands wftapp links to the system as
 * VIEW intents, and defers everything else to ShellWebViewClient.
 */
package com.selmetix.lib.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selmetix.lib.web.hybrid.HybridCommonInterface;
import com.selmetix.shell.zenlelio.ZenleLioJavascriptInterface;

import app.debug.DebugFlags;
import app.base.WindApp;
import app.logging.Logs;
import app.ids.DelegatingWebViewClient;
import app.sky.util.JsonUtils;

import app.helper.ActivityHelper;

import shell.ShellWebView;

public class HybridWebView extends ShellWebView implements DownloadListener {
    public HybridWebViewClient webViewClient;
    public DelegatingWebViewClient hybridHelper;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Final because it is called from constructors, so a subclass cannot change setup that runs
     * before its own fields exist.
     */
    public final void init() {
        webViewClient = new HybridWebViewClient();
        setWebViewClient(webViewClient);
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // The result is the base agent followed directly by module name, underscore, package name,
        // underscore, and true or false. For example, a base agent, name N, package p and a
        // release build give the base agent followed by N_p_false.
        final String userAgent = new StringBuilder().append(settings.getUserAgentString())
                .append(WindApp.getModuleHub().getName())
                .append("_")
                .append(ActivityHelper.getApp().getPackageName())
                .append("_")
                .append(DebugFlags.isDebug()).toString();
        Logs.debugWithTag("UserAgent", userAgent);
        settings.setUserAgentString(userAgent);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Pages reach these objects as window.wdobject and window.ajaxHook.
        addJavascriptInterface(new HybridCommonInterface(), "wdobject");
        addJavascriptInterface(new ZenleLioJavascriptInterface(), "ajaxHook");
    }


    /**
     * Inner, non-static class, so it holds a reference to its HybridWebView.
     */
    public class HybridWebViewClient extends ShellWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logs.errorWithTag("Harlan/RtcWebView", "shouldOverrideUrlLoading finalurl:" + url);
            if (url != null) {
                if (JsonUtils.shouldLoadInWebView(url)) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }

                // The whole URL is decoded before parsing. Returning true stops the WebView from
                // trying to load the custom scheme.
                if (url.startsWith("wftapp")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.decode(url)));
                    ActivityHelper.startActivity(intent);
                    return true;
                }
            }
            // Null URLs and all other schemes fall through to the shell client.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
