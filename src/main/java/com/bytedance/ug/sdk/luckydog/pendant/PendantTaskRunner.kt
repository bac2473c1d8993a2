/*
 * Posts every task, even one sent from the main thread, so no task runs inline and the main looper
 * keeps submission order.
 */
package com.bytedance.ug.sdk.luckydog.pendant

import android.os.Handler
import android.os.Looper

/**
 * Runs the pendant's view tasks on the main thread, one after another in the order they were
 * submitted.
 */
object PendantTaskRunner {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runTask(task: () -> Unit) {
        mainHandler.post { task() }
    }
}
