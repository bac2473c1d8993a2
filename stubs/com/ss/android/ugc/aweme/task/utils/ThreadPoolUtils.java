// Stand-in for the host app's task thread helpers (com.ss.android.ugc.aweme.task.utils), which no registry serves: runs work on one background executor thread.
package com.ss.android.ugc.aweme.task.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolUtils {

    private static final ExecutorService TASK_EXECUTOR;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread thread = new Thread(r, "task-thread");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        TASK_EXECUTOR = executor;
    }

    private ThreadPoolUtils() {
    }

    public static void runOnTaskThread(Runnable runnable) {
        TASK_EXECUTOR.execute(runnable);
    }
}
