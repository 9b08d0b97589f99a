/*
 * Main hybrid container with a bottom navigation bar. onCreate opens the page named by the
 * launching intent, registers with the MessageBus for the activity's whole life and wires the
 * navigation listener. The share and refresh hooks post runnables to the WebView of the fragment
 * currently in the container. A later intent reopens a page only when its action is RELOAD_PAGE.
 */
package com.selmetix.lib.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmetix.event.WebMessage;

import app.logging.Logs;
import app.ids.BottomNavListener;
import app.ids.RefreshViewRunnable;
import app.ids.ReloadRunnable;
import app.ids.ViewIds;
import app.ids.WebFragment;
import com.selmetix.lib.pui.R;
import messagechannel.subscribe.MessageBus;

public class MainHybridWebActivity extends AbsWebBaseActivity {

    @Override
    public void onFragmentShare() {
        // findFragmentById returns the fragment most recently added to the container, which is the
        // top pushed page.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.container);

        if (fragment instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) fragment;
            WebView webView = webFragment.webView;
            // webView may still be null if the fragment's view is not created yet, in which case
            // nothing is posted.
            if (null != webView) {
                // Posting defers the work to the WebView's UI message queue rather than running it
                // inside the bus callback.
                webView.post(new ReloadRunnable(webFragment));
            }
        }
    }

    @Override
    public void onFragmentRefresh() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.container);

        if (fragment instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) fragment;
            WebView webView = webFragment.webView;
            if (null != webView) {
                webView.post(new RefreshViewRunnable(webFragment));
            }
        }
    }

    public final void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // The key name is kept exactly as senders spell it.
        if (!TextUtils.isEmpty(intent.getExtras().getString("stock_commom_url"))) {
            // The flag is added before getExtras is called again below, so the bundle sent to the
            // fragment includes first_load.
            intent.putExtra("first_load", true);
            // Called directly, not through the bus, so the page is pushed synchronously on the
            // calling thread.
            receiveWebMessage(new WebMessage(1, intent.getExtras()));
        }
        // Share intents are only logged here; no page is opened for them.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            logShareIntent(intent, Intent.ACTION_SEND);
        }
    }


    public void logShareIntent(Intent intent, String action) {
        Logs.errorWithTag("Harlan/RtcRealWebActivity", new StringBuilder("shareFile newIntent:").append(intent.toString()).append("/action:").append(action).toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybird_activity_main);
        setSwipeBackEnable(false);
        // Runs before bus registration and before bottomNavigation is assigned.
        handleIntent(getIntent());
        MessageBus.getDefault().register(this);
        bottomNavigation = findViewById(ViewIds.bottom_navigation);


        // Same view as bottomNavigation, fetched again to attach the listener that drives tab
        // switching.
        BottomNavigationView navView = findViewById(ViewIds.bottom_navigation);
        navView.setOnItemSelectedListener(new BottomNavListener(MainHybridWebActivity.this));

        try {
            // Passing the flag as both value and mask turns hardware acceleration on for this
            // window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        MessageBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (Intent.ACTION_SEND.equals(intent.getAction())
                    || Intent.ACTION_VIEW.equals(intent.getAction())) {
                logShareIntent(intent, intent.getAction());
            }
            // Only RELOAD_PAGE intents push a new page; other new intents are logged or ignored.
            if ("RELOAD_PAGE".equals(intent.getAction())) {
                handleIntent(intent);
            }
        }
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
