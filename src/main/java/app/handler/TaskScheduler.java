/*
 * A single shared scheduler that posts numbered Message objects to a handler on the main looper
 * and hands each one to the callback registered through init. Before queueing, sendMessageDelayed
 * wraps the message's obj in a MessageWrapper, which resolves the weak callback reference at send
 * time. SchedulerHandler later unwraps it, puts the payload back into msg.obj and calls that
 * callback on the main thread. LockNode and CleanupRunnable form a doubly linked list whose
 * unlinking is guarded by the scheduler's lock.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskScheduler {

    /**
     * Shared with the LockNode made in the constructor, so every link change on that node is made
     * under this one lock.
     */
    public Lock lock = new ReentrantLock();

    /**
     * A node in a doubly linked list. Its cleanup task holds only weak references, so the task
     * does not keep the node reachable.
     */
    public static class LockNode {

        public Lock lock;
        public final CleanupRunnable cleanup;
        public LockNode prev;
        public LockNode next;

        public LockNode(Lock lock, Runnable runnable) {
            this.lock = lock;
            this.cleanup = new CleanupRunnable(new WeakReference<>((Runnable) null), new WeakReference<>(this));
        }
    }

    public static final class CleanupRunnable implements Runnable {
        private final WeakReference<Runnable> runnableReference;
        private final WeakReference<LockNode> nodeReference;

        /**
         * Unlinks the node under its lock and clears both of its links, then runs the wrapped
         * runnable. Each step is skipped if its weak reference has been cleared. For example,
         * running B's cleanup on A<->B<->C leaves A<->C, and B is left unlinked.
         */
        public void run() {
            Runnable runnable = this.runnableReference.get();
            LockNode node = this.nodeReference.get();
            if (node != null) {
                node.lock.lock();

                try {
                    // unlink the node from its neighbours
                    LockNode next = node.next;
                    if (next != null) {
                        next.prev = node.prev;
                    }

                    if (node.prev != null) {
                        LockNode prev = node.prev;
                        prev.next = next;
                    }

                    node.next = null;
                    node.prev = null;
                } finally {
                    node.lock.unlock();
                }
            }

            if (runnable != null) {
                runnable.run();
            }

        }

        public CleanupRunnable(WeakReference<Runnable> runnableReference, WeakReference<LockNode> nodeReference) {

            this.runnableReference = runnableReference;
            this.nodeReference = nodeReference;
        }
    }

    public SchedulerHandler handler;

    /**
     * Static, so one callback serves every send. Calling init again changes later sends only,
     * because each queued wrapper already holds the callback it resolved.
     */
    public static WeakReference<TaskScheduler.MessageHandler> callbackReference;

    /**
     * Must run before the first send, because MessageWrapper calls get() on this reference. It
     * returns the holder's instance, which is created on first access.
     */
    public static TaskScheduler init(TaskScheduler.MessageHandler callback) {
        callbackReference = new WeakReference<>(callback);
        return InstanceHolder.INSTANCE;
    }

    public boolean sendMessage(int what) {
        return this.sendMessageDelayed(what, 0L);
    }

    /**
     * The delay is in milliseconds from now. The result is the handler's: false when the message
     * could not be queued.
     */
    public boolean sendMessageDelayed(int what, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        // The callback is fixed here and held strongly by the wrapper until delivery, even if the
        // weak reference is cleared later.
        message.obj = new TaskScheduler.MessageWrapper(callbackReference, message.obj);
        return this.handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Private so that InstanceHolder's static field is the only instance. The JVM creates it once,
     * on first use of the holder.
     */
    private TaskScheduler() {
        new LockNode(this.lock, (Runnable) null);
        this.handler = new TaskScheduler.SchedulerHandler(this);
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }

    public static class MessageWrapper {
        public MessageHandler callback;
        public Object payload;

        public MessageWrapper(WeakReference<TaskScheduler.MessageHandler> callback, Object payload) {
            this.callback = (TaskScheduler.MessageHandler) callback.get();
            this.payload = payload;
        }
    }

    public static class SchedulerHandler extends Handler {
        public WeakReference<TaskScheduler> ownerReference;

        public SchedulerHandler(TaskScheduler owner) {
            // Bound to the main looper, so callbacks always run on the main thread, whatever
            // thread sent the message.
            super(Looper.getMainLooper());
            this.ownerReference = new WeakReference<>(owner);
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
        }

        /**
         * If the owner has been collected, requireNonNull throws and the message is dropped after
         * its stack trace is printed. The same happens for a message whose obj is not a
         * MessageWrapper. msg.obj is restored before the callback runs, so the callback sees the
         * original payload.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskScheduler owner = ownerReference.get();

            try {
                Objects.requireNonNull(owner);
                TaskScheduler.MessageWrapper messageWrapper = (TaskScheduler.MessageWrapper) msg.obj;
                msg.obj = messageWrapper.payload;
                if (messageWrapper.callback != null) {
                    messageWrapper.callback.handleMessage(msg);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static class InstanceHolder {
        public static TaskScheduler INSTANCE = new TaskScheduler();
    }
}
