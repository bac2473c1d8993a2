/*
 * Provides one lazily created scheduled executor with a single worker, shared by every caller of
 * executor, so submitted tasks run one at a time. Its worker thread may exit after 15 seconds
 * idle. The pool then creates a new one through ThreadPoolUtilsThreadFactory when work next
 * arrives.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import com.ss.android.ugc.bytex.pthread.base.proxy.PThreadScheduledThreadPoolExecutor
import com.ss.android.ugc.bytex.pthread.base.proxy.PthreadThread
import com.ss.android.ugc.bytex.thread_rename.base.DefaultThreadFactory
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

object ThreadPoolUtils2 {
    private val mSingleThreadPool: ScheduledThreadPoolExecutor by lazy {
        val executor: ScheduledThreadPoolExecutor =
            PThreadScheduledThreadPoolExecutor(1, DefaultThreadFactory("ThreadPoolUtils\$mSingleThreadPool\$2"))
        executor.maximumPoolSize = 1
        // Replaces the factory passed to the constructor, so new threads come from
        // ThreadPoolUtilsThreadFactory and not from DefaultThreadFactory.
        executor.threadFactory = ThreadPoolUtilsThreadFactory
        executor.setKeepAliveTime(15L, TimeUnit.SECONDS)
        // Makes the 15-second keep-alive apply to the single core thread too; otherwise that
        // thread would stay alive while idle.
        executor.allowCoreThreadTimeOut(true)
        executor
    }

    val executor: ScheduledExecutorService
        get() {
            return singleThreadPool
        }

    private val singleThreadPool: ScheduledThreadPoolExecutor
        get() {
            return mSingleThreadPool
        }

    private object ThreadPoolUtilsThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            val thread: Thread = PthreadThread(runnable, "ThreadPoolUtils\$mSingleThreadPool\$2\$1\$1")
            // Overrides the name passed to the constructor, so each worker shows up as
            // ThreadPoolUtils.
            thread.setName("ThreadPoolUtils")
            return thread
        }
    }
}
