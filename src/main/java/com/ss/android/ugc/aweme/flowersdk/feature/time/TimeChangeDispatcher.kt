/*
 * Remembers the offset from the previous sample and gives TimeChangeListener instances a
 * TimeJumpEvent when the offset grows by more than one minute between consecutive calls.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time

import com.ss.android.ugc.aweme.flowersdk.feature.time.listener.TimeChangeListener
import com.ss.android.ugc.aweme.flowersdk.feature.timejump.event.TimeJumpEvent
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class TimeChangeDispatcher {
    private var timeInterval: Long = 0
    private var lastCalculateTime: Long = 0

    /**
     * 1min
     */
    private val intervalThreshold = TimeUnit.MINUTES.toMillis(1)

    /**
     * 监听器列表，使用线程安全的容器
     */
    private val listeners: CopyOnWriteArrayList<TimeChangeListener> =
        CopyOnWriteArrayList()

    /**
     * The fields here are unsynchronized. The shown caller invokes this method inside the
     * synchronized ServerTimeCalculator.updateServerTime.
     */
    fun recordCalculation(newLastTime: Long, newTimeInterval: Long) {
        // 记录旧值
        val oldLastTime = lastCalculateTime
        val oldTimeInterval = timeInterval

        // 新的值替换
        timeInterval = newTimeInterval
        lastCalculateTime = newLastTime

        val difference = newTimeInterval - oldTimeInterval
        TimeLog.log(
            TimeLog.tag, "oldLastCalculateTime: " + oldLastTime
                    + ", newLastCalculateTime: " + newLastTime
                    + ", oldTimeInterval: " + oldTimeInterval
                    + ", newTimeInterval: " + newTimeInterval
        )

        // The first call only seeds state, because the old offset is still 0. The difference is
        // signed, so a shrinking offset never notifies. Example: offsets 10,000 then 80,000 give a
        // difference of 70,000, which exceeds 60,000, so listeners fire.
        if (oldTimeInterval > 0 && difference > intervalThreshold) {
            for (l in listeners) {
                l.onTimeChanged(TimeJumpEvent(oldLastTime, newLastTime, difference))
            }
        }
    }
}
