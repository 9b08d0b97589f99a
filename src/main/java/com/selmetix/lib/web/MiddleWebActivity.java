/*
 * Secondary web container without tabs. It tints the status bar from an extra, falling back to
 * white, and switches to dark icons. It then opens the launching intent's extras as a type 1 page.
 * It listens on the bus only between onResume and onPause, so messages posted while it is in the
 * background never reach it.
 */
package com.selmetix.lib.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.selmetix.event.WebMessage;

import com.selmetix.lib.pui.R;
import messagechannel.subscribe.MessageBus;
import app.login.util.LogUtil;

public class MiddleWebActivity extends AbsWebBaseActivity {


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybird_activity_main);
        int simpleTitleBgColor = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // A value of 0 counts as unset, so colour 0 (transparent) cannot be requested and
            // yields white instead.
            simpleTitleBgColor = intent.getIntExtra("simpleTitleBgColor", 0);
        }
        if (simpleTitleBgColor != 0) {
            LogUtil.setStatusBarColor(this, simpleTitleBgColor);
        } else {
            LogUtil.setStatusBarColor(this, Color.WHITE);
        }
        LogUtil.setStatusBarDarkMode(this, true);

        if (null != intent && intent.getExtras() != null) {
            // Any non-null extras bundle opens a page; no specific key is required.
            receiveWebMessage(new WebMessage(1, intent.getExtras()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        MessageBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageBus.getDefault().register(this);
    }
}
