// Stand-in for ByteX's thread pool factory (com.ss.android.ugc.bytex.pthread.base), which no registry serves: hands out real java.util.concurrent pools.
package com.ss.android.ugc.bytex.pthread.base;

import com.ss.android.ugc.bytex.pthread.base.proxy.PThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class PThreadExecutorsUtils {

    private PThreadExecutorsUtils() {
    }

    /** Same shape as Executors.newCachedThreadPool(threadFactory). */
    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        return new PThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory);
    }
}
