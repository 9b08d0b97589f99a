/*
 * Extends the Tencent X5 WebView to configure its settings, expose JavaScript bridges and decide
 * how each page load and link is handled. Both constructors run setupWebView, which installs the
 * clients, a user agent carrying app details from ShellInit, and two bridge objects that share one
 * JsBridge converter. loadUrl attaches session values when the target matches a configured server
 * or needParams is set. Downloads are handed to an external browser, and ShellWebViewClient
 * intercepts dial, SMS and moneymasterfree links.
 */
package com.selmetix.webshellx5.x5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.selmetix.shell.ShellInit;
import com.selmetix.shell.delegate.IShellDelegate;
import com.selmetix.shell.helper.ShellHelper;
import com.selmetix.sky.SkyProcessor;

import app.login.util.LogUtil;
import app.sky.util.JsonUtils;
import app.shell.jsbridge.JsBridge;
import app.shell.jsbridge.JsBridge2;
import app.shell.jsbridge.JsInterface;
import app.ssl.SslErrorDialog;
import app.sky2.ServerListManager;
import com.selmetix.sky.utils.NumberUtils;
import sky.client.SkyInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 带js交互功能的webview
 *
 */

public class X5ShellWebView extends WebView implements DownloadListener {
//    --需要带请求参数，传true，默认为false
    public boolean needParams = false;

    /**
     * Also pushes the delegate into the current converter. setShellConverter does the same the
     * other way round, so the converter ends up with the delegate whichever setter runs last.
     * converter is never null here because setupWebView creates it during construction.
     */
    public void setDelegate(IShellDelegate delegate) {
        this.delegate = delegate;
        converter.delegate = delegate;
    }

    public void setNeedParamers(boolean needParams) {
        this.needParams = needParams;
    }

    /**
     * Only this field is replaced. jsBridge.bridge and the JsInterface registered in setupWebView
     * keep pointing at the converter created there.
     */
    public void setShellConverter(JsBridge jsConverter) {
        this.converter = jsConverter;
        converter.delegate = delegate;
    }


    public IShellDelegate delegate;

    public JsBridge converter;

    public JsBridge2 jsBridge;

    public X5ShellWebView(Context context) {
        super(context);
        setupWebView();
    }

    public X5ShellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public void setupWebView() {
        //webview 设置
        setWebViewClient(new ShellWebViewClient());

        // Confirming the JsResult and returning true marks the alert as handled, so the page's
        // alert call returns without waiting on a dialog.
        setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                super.onJsAlert(webView, url, message, jsResult);
                jsResult.confirm();
                return true;
            }
        });
        setVerticalScrollBarEnabled(false);
        setDownloadListener(this);
        setHorizontalScrollBarEnabled(false);//水平不显示小方块

        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置编码
        webSettings.setDomStorageEnabled(true); // 开启DOM storage API 功能

        /*User=Agent处理*/
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended with no leading space. For example, appName "A", version "1.0"
        // and channel "c" give "<default UA>wft wstock_A_1.0_c". With no config, the default agent
        // is kept.
        SkyInfo skyInfo = ShellInit.getConfig();
        if (skyInfo!=null){
            String agent = new StringBuilder().append(userAgent).append("wft wstock_").append(skyInfo.getAppName()).append("_").append(skyInfo.getVersion()).append("_").append(skyInfo.getChannel()).toString();
            webSettings.setUserAgentString(agent);
        }



        //开启数据库的使用
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // 设置为false才能从网络里面加载数据; 为true只从缓存中加载数据
        webSettings.setBlockNetworkLoads(false);
        //开启缓存，设置缓存的路径
        webSettings.setAppCachePath(getContext().getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath());
        //允许访问文件资源
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        //设置缓存策略--不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setUseWideViewPort(true);//将图片调整到适合webview大小
        webSettings.setMixedContentMode(webSettings.getMixedContentMode());

        JsInterface jsInterface = new JsInterface();

        jsBridge = new JsBridge2();
        converter = new JsBridge(this);
        jsBridge.bridge = converter;
        jsInterface.bridge = converter;

        // Pages reach the bridges as window.wdobject and window.windshell.
        addJavascriptInterface(jsBridge,"wdobject");
        //js交互，js访问java
        addJavascriptInterface(jsInterface,"windshell");
    }

    /**
     * 用外部浏览器打开
     */
    public void openInExternalBrowser(String Url) {
        // Any exception from startActivity, such as having no handler for the URI, reaches the
        // caller. onDownloadStart is one such caller.
        Uri uri = Uri.parse(Url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(it);
    }

    /**
     * 自定义 Url console，传额外参数
     */

    @Override
    public void loadUrl(String url) {

        // A null URL is ignored. The javascript: test uses contains, so any URL holding that text
        // goes straight to super without session values.
        if (url == null) {
            return;
        }
        if (url.contains("javascript:")){
            super.loadUrl(url);
            return;
        }

        boolean isNeedRequest = false;
        if (needParams){
            isNeedRequest = true;
        }else {
            for (String name : new String[]{ServerListManager.amsWebHost, ServerListManager.strategyWebHost, ServerListManager.psmsHost, ServerListManager.equitySalesHost}) {
                for (String server : NumberUtils.split(ServerListManager.getInstance().getServerAddress(name, false), ",")) {
                    isNeedRequest |= url.contains(ServerListManager.normalizeUrl(server));
                }
            }
        }

        if (isNeedRequest) {
            HashMap<String, String> params = new HashMap<>();
            params.put("wind.sessionid", "" + SkyProcessor.Holder.INSTANCE.getLoginKey());
            params.put("windsessionid", "" + SkyProcessor.Holder.INSTANCE.getLoginKey());
            if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                LogUtil.logDebug("HTTP","当前为HTTP请求，建议更换为HTTPS请求：" + url);
            }
            // This calls the two-argument overload, which this class does not override, so it does
            // not re-enter this method.
            loadUrl(url, params);
        } else {
            super.loadUrl(url);
        }
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any exception from parsing or decoding is swallowed, so the external-browser launch at
        // the end still runs.
        try {

            //截取出文件名
            String filename = "";
            if (!TextUtils.isEmpty(contentDisposition)) {
                int startPos = contentDisposition.indexOf("=");
                if (startPos >= 0) {
                    filename = contentDisposition.substring(startPos + 1).replaceAll("\"", "");
                    //去掉两个下划线之间长度为9的部分
                    int firstPos = filename.indexOf("_");
                    int endPos = filename.lastIndexOf("_");
                    // For example, with "a_12345678_b.pdf", firstPos is 1 and endPos is 10. The
                    // difference is 9, so "_12345678" is removed, leaving "a_b.pdf". With no
                    // underscore, both positions are -1 and the difference is 0. replaceAll treats
                    // the removed text as a regex.
                    if ((endPos - firstPos) == 9)
                        filename = filename.replaceAll(filename.substring(firstPos, endPos), "");
                }
                filename = URLDecoder.decode(filename, "UTF-8");
            }
            URLDecoder.decode(filename, "UTF-8");
        } catch (Exception e) {

        }

        openInExternalBrowser(url);
    }


    public class ShellWebViewClient extends WebViewClient {
        /**
         * The decision goes to SslErrorDialog. The callback given here continues loading by
         * calling proceed on the handler it receives.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 回调时继续加载页面
            SslErrorDialog.showSslErrorDialog(webView, sslErrorHandler, sslError, new Function1<SslErrorHandler, Void>() {
                @Override
                public Void invoke(SslErrorHandler sslErrorHandler) {
                    sslErrorHandler.proceed();
                    return null;
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null) {
                // This check comes first, so a URL it accepts stays in this view even if it uses
                // one of the schemes below. Returning false lets the view load it.
                if (JsonUtils.shouldLoadInWebView(url)){
                    return false;
                }else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in. A missing
                        // dialer is caught, and true is still returned so the view does not try to
                        // load the tel: URL.
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("sms:")) {
                    ShellHelper.processSMS(getContext(), url);
                    return true;
                }else if (url.startsWith("moneymasterfree://")){
                    //大富翁 唤起APP
                    String temUrl;
                    temUrl = url.toLowerCase() ;
                    String uri = temUrl + "://?action=";
                    Uri andUri = Uri.parse(uri);
                    Intent intent = new Intent();
                    intent.setData(andUri);
                    List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                    if(list.size() > 0){ //有安装
                        getContext().startActivity(intent);
                    }else { //没安装
                        // If nothing resolves, the page's gotoDownLoadForArd function is called
                        // with the lowercased URL. This passes through the overridden loadUrl,
                        // whose javascript: test sends it straight to super.
                        loadUrl("javascript:gotoDownLoadForArd('" + temUrl + "')");
                    }
                    return true;
                }
            }

            // URLs not matched above, and a null URL, get the default client behaviour.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
