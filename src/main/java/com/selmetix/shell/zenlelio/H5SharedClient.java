package com.selmetix.shell.zenlelio;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient that ShellWebView installs: each callback goes to the page's own client
 * (setViewClient) and then along the chain of H5 clients (setNextH5Client), such as ZenleLioClient's
 * interceptor. A request is answered by the first link that answers it.
 */
public class H5SharedClient extends WebViewClient {
    private volatile WebViewClient mClient;
    private volatile H5SharedClient mNext;

    public void setViewClient(WebViewClient client) {
        this.mClient = client;
    }

    /** Appends client at the end of the chain; null unlinks the rest of the chain. */
    public void setNextH5Client(H5SharedClient client) {
        if (client == null) {
            if (mNext != null) {
                mNext.setNextH5Client(null);
            }
            mNext = null;
        } else if (client != this) {
            if (mNext == null) {
                mNext = client;
            } else {
                mNext.setNextH5Client(client);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mClient != null && mClient.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return mNext != null && mNext.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = mNext != null ? mNext.shouldInterceptRequest(view, request) : null;
        if (response == null && mClient != null) {
            response = mClient.shouldInterceptRequest(view, request);
        }
        return response;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mClient != null) {
            mClient.onPageStarted(view, url, favicon);
        }
        if (mNext != null) {
            mNext.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mClient != null) {
            mClient.onPageFinished(view, url);
        }
        if (mNext != null) {
            mNext.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (mClient != null) {
            mClient.onLoadResource(view, url);
        }
        if (mNext != null) {
            mNext.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mClient != null) {
            mClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (mNext != null) {
            mNext.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mClient != null) {
            mClient.onReceivedError(view, request, error);
        }
        if (mNext != null) {
            mNext.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (mClient != null) {
            mClient.onReceivedHttpError(view, request, errorResponse);
        }
        if (mNext != null) {
            mNext.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /** The handler is answered once: by the page's client, else by the chain, else cancelled. */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (mClient != null) {
            mClient.onReceivedSslError(view, handler, error);
        } else if (mNext != null) {
            mNext.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mClient != null) {
            mClient.doUpdateVisitedHistory(view, url, isReload);
        }
        if (mNext != null) {
            mNext.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
