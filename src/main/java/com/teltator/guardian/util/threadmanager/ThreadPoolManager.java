/*
 * Creates two executors lazily behind a thin proxy: a fixed pool of four threads, and one thread
 * that runs its tasks one at a time in the order they arrive. The getters are synchronized, so
 * concurrent first calls still create only one executor each. Tasks go straight to execute, so no
 * result or exception comes back to the caller.
 */
package com.teltator.guardian.util.threadmanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads: a pool for ordinary work and a single thread for start-up work.
 */
public class ThreadPoolManager {
    private static ThreadPoolProxy normalThreadPoolProxy;
    private static ThreadPoolProxy sendStaticThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            // When all four threads are busy, further tasks wait in the pool's queue.
            normalThreadPoolProxy = new ThreadPoolProxy(Executors.newFixedThreadPool(4));
        }
        return normalThreadPoolProxy;
    }

    public static synchronized ThreadPoolProxy getSendStaticThreadPoolProxy() {
        if (sendStaticThreadPoolProxy == null) {
            sendStaticThreadPoolProxy = new ThreadPoolProxy(Executors.newSingleThreadExecutor());
        }
        return sendStaticThreadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ExecutorService executor;

        ThreadPoolProxy(ExecutorService executor) {
            this.executor = executor;
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }
    }
}
