/*
 * Runs scan tasks on a thread pool of 3 core threads and up to 6 threads, with a work queue that
 * holds 6 tasks. Tasks submitted while the queue is full are dropped, and tasks the pool rejects
 * are only logged.
 */
package app.qr.scan;

import app.login.util.LogUtil;
import app.text.StringUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanExecutor {
    /**
     * The capacity of 6 is repeated in submit's check, so the two must change together.
     */
    public BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(6);
    public TimeUnit unit = TimeUnit.SECONDS;
    public ThreadPoolExecutor executor;

    public ScanExecutor() {
        RejectedExecutionHandler rejectedHandler = new RejectPolicy();
        ThreadFactory threadFactory = new ThreadNamer();
        executor = new ThreadPoolExecutor(3, 6,
                30L, unit, workQueue, threadFactory, rejectedHandler);
        // The three core threads start here, before any task is submitted.
        executor.prestartAllCoreThreads();
    }

    public class ThreadNamer implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named my-thread-1, my-thread-2 and so on, with the count kept per
            // ThreadNamer.
            Thread th = new Thread(r, StringUtils.newBuilder("my-thread-")
                    .append(threadCount.getAndIncrement()).toString());
            LogUtil.logDebug("test", th.getName() + " has been created");
            return th;
        }
    }

    public class RejectPolicy implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The rejected task is dropped, and only a log line records it.
            LogUtil.logDebug("test", " rejected");
        }
    }

    public void submit(Runnable runnable) {
        // 队列已满时直接丢弃
        if (workQueue.size() == 6) {
            LogUtil.logDebug("test", "队列已经满");
            return;
        }
        executor.execute(runnable);
    }


}
