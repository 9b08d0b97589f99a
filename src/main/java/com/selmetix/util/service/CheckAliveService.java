/*
 * Keeps a background liveness check running. Every onCreate registers a receiver for the two alive
 * broadcasts and starts a thread running AliveChecker with this service. The receiver sets
 * aliveState to 2 on the alive action and to 0 on the exit action. Start requests reset aliveState
 * and restartCount, and they register a receiver and start a new thread only when the static
 * running flag is false; that flag begins true, so a start right after creation only resets state.
 */
package com.selmetix.util.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.alive.AliveChecker;

public class CheckAliveService extends Service {
    /**
     * Static, so it is shared by every instance and subclass; subclasses set the notification
     * fields before calling onCreate.
     */
    public static int notificationMode;
    public static String notificationServiceName;
    public static boolean running = true;
    public BroadcastReceiver aliveReceiver = null;
    /**
     * Starts at 2; it becomes 2 after an alive broadcast and 0 after an exit broadcast.
     */
    public int aliveState = 2;
    public static int restartCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerAliveReceiver();
        new Thread(new AliveChecker(this, this)).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (this.aliveReceiver != null) {
            this.unregisterReceiver(this.aliveReceiver);
            // Clearing the field lets a later registerAliveReceiver create and register a fresh
            // receiver.
            this.aliveReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        restartAliveCheck();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        restartAliveCheck();
        return super.onStartCommand(intent, flags, startId);
    }

    public void restartAliveCheck() {
        this.aliveState = 2;
        CheckAliveService.restartCount = 0;
        // This runs only once running has been cleared elsewhere; otherwise no second receiver or
        // thread is started.
        if (!CheckAliveService.running) {
            this.registerAliveReceiver();
            CheckAliveService.running = true;
            new Thread(new AliveChecker(this, this)).start();
        }
    }

    /**
     * 监听service 是否运行
     */
    public final void registerAliveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.wind.action.SERVICE_ALIVE");
        filter.addAction("android.wind.action.SERVICE_ALIVE_EXIT");
        // The guard keeps the existing receiver from being registered a second time.
        if (this.aliveReceiver == null) {
            this.aliveReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    boolean isRun = CheckAliveService.running;
                    if (action.equals("android.wind.action.SERVICE_ALIVE")) {
                        CheckAliveService.this.aliveState = 2;
                    } else if (action.equals("android.wind.action.SERVICE_ALIVE_EXIT")) {
                        CheckAliveService.this.aliveState = 0;
                    }
                }
            };
            this.registerReceiver(this.aliveReceiver, filter);
        }
    }
}
