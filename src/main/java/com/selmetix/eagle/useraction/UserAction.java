/*
 * Batches user-action records, saves the unsent queue to cache and uploads batches as binary
 * packets. saveActions reloads the queue, appends new records and, once enough are queued and no
 * batch is outstanding, moves them into sendingActions and calls sendActions. The reply callbacks
 * then either drop the outstanding batch (onSkyEvent, reached through SkyUserAction) or fold it
 * back into pendingActions (onSkyStatusCode), and both reopen readyToFlush. trackEvent hands work
 * to a single-threaded executor, so those tasks run one at a time.
 */
package com.selmetix.eagle.useraction;

import androidx.annotation.NonNull;

import app.base.WindApp;
import app.protocol.codec.SkyCallbackData;
import app.protocol.codec.SkyPacket;
import app.net.packet.PacketStream;
import app.sky2.ValueHolder;
import app.useraction.task.CrashHandler;
import app.useraction.task.SingleActionTask;
import app.util2.DateFormatHelper;
import app.util2.StringUtils;

import com.selmetix.eagle.useraction.SkyUserAction.ParamItem;
import com.selmetix.eagle.useraction.SkyUserAction.UserActionData;
import com.selmetix.init.config.IKeyValLocalCache;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.util.LiteCache;

import app.sky.callback.SkyStatusListener;

import app.login.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class UserAction implements SkyStatusListener {
    /**
     * With one worker thread, tasks queued here never run at the same time as each other.
     */
    public final static ExecutorService executor = Executors.newSingleThreadScheduledExecutor(new CustomThreadFactory("UserAction", Thread.NORM_PRIORITY));
    public static final class InstanceHolder {
        public static final UserAction INSTANCE = new UserAction();
    }

    public Vector<UserActionData> pendingActions;
    public Vector<UserActionData> sendingActions;
    /**
     * True when no batch is waiting for a reply. It is cleared when a batch is sent, and set again
     * by either callback, by a forced flush at 30 records, or when the connection is unavailable.
     */
    public boolean readyToFlush;

    private UserAction() {
        this.readyToFlush = true;
    }

    @Override
    public void onSkyStatusCode(int disconnect, int connectionLost) {
        // Puts the outstanding batch back at the end of the queue and saves it, so it goes out
        // again with a later batch.
        readyToFlush = true;
        pendingActions.addAll(sendingActions);
        LogUtil.saveUserActions(UserAction.this.pendingActions);
    }

    @Override
    public void onSkyEvent(SkyCallbackData callbackData) {
        // The sent batch is acknowledged here, so only pendingActions is saved and the in-flight
        // copy is dropped.
        LogUtil.saveUserActions(pendingActions);
        this.readyToFlush = true;
        sendingActions.clear();
    }

    public final UserActionData buildActionData(String action, ParamItem[] params) {
        UserActionData userActionData = new UserActionData();
        userActionData.Action = action;
        String now = DateFormatHelper.getInstance().formatNow("yyyy-MM-dd");
        String timePart = DateFormatHelper.getInstance().formatNow("HHmmss");
        // Takes the two-digit year, month and day from yyyy-MM-dd (characters 2-3, 5-6 and 8-9)
        // and appends HHmmss, giving a 12-digit yyMMddHHmmss number, or 0 if it fails to parse.
        userActionData.ActionTime = StringUtils.parseLongOrDefault(now.substring(2, 4) + now.substring(5, 7) + now.substring(8, 10) + timePart, 0L);
        userActionData.TerminalType = WindApp.getModuleHub().getTerminalType();
        // The array is one longer than params so that an os=android entry always ends it. Two
        // params give three items, and a null or empty params array gives just [os=android].
        ParamItem[] paramItems;
        if (params == null) {
            paramItems = new ParamItem[1];
        } else {
            paramItems = new ParamItem[params.length + 1];
        }

        if (params != null && params.length > 0) {
            System.arraycopy(params, 0, paramItems, 0, paramItems.length - 1);
            paramItems[paramItems.length - 1] = new ParamItem("os", "android");
        } else {
            paramItems[0] = new ParamItem("os", "android");
        }
        userActionData.Params = paramItems;
        return userActionData;
    }

    /**
     * Extending AtomicLong gives the factory its own counter, so the executor's threads are named
     * UserAction0, UserAction1 and so on.
     */
    public static final class CustomThreadFactory extends AtomicLong implements ThreadFactory {

        public static final int DEFAULT_ZERO = 0;
        /**
         * Needed because AtomicLong is Serializable.
         */
        private static final long serialVersionUID = -9209200509960368598L;
        private final String namePrefix;
        private final int priority;
        private final boolean isDaemon;

        public CustomThreadFactory(String name, int priority) {
            this(name, priority, false);
        }

        public CustomThreadFactory(String namePrefix, int priority, boolean daemon) {
            this.namePrefix = namePrefix;
            this.priority = priority;
            this.isDaemon = daemon;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            String name = namePrefix + getAndIncrement();
            Thread ret = new Thread(r, name) {
                @Override
                public void run() {
                    // Throwables from the task are caught and logged here, so they do not reach
                    // the uncaught-exception handler set below.
                    try {
                        super.run();
                    } catch (Throwable e) {
                        LogUtil.logError("ThreadFactory", "Request threw uncaught throwable", e);
                    }
                }
            };
            ret.setDaemon(isDaemon);
            ret.setUncaughtExceptionHandler(CrashHandler.INSTANCE);
            ret.setPriority(priority);
            return ret;
        }
    }

    public final void saveActions(List<UserActionData> actionDataList) {
        try {
            if (LogUtil.getLocalCache() == null) {
                LogUtil.setLocalCache(WindApp.getServiceOrNull(IKeyValLocalCache.class));
            }
            IKeyValLocalCache keyValLocalCache = LogUtil.getLocalCache();
            if (keyValLocalCache != null) {
                // The queue is reloaded from cache on every call, so records saved earlier are
                // kept together with the new ones.
                pendingActions = keyValLocalCache.getCacheObject("FUNCTION_ID", Vector.class);
            } else {
                pendingActions = (Vector<UserActionData>) LiteCache.getCacheObject("FUNCTION_ID", Vector.class);
            }
            if (pendingActions == null) {
                pendingActions = new Vector<>();
            }
            pendingActions.addAll(actionDataList);
            // With no connection, the queue is only saved, and readyToFlush is reopened for the
            // next call.
            if (!SkyProcessor.Holder.INSTANCE.isAvailable()) {
                LogUtil.saveUserActions(pendingActions);
                readyToFlush = true;
                return;
            }
            // At 30 queued records a send is forced, even if the previous batch has had no reply.
            // Below that, batches of 10 or more go out only when readyToFlush is true; for
            // example, 12 records queued while a batch is outstanding are just saved.
            if (pendingActions.size() >= 30) {
                readyToFlush = true;
            }
            if (pendingActions.size() >= 10 && readyToFlush) {
                // Cloning before the clear keeps the batch so onSkyStatusCode can requeue it; the
                // queue saved after this point no longer holds those records.
                sendingActions = (Vector<UserActionData>) pendingActions.clone();
                readyToFlush = false;
                pendingActions.clear();
                sendActions(sendingActions);
            }
            LogUtil.saveUserActions(pendingActions);
        } catch (Throwable e) {
            // Any failure is printed and swallowed, so callers never see an exception.
            e.printStackTrace();
        }
    }

    @Deprecated
    public synchronized void trackEvent(final String action, final ParamItem... params) {
        executor.execute(new SingleActionTask(UserAction.this, action, params));
    }

    /**
     * Returns the request id from sendMessage, or -1 for a null or empty list.
     */
    public int sendActions(Vector<UserActionData> data) {
        int requestId = -1;
        if (data != null && data.size() > 0) {
            if (data.size() > 0) {
                PacketStream packet = new PacketStream();
                try {
                    // Layout: the record count as a short. Each record follows as a -1 marker,
                    // time, action and terminal type, then a short count of non-null params, each
                    // param preceded by a -1 marker.
                    packet.writeShort((short) data.size());
                    for (UserActionData item : data) {
                        packet.writer.write(-1);
                        packet.writeLong(item.ActionTime);
                        packet.writeShortString(item.Action);
                        packet.writeShortString(item.TerminalType);
                        if (item.Params == null || item.Params.length == 0) {
                            packet.writeShort((short) 0);
                        } else {
                            // Counting non-null items first keeps the written count equal to the
                            // pairs that follow: [a, null, os] writes 2.
                            short count = 0;
                            for (ParamItem p : item.Params) {
                                if (p != null) {
                                    ++count;
                                }
                            }
                            packet.writeShort(count);
                            for (int i = 0; i < item.Params.length; ++i) {
                                if (item.Params[i] != null) {
                                    packet.writer.write(-1);
                                    packet.writeShortString(item.Params[i].ParamName);
                                    packet.writeShortString(item.Params[i].ParamValue);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // After an IOException, the partly written body is still sent.
                    e.printStackTrace();
                }

                SkyUserAction userActionReceiver = new SkyUserAction(UserAction.this);
                SkyPacket skyPacket = new SkyPacket();
                skyPacket.appClass = 1010;
                skyPacket.commandId = 850;
                skyPacket.body = packet.toByteArray();
                skyPacket.bodysize = skyPacket.body.length;
                // The reply goes to SkyUserAction, which calls onSkyEvent on this instance.
                skyPacket.receive = userActionReceiver;
                ValueHolder holder = new ValueHolder();
                // The log label lists each action followed by a slash, e.g. actions login and pay
                // give "ACTION：login/pay/".
                holder.value = "ACTION：";
                for (UserActionData d : data) {
                    holder.value += (d.Action + "/");
                }
                skyPacket.skylog = holder;
                requestId = SkyProcessor.Holder.INSTANCE.sendMessage(skyPacket, false, 0, 10000);
            }
        }
        return requestId;
    }
}
