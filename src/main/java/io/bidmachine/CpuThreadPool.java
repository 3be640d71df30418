/*
 * Provides a process-wide, fixed-size thread pool through get(), created on first use with twice
 * the processor count as its thread count; the public constructor can also build separate pools of
 * any fixed size.
 */
package io.bidmachine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CpuThreadPool extends ThreadPoolExecutor {

    private static volatile CpuThreadPool instance;

    public static CpuThreadPool get() {
        // Double-checked locking: the volatile field lets other threads see the finished pool
        // without locking on every call.
        if (instance == null) {
            synchronized (CpuThreadPool.class) {
                if (instance == null) {
                    final int cpuCount = Runtime.getRuntime().availableProcessors();
                    // Example: 4 processors give 8 threads.
                    final int cpuThreadCount = cpuCount * 2;
                    instance = new CpuThreadPool(cpuThreadCount);
                }
            }
        }
        return instance;
    }


    public CpuThreadPool(int threadCount) {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past threadCount and extra tasks wait instead of being rejected.
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
