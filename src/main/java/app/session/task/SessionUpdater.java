/*
 * Keeps a Sky session alive and turns update replies into result codes. keepAliveTask sends an
 * update request every 300,000 ms while the client is ready. updateSession sends one request and,
 * on the UI thread, makes the given callback pending. onUpdateSessionResponse maps each reply to
 * 0, 100020 or 100021 and hands the code to that callback through CallbackInvokeTask. A kicked or
 * expired reply sets expired, which ends keepAliveTask.
 */
package app.session.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.request.UpdateSessionNewRequest;
import com.selmetix.sky.api.protocol.response.UpdateSessionNewResponse;

import app.callback3.ResultCallback;
import app.marker.Marker;
import app.sky2.ValueHolder;
import sky.client.SkyClient;
import sky.engine.tasks.EngineFlags;

/**
 * 会话状态更新器
 * 每隔 5 分钟发送一次会话更新请求
 */
public class SessionUpdater implements Marker {
    public final SkyClient session;
    @Nullable
    public static String sessionId;
    public static long lastUpdateTime;
    public boolean expired;
    @Nullable
    public ResultCallback<Integer> pendingCallback;

    public SessionUpdater(SkyClient session) {
        this.session = session;
    }

    public void onUpdateSessionResponse(SkyMessage message) {
        UpdateSessionNewResponse response = new UpdateSessionNewResponse();
        response.unSerialize(message.getSerializedData(), message.getLength());
        // The kick check wins over the expiry check when a reply reports both.
        if (response.isKicked()) {
            if (session.listener != null) {
                session.listener.onResult(session);
            }
            expired = true;
            SkyProcessor.getSkyHandler().postDelayed(new SessionTerminateTask(this), 100L);
            postResult(100020);
        } else if (response.isSessionExpired()) {
            expired = true;
            // 会话过期日志
            Logger.INSTANCE.d("sky_connect", "UpdateSessionThread--sessionExpired--onUpdateSession");
            SkyProcessor.getSkyHandler().post(new SessionExpiredTask(session));
            postResult(100021);
        } else {
            postResult(0);
        }
    }

    /**
     * Runs on the UI thread, the same thread CallbackAssignTask writes on, so the pending callback
     * is only touched from one thread.
     */
    public final void postResult(int resultCode) {
        ThreadUtils.runOnUiThread(new CallbackInvokeTask(this, resultCode));
    }

    public void updateSession(@Nullable final ResultCallback<Integer> callback) {
        UpdateSessionNewRequest request = new UpdateSessionNewRequest();
        String sessionId = session.sessionKey;
        // An empty or null session key sends nothing and never stores the callback, so that
        // callback is never invoked.
        if (!TextUtils.isEmpty(sessionId)) {
            SessionUpdater.sessionId = sessionId;
            lastUpdateTime = System.currentTimeMillis();
            request.skylog = new ValueHolder("session检测");
            request.setSessionId(sessionId);
            request.setClientIp(session.getServerHost());
            request.doMakeRequest();
            // 发送更新session日志
            Logger.INSTANCE.d("sky_connect", "sendUpdateSessionRequest sessionId:" + sessionId);
            session.sendMessage(request, EngineFlags.longConnectionClosed, 0xFFFFFC73);
            // The callback is stored after the send; a reply's code reaches it only if its invoke
            // task runs after this assignment.
            ThreadUtils.runOnUiThread(new CallbackAssignTask(this, callback));
        }
    }

    /**
     * Stops for good once expired is set or an exception escapes before re-posting; otherwise it
     * re-posts every 300,000 ms even when the client is not ready.
     */
    public final Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (expired) return;
                if (session.isReady()) {
                    // A null callback also clears any callback still pending from an earlier
                    // updateSession.
                    updateSession(null);
                }
                SkyProcessor.getSkyHandler().postDelayed(this, 300000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
