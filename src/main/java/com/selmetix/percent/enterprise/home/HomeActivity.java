/*
 * Main screen built on the hybrid web activity, hosting three web fragments for the home,
 * workbench and mine pages, each made from the H5 base URL plus a hash route. launch starts it
 * from any context with the home page extras. onCreate styles the status bar, sets the shared
 * static page URLs, and shows home only on a fresh start. onBackPressed asks for a second press
 * within three seconds before leaving from the last back-stack entry.
 */
package com.selmetix.percent.enterprise.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.lib.web.AbsWebBaseActivity;
import com.selmetix.lib.web.MainHybridWebActivity;
import com.selmetix.percententerprise.R;

import ui.statusbar.StatusBarUtil;
import app.ids.WebFragment;
import app.entry.agreement.SiteManager;

public class HomeActivity extends MainHybridWebActivity {

    /**
     * Millisecond time of the previous back press. It starts at 0, so the first press with one
     * back-stack entry always shows the toast.
     */
    public long lastBackPressedTime;

    public static void launch(Context context, Intent intent) {
        Intent newIntent = new Intent();
        // A context that is not an Activity (for example the Application) has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed to start from it.
        if (!(context instanceof Activity)) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String path = SiteManager.INSTANCE.buildH5Url() + "#/baifen/home";
        newIntent.putExtra("stock_commom_url", path);
        newIntent.putExtra("local_main_page", true);
        newIntent.putExtra("CACHE_PRELOAD_KEY", "cache_webview");
        newIntent.setClass(context, HomeActivity.class);
        // Any failure from startActivity is printed and swallowed, so launch never throws to its
        // caller.
        try {
            context.startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: with the last press at 10000 ms, a press at 11500 ms is 1500 ms later (not over
        // 3000), so the back press goes through; at 14000 ms the toast shows instead.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 1 && secondTime - this.lastBackPressedTime > 3000L) {
            ToastUtils.showShort(this.getString(R.string.per_exit_app));
        } else {
            super.onBackPressed();
        }
        // The timestamp is updated on every press, including the one that only showed the toast.
        this.lastBackPressedTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarDarkMode(this,true);
        StatusBarUtil.setStatusBarTransparent(getWindow());
        // These are static fields shared with other AbsWebBaseActivity users, and they are
        // overwritten on each onCreate.
        AbsWebBaseActivity.homeUrl = SiteManager.INSTANCE.buildH5Url() + "#/baifen/home";
        AbsWebBaseActivity.workbenchUrl = SiteManager.INSTANCE.buildH5Url() + "#/baifen/workbench";
        AbsWebBaseActivity.mineUrl = SiteManager.INSTANCE.buildH5Url() + "#/baifen/mine";
        homeFragment = WebFragment.newInstance2(AbsWebBaseActivity.homeUrl, "Home");
        workbenchFragment = WebFragment.newInstance2(AbsWebBaseActivity.workbenchUrl, "Workbench");
        mineFragment = WebFragment.newInstance2(AbsWebBaseActivity.mineUrl, "Mine");
        // When restoring from saved state, showFragment is skipped.
        if (savedInstanceState == null) {
            showFragment(homeFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain: the layout extends under the status bar with stable
            // insets, and dark status-bar mode is set again.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarDarkMode(this,true);
        }
    }

}
