package app.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class SendThread extends HandlerThread {
    public static final int DEFAULT_FLAGS;
    public WorkerThread2 worker;

    public static final class Holder {
        public static final SendThread instance = new SendThread();
    }

    public static void post(Runnable paramRunnable)
    {
        SendThread instance = SendThread.Holder.instance;
        synchronized (instance)
        {
            instance.postDelayed(paramRunnable, 0L);
        }
    }

    public final synchronized void postDelayed(Runnable paramRunnable, long paramLong)
    {
        try
        {
            ensureWorker();
            WorkerThread2.dispatch(this.worker, paramRunnable, paramLong);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            this.worker = null;
        }
    }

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
                catch (Exception localException)
                {
                    localException.printStackTrace();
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
            } catch (Exception localException) {
                localException.printStackTrace();
            }

        }

        public static void dispatch(SendThread.WorkerThread2 paramWorkerThread2, Runnable paramRunnable, long paramLong) {
            synchronized (paramWorkerThread2) {
                if (paramWorkerThread2.handler != null) {
                    Runnable safeRun =  new SafeRunnable2(paramRunnable);
                    if (paramLong == 0L) {
                        paramWorkerThread2.handler.post(safeRun);
                    } else {
                        paramWorkerThread2.handler.postDelayed(safeRun, paramLong);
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
