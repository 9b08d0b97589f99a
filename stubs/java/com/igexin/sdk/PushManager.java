// Stand-in for Getui's PushManager (the Getui SDK is not served here; no network). Written from
// GetuiUtil's calls: the privacy and feature switches, setDebugLogger, initialize and turnOnPush.
// The switches are kept; initialize gives the app its client id (made on this device and kept in the
// app's preferences, so it stays the same from one start to the next); turnOnPush turns push on.
// The app registers no receiver for Getui's client id, so it is handed to nobody.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "stub_getui";

    private final Map<String, Object> settings = new ConcurrentHashMap<>();
    private volatile String clientId;
    private volatile boolean pushOn;
    private volatile IUserLoggerInterface logger;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setScenePush(Context context, boolean on) {
        settings.put("scenePush", on);
    }

    public void setIndividuationPush(Context context, boolean on) {
        settings.put("individuationPush", on);
    }

    public void setEmergencyPush(Context context, boolean on) {
        settings.put("emergencyPush", on);
    }

    public void setLinkMerge(Context context, boolean on) {
        settings.put("linkMerge", on);
    }

    public void setAppListInterval(Context context, int hours) {
        settings.put("appListInterval", hours);
    }

    public void setImeiEnable(Context context, boolean on) {
        settings.put("imei", on);
    }

    public void setImsiEnable(Context context, boolean on) {
        settings.put("imsi", on);
    }

    public void setMacEnable(Context context, boolean on) {
        settings.put("mac", on);
    }

    public void setIccIdEnable(Context context, boolean on) {
        settings.put("iccid", on);
    }

    public void setSerialNumberEnable(Context context, boolean on) {
        settings.put("serialNumber", on);
    }

    public void setCellInfoEnable(Context context, boolean on) {
        settings.put("cellInfo", on);
    }

    public void setIpEnable(Context context, boolean on) {
        settings.put("ip", on);
    }

    public void setAdvertisingIdEnable(Context context, boolean on) {
        settings.put("advertisingId", on);
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        clientId = id;
    }

    public void turnOnPush(Context context) {
        pushOn = clientId != null;
    }
}
