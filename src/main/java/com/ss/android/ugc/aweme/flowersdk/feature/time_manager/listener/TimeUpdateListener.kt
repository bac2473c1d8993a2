/*
 * Declares a time-updated hook and a nested Callback for ready, time-changed, stop and finish
 * events.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener

interface TimeUpdateListener {
    interface Callback {
        fun onFinish()

        fun onReady()

        fun onStop()

        fun onTimeChanged(time: Long)
    }

    fun onTimeUpdated()
}
