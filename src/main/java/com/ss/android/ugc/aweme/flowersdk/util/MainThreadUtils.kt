/*
 * Posts runnables to the main looper through one shared Handler and reports whether the caller is
 * on that looper.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import android.os.Handler
import android.os.Looper

object MainThreadUtils {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
