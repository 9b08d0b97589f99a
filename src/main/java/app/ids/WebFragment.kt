/*
 * Hosts a hybrid web page whose web view gets wide viewport, overview mode, zoom and 100% text
 * size, and registers the fragment with MessageBus. When the web view is ready, every class in
 * DelegateRegistry becomes a JavaScript interface and a WebBridgeDelegate is built. The current
 * client is then wrapped so network images are held back while a page loads, and pending bridge
 * tasks flush once it finishes. Pause, resume and destroy go to that delegate, so onWebViewReady
 * must run first.
 */
package app.ids

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import messagechannel.subscribe.MessageBus
import app.web.hybrid.chrome.WebViewFragment
import app.web.task.DelegateRegistry
import app.web.task.WebBridgeDelegate
import com.selmetix.event.WebMessage
import com.selmetix.lib.web.HybridWebView

open class WebFragment : WebViewFragment() {
  /**
   * Assigned in onWebViewReady; onPause, onResume and onDestroy read it, so reaching them earlier
   * throws UninitializedPropertyAccessException.
   */
  lateinit var delegate: WebBridgeDelegate

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    webView.settings.run {
      useWideViewPort = true
      loadWithOverviewMode = true
      setBuiltInZoomControls(true)
      setSupportZoom(true)
      textZoom = 100
    }
    MessageBus.getDefault().register(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  fun getWebView(): HybridWebView? {
    return webView ?: null
  }

  override fun onWebViewReady() {
    // javascript interface
    webView.apply {
      addJavascriptInterface()
    }

    // delegates
    delegate = WebBridgeDelegate(requireActivity(), webView)
    arguments?.let { delegate.pendingTasks.addAll(ArrayList()) }
    webView.reactHandler?.executors?.let {
      delegate.register(it)
    }

    // web client
    webView.run {
      // The new client forwards to the previous one and is then stored as hybridHelper, so a later
      // wrapper chains onto it in turn.
      val client = object : DelegatingWebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
          return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
          super.onPageStarted(view, url, favicon)
          webView.settings.blockNetworkImage = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          // Bridge tasks queued during loading are flushed before images are unblocked.
          this@WebFragment.delegate.flushPendingTasks()
          webView.settings.blockNetworkImage = false
        }
      }

      if (hybridHelper == null) {
        client.delegate = defaultWebViewClient
      } else {
        client.delegate = hybridHelper
      }
      hybridHelper = client
      setWebViewClient(client)
    }

  }

  /**
   * 添加JS和原生的桥接对象interface
   */
  private fun WebView.addJavascriptInterface() {
    // Each registered class is instantiated with newInstance and bound under its map key; a
    // failure skips only that entry.
    val map = DelegateRegistry.delegates
    for ((key, value) in map) {
      try {
        addJavascriptInterface(value.newInstance(), key)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun onDestroy() {
    MessageBus.getDefault().unregister(this)
    super.onDestroy()
    //获取注册的代理对象，生命周期相关释放
    delegate.run {
      delegates.forEach { it.onDestroy() }
      pageDelegate.onDestroy()
    }
  }

  //拦截返回键
  override fun handleBackPress(): Boolean {
    val url = webView.url ?: ""
    // Goes back only when the URL has text after a '#': "page#/detail" splits into two parts and
    // defers to canGoBack, while "page" or "page#" leaves one part and returns false to the host.
    val res = if (!TextUtils.isEmpty(url) && url.split("#").dropLastWhile { it.isEmpty() }.size > 1) webView.canGoBack() else false
    if (res) {
      webView.goBack()
    }
    return res
  }

  override fun onPause() {
    super.onPause()
    delegate.pageDelegate.onPause()
  }

  override fun onResume() {
    super.onResume()
    delegate.pageDelegate.onResume()
  }

  override fun onProgressChanged(progress: Int) {
    // Only a report of exactly 100 posts a WebMessage of type 4 to the bus.
    if(progress == 100) {
      val message = WebMessage()
      message.setMessageType(4)
      MessageBus.getDefault().post(message)
    }
  }

  companion object {
    @JvmField
    val DEFAULT_VALUE = 0

    @JvmStatic
    fun newInstance2(url: String?, key: String?): WebFragment {
      val webFragment = WebFragment()
      val bundle = Bundle()
      bundle.putString("stock_commom_url", url)
      bundle.putString("PARAM_WEB_KEY", key)
      webFragment.arguments = bundle
      return webFragment
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A clickable root consumes touches, so they do not fall through to views beneath the
    // fragment.
    view.isClickable = true
  }
}
