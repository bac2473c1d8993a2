/*
 * Lets callers on any thread run UI work on the main thread, skipping the post when they are
 * already on it.
 */
package com.bytedance.ug.sdk.luckydog.base.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread: at once when already there, else posted to the main looper.
 */
object MainThreadPoster {

    /**
     * Created on the first post from a background thread; main-thread calls never touch it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
