/*
 * SendThread runs tasks in the background on a worker HandlerThread owned by a singleton. post
 * goes through the instance lock into postDelayed, which makes sure a live worker exists and then
 * hands it the task. If dispatch fails, the worker is dropped, and the next post creates a new
 * one. Tasks run one at a time on the worker's looper, each wrapped in SafeRunnable2.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class SendThread extends HandlerThread {
    public static final int DEFAULT_FLAGS;
    public WorkerThread2 worker;

    public static final class Holder {
        public static final SendThread instance = new SendThread();
    }

    /**
     * Takes the same monitor that the synchronized postDelayed takes, so posts from different
     * threads are serialized.
     */
    public static void post(Runnable task)
    {
        SendThread instance = SendThread.Holder.instance;
        synchronized (instance)
        {
            instance.postDelayed(task, 0L);
        }
    }

    /**
     * Clearing worker after an exception forces ensureWorker to build a fresh one on the next
     * post.
     */
    public final synchronized void postDelayed(Runnable task, long delayMillis)
    {
        try
        {
            ensureWorker();
            WorkerThread2.dispatch(this.worker, task, delayMillis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.worker = null;
        }
    }

    /**
     * Replaces the worker when none exists or its thread has ended. Any failure while starting it
     * is printed, and the unstarted worker stays assigned.
     */
    public final synchronized void ensureWorker()
    {
        if ((this.worker == null) || (!this.worker.isAlive()))
        {
            WorkerThread2 newWorker = new WorkerThread2();
            this.worker = newWorker;
            synchronized (newWorker)
            {
                try
                {
                    newWorker.startHandler();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private SendThread()
    {
        super("CosmosSendThread");
    }

    
    public static class WorkerThread2 extends HandlerThread {
    	
        public volatile Handler handler = null;

        public WorkerThread2()
        {
            super("CosmosSendThread_WORK");
        }

        /**
         * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
         * handler is ready once this returns.
         */
        public final synchronized void startHandler()
                throws IllegalThreadStateException {
            if (!isAlive()) {
                start();
                this.handler = new Handler(getLooper());
            }

        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Posts only when the handler exists; otherwise the task is not queued. A zero delay uses
         * post, and any other delay uses postDelayed.
         */
        public static void dispatch(SendThread.WorkerThread2 worker, Runnable task, long delayMillis) {
            synchronized (worker) {
                if (worker.handler != null) {
                    Runnable safeRun =  new SafeRunnable2(task);
                    if (delayMillis == 0L) {
                        worker.handler.post(safeRun);
                    } else {
                        worker.handler.postDelayed(safeRun, delayMillis);
                    }
                }
            }
        }
    }

    static
    {
        DEFAULT_FLAGS = 0;
    }
}
