/*
 * Gates debug messages: they reach Logcat only while enabled is true, and it starts false.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time

import android.util.Log

object TimeLog {
    private var enabled = false
    val tag = "TimeManager"

    fun log(tag: String, msg: String) {
        if (enabled) {
            Log.d(tag, msg)
        }
    }
}
