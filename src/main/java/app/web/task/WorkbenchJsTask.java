/*
 * Runs a named JavaScript function with a string argument in up to two places. It runs in the host
 * WebView when the activity is not finishing, and also in the workbench tab's WebView when the
 * host is a MainHybridWebActivity with a bottom navigation bar. The same script text is reused for
 * both, with percent escaping applied only to the loadUrl path. Selecting the workbench tab is a
 * side effect of every run inside MainHybridWebActivity, even when the activity is finishing.
 */
package app.web.task;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.google.android.material.navigation.NavigationBarView;
import com.selmetix.lib.web.AbsWebBaseActivity;
import com.selmetix.lib.web.MainHybridWebActivity;

import app.ids.ViewIds;
import app.jsbridge.HybridHandler;

public final class WorkbenchJsTask implements Runnable {
    public final WebBridgeDelegate host;
    public final String functionName;
    public final String argument;

    public WorkbenchJsTask(WebBridgeDelegate host, String functionName, String argument) {
        this.host = host;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override
    public void run() {
        HybridHandler host = this.host;
        String function = functionName;
        String arg = argument;
        String script = callScript(function, arg);
        if (!host.activity.isFinishing()) {
            // loadUrl needs %25 because javascript: URLs are percent-decoded; evaluateJavascript
            // below takes the unescaped script since it runs the text as given.
            host.webView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
        FragmentActivity activity = host.activity;
        if (activity instanceof MainHybridWebActivity) {
            AbsWebBaseActivity webActivity = (MainHybridWebActivity) activity;
            NavigationBarView navigationBar = webActivity.bottomNavigation;
            if (navigationBar != null) {
                // Switch to the workbench tab and run the same script in its page
                navigationBar.setSelectedItemId(ViewIds.nav_workbench);
                WebView currentWebView = webActivity.workbenchFragment.getWebView();
                if (currentWebView != null) {
                    // A null WebView means the tab is selected but the script is not run there.
                    currentWebView.evaluateJavascript(script, null);
                }
            }
        }
    }

    /**
     * The function is resolved from window.top rather than window, so a dotted name such as "a.b"
     * reaches window.top.a.b even from inside a frame.
     */
    private static String callScript(String name, String argument) {
        return "(function(n,a){var t=window.top,p=n.split('.');"
                + "for(var i=0;i<p.length-1;i++){t=t[p[i]];}t[p[p.length-1]](a);})("
                + JSON.toJSONString(name) + "," + JSON.toJSONString(argument) + ")";
    }
}
