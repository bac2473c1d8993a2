/*
 * Runs tasks on the main thread through a Handler bound to the main Looper, and checks whether the
 * caller is on it.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
