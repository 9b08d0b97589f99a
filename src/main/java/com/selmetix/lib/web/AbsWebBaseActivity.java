/*
 * Base activity that hosts hybrid web pages in the ViewIds.container view. Bus messages of type 1
 * push a new web fragment onto the back stack, while types 3 and 6 call share and refresh hooks
 * that subclasses override. showFragment switches between retained fragments by hiding the current
 * one and adding or showing the target, and records the result in currentFragment. The back key
 * first lets a WebViewFragment in the container consume the press, then falls back to
 * onBackPressed, which finishes the activity once only one back-stack entry remains.
 */
package com.selmetix.lib.web;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmetix.event.WebMessage;
import com.selmetix.lib.common.base.SimpleActivity;
import com.selmetix.messagechannel.util.ThreadType;

import app.logging.Logs;
import app.ids.HeaderWebFragment;
import app.ids.ViewIds;
import app.ids.WebFragment;
import app.web.hybrid.chrome.WebViewFragment;
import messagechannel.subscribe.Subscribe;
import app.login.util.LogUtil;

public abstract class AbsWebBaseActivity extends SimpleActivity {

    /**
     * Static, so these URLs are shared by every instance of every subclass.
     */
    public static String homeUrl;
    public static String workbenchUrl;
    public static String mineUrl;
    /**
     * Only showFragment updates this; fragments pushed by receiveWebMessage leave it unchanged.
     */
    public Fragment currentFragment;
    public String logTag = "Harlan/AbsWebBaseActivity";
    public WebFragment homeFragment, workbenchFragment, mineFragment;  // 声明三个Fragment变量

    public BottomNavigationView bottomNavigation;

    /**
     * Delivered on the main thread, and only while a subclass has registered this activity with
     * the MessageBus.
     */
    @Subscribe(threadType = ThreadType.MAIN)
    public void receiveWebMessage(WebMessage message) {
        message.getMessageType();
        if (message.getMessageType() == 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (message.getMessageType() == 1) {
                Fragment webFragment;
                // The header variant is chosen when has_fragment_head is true or CustomType is
                // non-empty. For example, CustomType "x" with no head flag still gives a
                // HeaderWebFragment and hides the bottom bar.
                if (message.getArguments().getBoolean("has_fragment_head", false)//包头部
                        || !"".equals(message.getArguments().getString("CustomType", ""))) {
                    if (bottomNavigation != null) {
                        bottomNavigation.setVisibility(View.GONE);
                    }

                    webFragment = new HeaderWebFragment();
                } else {
                    LogUtil.logInfo("百分企业==", "====首页容器创建");
                    webFragment = new WebFragment();
                }
                // The message's bundle is handed to the fragment as is, so every extra the sender
                // put in reaches the page.
                webFragment.setArguments(message.getArguments());
                // Adding to the back stack lets back pop this page. commitAllowingStateLoss avoids
                // the exception a plain commit throws once state has been saved.
                fragmentManager.beginTransaction().addToBackStack("hybrid").add(ViewIds.container, webFragment).commitAllowingStateLoss();
                Logs.errorWithTag(logTag, new StringBuilder(" receiverWebMessage RtcWebFragment id = ").append(webFragment.hashCode()).toString());
            }
        } else if (message.getMessageType() == 3) {
            onFragmentShare();
        } else if (message.getMessageType() == 4) {

        } else if (message.getMessageType() == 6) {
            onFragmentRefresh();
        }
    }

    public void showFragment(WebFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);  // 隐藏当前显示的Fragment
        }
        // A fragment is added on its first display and only shown afterwards, so each tab fragment
        // keeps its WebView state between switches.
        if (!fragment.isAdded()) {
            transaction.add(ViewIds.container, fragment);
        } else {
            transaction.show(fragment);  // 显示目标Fragment
        }
        transaction.commit();
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {

        // With exactly one entry left, the activity closes instead of popping that entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. A fragment that is not a WebViewFragment triggers neither
        // handleBackPress nor onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.container);
            if (fragment == null) {
                onBackPressed();
            } else {
                if (fragment instanceof WebViewFragment) {
                    // handleBackPress returns false when the page has nothing to go back to, and
                    // only then does the activity-level back run.
                    boolean can = ((WebViewFragment) fragment).handleBackPress();
                    if (!can) {
                        onBackPressed();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook for message type 3; MainHybridWebActivity overrides it.
     */
    public void onFragmentShare() {

    }

    /**
     * Empty hook for message type 6; MainHybridWebActivity overrides it.
     */
    public void onFragmentRefresh() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
