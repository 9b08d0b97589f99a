package com.selmetix.sky.client;

import android.util.Log;

/**
 * Stand-in for the native Sky engine's log sink (libskyclient can't be had): engine log lines go
 * to the Android log.
 */
public class OnSkyLogCallbackImpl {

    public void onLog(int level, String message) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), "SkyClient.so", message);
    }
}
