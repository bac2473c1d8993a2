/*
 * Debug logging for the time manager, written through Log.d only while the private enabled flag is
 * true.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager

import android.util.Log

/**
 *@Description: log
 */
object TimeLogger {
    var tag = "TimeManager"
        private set
    private var enabled = false

    fun log(tag: String, msg: String) {
        if (!enabled) {
            return
        }
        Log.d(tag, msg)
    }
}
