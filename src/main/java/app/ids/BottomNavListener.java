/*
 * Handles item selection in the main hybrid web activity's bottom navigation. Each of the three
 * known item ids shows its fragment, then tells that fragment's page through JavaScript that its
 * tab became active. Any other id is rejected, so the selection does not take effect.
 */
package app.ids;

import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationBarView;
import com.selmetix.lib.web.AbsWebBaseActivity;
import com.selmetix.lib.web.MainHybridWebActivity;

import java.util.Objects;

public final class BottomNavListener implements NavigationBarView.OnItemSelectedListener {

    public final MainHybridWebActivity activity;

    public BottomNavListener(MainHybridWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        AbsWebBaseActivity self = activity;
        Objects.requireNonNull(self);
        int id = item.getItemId();
        if (id == ViewIds.nav_home) {
            self.showFragment(self.homeFragment);
            WebView webView = self.homeFragment.getWebView();
            // When the fragment has no WebView, the JavaScript callback is skipped but the
            // fragment is still shown.
            if (webView != null) {
                webView.evaluateJavascript("window.top.activeHomeTabCallback()", null);
            }
        } else if (id == ViewIds.nav_workbench) {
            self.showFragment(self.workbenchFragment);
            WebView webView = self.workbenchFragment.getWebView();
            if (webView != null) {
                webView.evaluateJavascript("window.top.activeWorkbenchTabCallback()", null);
            }
        } else if (id == ViewIds.nav_mine) {
            // Unlike the other two branches, this one reads mineFragment through the concrete
            // activity type rather than through the base type.
            self.showFragment(activity.mineFragment);
            WebView webView = activity.mineFragment.getWebView();
            if (webView != null) {
                webView.evaluateJavascript("window.top.activeMineTabCallback()", null);
            }
        } else {
            // Returning false tells the navigation bar not to mark the item as selected.
            return false;
        }
        return true;
    }
}
