/*
 * Tracks the previous offset and estimated server time, and notifies listeners when the offset
 * grows by more than one minute between two updates. TimeCalculator calls update after each
 * accepted server response.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager

import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.event.TimeJumpEvent
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener.TimeJumpListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 *@Description: 时间跳变侦测器。在计算器中维护上次返回的时间和本地时间的差值，每次服务端返回时结合服务端返回的时间和本地基准时间这两个字段，计算出差值的变化。如果差值变化超过 1 分钟，则认为发生时间跳变
 */
class TimeJumpDetector {
    private var lastCalculateTime: Long = 0
    private var lastTimeInterval: Long = 0
    private val threshold = TimeUnit.MINUTES.toMillis(1)
    private val listeners = CopyOnWriteArrayList<TimeJumpListener>()

    fun update(newLastCalculateTime: Long, newTimeInterval: Long) {
        val oldLastCalculateTime = lastCalculateTime
        val oldTimeInterval = lastTimeInterval

        // State is replaced before the check, so the next comparison always measures against this
        // update.
        lastCalculateTime = newLastCalculateTime
        lastTimeInterval = newTimeInterval

        val timeDiff = newTimeInterval - oldTimeInterval

        TimeLogger.log(
            TimeLogger.tag,
            "oldLastCalculateTime: $oldLastCalculateTime, newLastCalculateTime: $newLastCalculateTime, oldTimeInterval: $oldTimeInterval, newTimeInterval: $newTimeInterval"
        )

        // The first update, with no prior positive offset, never fires, and only forward jumps
        // count; e.g. a change from offset 48,800 to 120,000 gives a diff of 71,200, which exceeds
        // 60,000.
        if (oldTimeInterval <= 0 || timeDiff <= threshold) {
            return
        }

        listeners.forEach {
            it.onTimeJump(TimeJumpEvent(oldLastCalculateTime, newLastCalculateTime, timeDiff))
        }
    }
}
