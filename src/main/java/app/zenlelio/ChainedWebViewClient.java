/*
 * Fans the WebView callbacks it overrides out to an optional delegateClient and then to
 * nextClient, which does the same, so one WebView can drive a singly linked chain of clients.
 * setNextClient appends to the tail of that chain or, given null, unlinks it link by link. Void
 * callbacks call the delegate, then the next client, and in most cases the base WebViewClient; the
 * page-start, page-finish, resource-load, commit-visible and legacy error callbacks skip the base
 * class. Methods with results combine answers differently: some return the first present handler's
 * answer, request interception takes the first non-null response, and URL overrides OR both
 * answers. SSL errors go through SslErrorDialog before the chain hears of them.
 */
package app.zenlelio;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.ssl.SslErrorDialog;

public class ChainedWebViewClient extends WebViewClient {
    /**
     * Next link in the chain; a chain A→B→C runs A's delegate, then B's callback, which runs B's
     * delegate and then C's.
     */
    public ChainedWebViewClient nextClient;
    /**
     * Volatile, so a delegate set on another thread is seen by the next callback; it is read
     * afresh at each use.
     */
    public volatile WebViewClient delegateClient;

    /**
     * @param client 挂载 Client
     */
    public final void setNextClient(ChainedWebViewClient client) {
        // Example: A.setNextClient(B) then A.setNextClient(C) walks to the tail and gives A→B→C,
        // while A.setNextClient(null) clears C's, B's and A's links from the tail back. Passing
        // the receiver itself is ignored, so re-adding the current tail does nothing.
        if (client == null) {
            if (this.nextClient != null) {
                this.nextClient.setNextClient(null);
            }

            this.nextClient = null;
        } else if (client != this) {
            if (nextClient == null) {
                nextClient = client;
            } else {
                nextClient.setNextClient(client);
            }
        }
    }

    /**
     * Delegate first, then the rest of the chain, then the base class; the other void callbacks
     * that call super keep the same order.
     */
    @CallSuper
    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean b) {
        if (delegateClient != null) {
            delegateClient.doUpdateVisitedHistory(webView, url, b);
        }
        if (nextClient != null) {
            nextClient.doUpdateVisitedHistory(webView, url, b);
        }
        super.doUpdateVisitedHistory(webView, url, b);
    }

    @CallSuper
    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        if (delegateClient != null) {
            delegateClient.onFormResubmission(webView, message, message1);
        }
        if (nextClient != null) {
            nextClient.onFormResubmission(webView, message, message1);
        }
        super.onFormResubmission(webView, message, message1);
    }

    @CallSuper
    @Override
    public void onLoadResource(WebView webView, String s) {
        if (delegateClient != null) {
            delegateClient.onLoadResource(webView, s);
        }
        if (nextClient != null) {
            nextClient.onLoadResource(webView, s);
        }
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView webView, String s) {
        if (delegateClient != null) {
            delegateClient.onPageCommitVisible(webView, s);
        }
        if (nextClient != null) {
            nextClient.onPageCommitVisible(webView, s);
        }
    }

    @CallSuper
    @Override
    public void onPageFinished(WebView webView, String s) {
        if (delegateClient != null) {
            delegateClient.onPageFinished(webView, s);
        }
        if (nextClient != null) {
            nextClient.onPageFinished(webView, s);
        }
    }

    @CallSuper
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (delegateClient != null) {
            delegateClient.onPageStarted(webView, s, bitmap);
        }
        if (nextClient != null) {
            nextClient.onPageStarted(webView, s, bitmap);
        }
    }

    @CallSuper
    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        if (delegateClient != null) {
            delegateClient.onReceivedClientCertRequest(webView, clientCertRequest);
        }
        if (nextClient != null) {
            nextClient.onReceivedClientCertRequest(webView, clientCertRequest);
        }
        super.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @CallSuper
    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        if (delegateClient != null) {
            delegateClient.onReceivedError(webView, i, s, s1);
        }
        if (nextClient != null) {
            nextClient.onReceivedError(webView, i, s, s1);
        }
    }

    @CallSuper
    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        if (delegateClient != null) {
            delegateClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
        if (nextClient != null) {
            nextClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (delegateClient != null) {
            delegateClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
        if (nextClient != null) {
            nextClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @CallSuper
    @Override
    public void onReceivedLoginRequest(WebView webView, String s, @Nullable String s1, String s2) {
        if (delegateClient != null) {
            delegateClient.onReceivedLoginRequest(webView, s, s1, s2);
        }
        if (nextClient != null) {
            nextClient.onReceivedLoginRequest(webView, s, s1, s2);
        }
        super.onReceivedLoginRequest(webView, s, s1, s2);
    }

    /**
     * The delegate and next client hear of the error only when SslErrorDialog invokes the supplied
     * callback, whose own handler argument goes unused. This client then cancels sslErrorHandler
     * itself, and the base class is never called.
     */
    @CallSuper
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        SslErrorDialog.showSslErrorDialog(webView, sslErrorHandler, sslError, handler -> {
            if (delegateClient != null) {
                delegateClient.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
            if (nextClient != null) {
                nextClient.onReceivedSslError(webView, sslErrorHandler, sslError);

            }
            sslErrorHandler.cancel();

            return null;
        });
    }

    /**
     * Only the first present handler answers: with a delegate set, the next client is never asked,
     * and the base class answers only when neither exists.
     */
    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        if (delegateClient != null) {
            return delegateClient.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
        if (nextClient != null) {
            return nextClient.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    @CallSuper
    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        if (delegateClient != null) {
            delegateClient.onScaleChanged(webView, v, v1);
        }
        if (nextClient != null) {
            nextClient.onScaleChanged(webView, v, v1);

        }
        super.onScaleChanged(webView, v, v1);
    }

    @CallSuper
    @Deprecated
    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        if (delegateClient != null) {
            delegateClient.onTooManyRedirects(webView, message, message1);
        }
        if (nextClient != null) {
            nextClient.onTooManyRedirects(webView, message, message1);
        }
        super.onTooManyRedirects(webView, message, message1);
    }

    @CallSuper
    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (delegateClient != null) {
            delegateClient.onUnhandledKeyEvent(webView, keyEvent);
        }
        if (nextClient != null) {
            nextClient.onUnhandledKeyEvent(webView, keyEvent);
        }
        super.onUnhandledKeyEvent(webView, keyEvent);
    }

    /**
     * A non-null response from the delegate ends the search; otherwise the next client is asked.
     * The base class supplies the response only when both give null, or when either throws an
     * Exception.
     */
    @CallSuper
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceResponse response = null;
        try {
            if (delegateClient != null) {
                response = delegateClient.shouldInterceptRequest(webView, webResourceRequest);
            }
            if (response != null) {
                return response;
            }
            if (nextClient != null) {
                response = nextClient.shouldInterceptRequest(webView, webResourceRequest);
            }
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Same first-present rule as onRenderProcessGone: a delegate's false is final even if the next
     * client would return true.
     */
    @CallSuper
    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (delegateClient != null) {
            return delegateClient.shouldOverrideKeyEvent(webView, keyEvent);
        }
        if (nextClient != null) {
            return nextClient.shouldOverrideKeyEvent(webView, keyEvent);
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    /**
     * Both handlers always run, even after the delegate returns true, and their results are ORed:
     * delegate false and next true gives true. With neither set the answer is false, and the base
     * class is not consulted.
     */
    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        boolean delegateResult = false, nextResult = false;
        if (delegateClient != null) {
            delegateResult = delegateClient.shouldOverrideUrlLoading(webView, s);
        }
        if (nextClient != null) {
            nextResult = nextClient.shouldOverrideUrlLoading(webView, s);
        }
        return delegateResult || nextResult;
    }


    /**
     * Request-based overload with the same run-both, OR-the-results rule as the String version
     * above.
     */
    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        boolean delegateResult = false, nextResult = false;
        if (delegateClient != null) {
            delegateResult = delegateClient.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        if (nextClient != null) {
            nextResult = nextClient.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        return delegateResult || nextResult;
    }


    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (delegateClient != null) {
            delegateClient.onReceivedError(webView, webResourceRequest, webResourceError);
        }
        if (nextClient != null) {
            nextClient.onReceivedError(webView, webResourceRequest, webResourceError);
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    /**
     * Legacy String overload with the same first-non-null rule and the same exception fallback as
     * the request-based version.
     */
    @CallSuper
    @Nullable
    @Deprecated
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        WebResourceResponse response = null;
        try {
            if (delegateClient != null) {
                response = delegateClient.shouldInterceptRequest(webView, s);
            }
            if (response != null) {
                return response;
            }
            if (nextClient != null) {
                response = nextClient.shouldInterceptRequest(webView, s);
            }
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(webView, s);
    }
}
