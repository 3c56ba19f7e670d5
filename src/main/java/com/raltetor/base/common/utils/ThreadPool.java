package com.raltetor.base.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads.
 */
public class ThreadPool {

    private static final int THREAD_COUNT = 5;
    private static ExecutorService multipleThreadPool;

    private ThreadPool() {
    }

    /** One pool of {@link #THREAD_COUNT} threads for the whole process, made on first use. */
    public static synchronized ExecutorService getMultipleThreadPool() {
        if (multipleThreadPool == null) {
            multipleThreadPool = Executors.newFixedThreadPool(THREAD_COUNT);
        }
        return multipleThreadPool;
    }
}
