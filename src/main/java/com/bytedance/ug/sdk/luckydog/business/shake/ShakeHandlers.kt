/*
 * Provides shared handlers: one bound to the main looper, and one bound to a single background
 * thread named shake_detector_executor.
 */
package com.bytedance.ug.sdk.luckydog.business.shake

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

object ShakeHandlers {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The worker thread is started only on the first getWorker call; the synchronized lazy means
     * concurrent callers share one thread.
     */
    private val workerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createWorkerHandler() }

    fun getMainHandler(): Handler = mainHandler

    fun getWorker(): Handler = workerLazy.value

    private fun createWorkerHandler(): Handler {
        val worker = HandlerThread("shake_detector_executor")
        worker.start()
        return Handler(worker.looper)
    }
}
