package app.web.hybrid.chrome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selmetix.lib.web.HybridWebView;

/**
 * A fragment holding a header slot above a HybridWebView. It loads the "stock_commom_url" argument
 * once the subclass has set the WebView up (onWebViewReady), and hands title and progress changes
 * and the back key to its subclasses.
 */
public class WebViewFragment extends Fragment {
    public HybridWebView webView;
    public FrameLayout headerLayout;
    /** The client the WebView had before onWebViewReady, for wrapping clients to delegate to. */
    public WebViewClient defaultWebViewClient;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new FrameLayout(inflater.getContext());
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new HybridWebView(inflater.getContext());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        defaultWebViewClient = webView.getWebViewClient();
        webView.setWebChromeClient(new ChromeClient(webView.getWebChromeClient()));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onWebViewReady();
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString("stock_commom_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Called once the WebView exists, before the first URL is loaded. */
    public void onWebViewReady() {
    }

    public void onTitleReceived(String title) {
    }

    public void onProgressChanged(int progress) {
    }

    /** Goes back in the WebView's history; false when there is nothing to go back to. */
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroyView();
    }

    /** Reports title and progress to the fragment; everything else goes to the WebView's own chrome client. */
    private class ChromeClient extends WebChromeClient {
        private final WebChromeClient base;

        ChromeClient(WebChromeClient base) {
            this.base = base == null ? new WebChromeClient() : base;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            base.onProgressChanged(view, newProgress);
            WebViewFragment.this.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            base.onReceivedTitle(view, title);
            onTitleReceived(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return base.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return base.onJsAlert(view, url, message, result);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return base.getDefaultVideoPoster();
        }
    }
}
