// Stand-in for com.google.sf.Native, the JNI face of the "easyprotector" security-check library
// (libeasyprotector.so can't be had here). Plain stand-in, written from NativeBridge and the
// app.diag tasks: i(context) starts it, ss/sr vet an event before s sends it or m queries it, and r()
// runs the native environment check, which has no Java counterpart here (it finds nothing). Events
// sent are kept in memory, so m answers with the last data sent under the same type ("" if none).
package com.google.sf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Native {
    private static final Map<String, String> EVENTS = new ConcurrentHashMap<>();
    private static volatile Context appContext;

    private Native() {
    }

    public static void i(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean ss(Context context, String type, String data) {
        return appContext != null && type != null && data != null;
    }

    public static boolean s(Context context, String type, String data) {
        if (!ss(context, type, data)) {
            return false;
        }
        EVENTS.put(type, data);
        return true;
    }

    public static boolean sr(Context context, String type, String data) {
        return appContext != null && type != null;
    }

    public static String m(Context context, String type, String data) {
        String value = type == null ? null : EVENTS.get(type);
        return value == null ? "" : value;
    }

    public static void r() {
    }
}
