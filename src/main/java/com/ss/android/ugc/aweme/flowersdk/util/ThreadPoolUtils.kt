/*
 * Lazily creates one shared scheduled executor with a single named thread. Kotlin's default lazy
 * is synchronized, so concurrent first callers get the same instance.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

object ThreadPoolUtils {

    private val scheduledExecutor = lazy {
        ScheduledThreadPoolExecutor(1).apply {
            maximumPoolSize = 1
            threadFactory = ThreadFactory { Thread(it).apply { name = "ThreadPoolUtils" } }
            setKeepAliveTime(15L, TimeUnit.SECONDS)
            // The thread ends after 15 idle seconds and is recreated for the next task.
            allowCoreThreadTimeOut(true)
        }
    }

    fun getScheduledExecutor(): ScheduledExecutorService = scheduledThreadPoolExecutor()

    private fun scheduledThreadPoolExecutor(): ScheduledThreadPoolExecutor {
        return scheduledExecutor.value
    }

}
