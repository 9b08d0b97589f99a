/*
 * Handles a forced logout on the sky processor. It first tells each engine listener about the
 * kick, then stops the processor's pending awake callback and its session. Next it wipes the login
 * manager's flags and session fields and the cached auth data, and finally cancels launcher levels
 * 2 and 3. The fields are set at construction and read once in run, so one instance carries one
 * kick event.
 */
package app.sky2;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.util.LiteCache;

import app.base.activity.LauncherScheduler;
import sky.client.SkyClient;
import host.EngineListener;
import app.login3.LoginLogger;
import app.login3.LoginManager;
import app.login3.LoginSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class KickedOutTask implements Runnable {
    public final SkyProcessor processor;
    public final int type;
    public final int code;
    public final SkyClient client;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor skyProcessor = this.processor;
        int type = this.type;
        int code = this.code;
        SkyClient manager = this.client;
        Objects.requireNonNull(skyProcessor);
        LoginLogger.logMessage("onKickedOut 被踢出登录，来自type = " + type + " code=" + code);
        // Listeners are called before any state below is cleared, so during onResult and
        // onProgress the session still holds its user id and token.
        Iterator<EngineListener> it = skyProcessor.listeners.iterator();
        while (it.hasNext()) {
            EngineListener next = it.next();
            next.onResult(manager);
            next.onProgress(type, code);
        }
        skyProcessor.handler.removeCallbacks(skyProcessor.awakeRunnable);
        skyProcessor.terminateSession();
        LoginManager loginManager = skyProcessor.loginController;
        loginManager.loginPending = false;
        loginManager.loggedIn = false;
        // loginState is set to -2 together with clearing both flags; nothing in this method sets
        // it back.
        loginManager.loginState = -2;
        LoginSession session = loginManager.session;
        session.userId = -1;
        session.token = null;
        session.sessionId = null;
        session.loginMeta = null;
        LiteCache.deleteCache("login_auth_data");
        Logger.INSTANCE.log("sky_connect", " >>> 登出");
        skyProcessor.rateLimiter.reportNetworkEvent("SKY", -100);
        LauncherScheduler launcherScheduler = LauncherScheduler.INSTANCE;
        Logger.INSTANCE.log("appLauncher", " 取消初始化 level=2 移除LEVEL_2, LEVEL_3任务");
        // The first argument is an empty list and the second holds levels 2 and 3, matching the
        // log line above.
        launcherScheduler.runAndRemove(new ArrayList(), CollectionsKt.arrayListOf(2, 3));
    }

    public KickedOutTask(SkyProcessor skyProcessor, int type, int code, SkyClient manager) {
        this.processor = skyProcessor;
        this.type = type;
        this.code = code;
        this.client = manager;
    }
}
