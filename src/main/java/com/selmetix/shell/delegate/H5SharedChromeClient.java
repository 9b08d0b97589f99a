/*
 * Keeps one WebChromeClient attached to the WebView while the real handler is swapped through
 * setViewClient, and forwards each callback to the current delegate in mClient. Callbacks that
 * return a value give back the delegate's result when a delegate is set, and the base class result
 * otherwise. Most void callbacks run the delegate and then the base implementation. File choosing
 * differs: when no delegate handles it, the request goes to the ChooseImageUtils singleton, which
 * is first cleared, then given the new callback, and only then shows its options on the top
 * activity.
 */
package com.selmetix.shell.delegate;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.selmetix.shell.helper.ChooseImageUtils;

import app.helper.ActivityHelper;

/**
 * 共享的 WebChromeClient，回调转发给当前设置的 client；文件选择未被处理时走自定义的选择方案
 */
public class H5SharedChromeClient extends WebChromeClient {

    /**
     * Current delegate, or null when none is set. It is volatile so that a client swapped on
     * another thread is seen by the next callback, since every override reads the field again.
     */
    private volatile WebChromeClient mClient;

    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (mClient != null) {
            return mClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Nullable
    @Override
    public View getVideoLoadingProgressView() {
        if (mClient != null) {
            return mClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mClient != null) {
            mClient.getVisitedHistory(callback);
        }
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mClient != null) {
            mClient.onCloseWindow(window);
        }
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The delegate is notified, but the returned flag always comes from the base
        // implementation, not from the delegate.
        if(mClient != null){
            mClient.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * With a delegate set, its answer alone decides whether a new window is created; the base
     * class is not consulted.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if(mClient != null){
            return mClient.onCreateWindow(view,isDialog,isUserGesture,resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mClient != null) {
            mClient.onGeolocationPermissionsHidePrompt();
        }
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mClient != null) {
            mClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mClient != null) {
            mClient.onHideCustomView();
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(mClient != null){
            return mClient.onJsAlert(view,url,message,result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if(mClient != null){
            return mClient.onJsBeforeUnload(view,url,message,result);
        }

        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (mClient != null) {
            return mClient.onJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mClient != null) {
            return mClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Unlike the neighbouring callbacks, only one side runs here: a request given to the delegate
     * is not also passed to the base implementation, so the delegate alone grants or denies it.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (mClient != null) {
            mClient.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (mClient != null) {
            mClient.onPermissionRequestCanceled(request);
        }
        super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mClient != null) {
            mClient.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mClient != null) {
            mClient.onReceivedIcon(view, icon);
        }
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mClient != null) {
            mClient.onReceivedTitle(view, title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mClient != null) {
            mClient.onReceivedTouchIconUrl(view, url, precomposed);
        }
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (mClient != null) {
            mClient.onRequestFocus(view);
        }
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mClient != null) {
            mClient.onShowCustomView(view, callback);
        }
        super.onShowCustomView(view, callback);
    }

    /**
     * Returns true in every case, telling WebView that the callback will be answered either by the
     * delegate or by ChooseImageUtils. If the delegate returns false, or none is set, the fallback
     * takes over with the same callback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        boolean isHandled = false;
        if (mClient != null) {
           isHandled =  mClient.onShowFileChooser(webView, callback, fileChooserParams);
        }
        if (!isHandled) {
            // 咱们走的是自定义的一个处理方案
            ChooseImageUtils chooseImageUtils = ChooseImageUtils.INSTANCE;
            // Runs before setValueCallback2, so whatever the singleton holds from an earlier
            // request is handled before this request replaces it.
            chooseImageUtils.onReceiveValue2Null();
            chooseImageUtils.setValueCallback2(callback);
            // The multi-file callback goes in the last argument and the single-file slot is null;
            // the legacy openFileChooser passes them the other way round.
            chooseImageUtils.showOptions(ActivityHelper.getTopActivity(),fileChooserParams,null,callback);
        }
        return true;
    }

    /**
     * Legacy single-Uri entry. It always goes straight to ChooseImageUtils without asking the
     * delegate, using the same clear, store, show order as the fallback above, but with the
     * single-file callback and no FileChooserParams.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        ChooseImageUtils chooseImageUtils = ChooseImageUtils.INSTANCE;
        chooseImageUtils.onReceiveValueNull();
        chooseImageUtils.setValueCallback(uploadFile);
        chooseImageUtils.showOptions(ActivityHelper.getTopActivity(),null,uploadFile,null);
    }

    /**
     * Replaces the delegate. Passing null restores base behaviour for all forwarded callbacks and
     * sends every file chooser request to ChooseImageUtils.
     */
    public void setViewClient(WebChromeClient client) {
        this.mClient = client;
    }

    /**
     * Chains through the two-argument form into the three-argument one, but only when a delegate
     * is set; otherwise nothing happens with the callback.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
       if(mClient != null){
           openFileChooser(uploadFile,null);
       }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile,acceptType,null);
    }

    /**
     * Reference identity check: true only when the argument is this very instance.
     */
    public boolean isExist(H5SharedChromeClient h5SharedChromeClient) {
        return this == h5SharedChromeClient;
    }
}
