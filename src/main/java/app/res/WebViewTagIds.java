/*
 * Re-exports the tag_webview_ssl_tip view id from R.id as a plain constant.
 */
package app.res;

public final class WebViewTagIds {

    public static final int tag_webview_ssl_tip = R.id.tag_webview_ssl_tip;
}
