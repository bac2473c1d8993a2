// Stand-in for the maker's common utility library (com.bytedance.common.utility), which no registry serves: shared thread pools, real executors.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TTExecutors {
    private static volatile ScheduledExecutorService scheduled;

    private TTExecutors() {
    }

    public static ScheduledExecutorService getScheduledThreadPool() {
        if (scheduled == null) {
            synchronized (TTExecutors.class) {
                if (scheduled == null) {
                    final AtomicInteger n = new AtomicInteger();
                    scheduled = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "tt-scheduled-" + n.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return scheduled;
    }
}
