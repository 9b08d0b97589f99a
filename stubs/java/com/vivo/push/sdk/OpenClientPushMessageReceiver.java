// Stand-in for vivo push's OpenClientPushMessageReceiver (the vivo push SDK is not served here). The
// app's VivoPushMsgReceiver extends it and is declared in the manifest; the stand-in PushClient
// reaches it with an explicit broadcast of ACTION_RECEIVE carrying the regId (EXTRA_REG_ID) or a
// pass-through message (EXTRA_MESSAGE), which onReceive turns into the callbacks below.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.push.sdk.stub.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof UnvarnishedMessage) {
            onTransmissionMessage(context, (UnvarnishedMessage) message);
        }
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
