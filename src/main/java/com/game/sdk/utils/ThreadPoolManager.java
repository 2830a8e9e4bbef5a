/*
 * Runs background Runnables on one process-wide fixed-size pool, reached through a lazily created
 * singleton, so every addTask call queues onto the same executor and nothing here shuts it down.
 */
package com.game.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fixed thread pool for background work (e.g. the Alipay call).
 */
public class ThreadPoolManager {
    /**
     * Never fewer than two threads: a single-core device gets 2, an 8-core device gets 8.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile ThreadPoolManager sInstance;

    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        mExecutor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void addTask(Runnable task) {
        mExecutor.execute(task);
    }
}
