/*
 * Estimates server wall-clock time as SystemClock.elapsedRealtime() plus an offset learned from
 * the samples passed to updateServerTime. The offset and the last estimated server time are
 * persisted in PreferenceStore. The offset is reloaded at construction, so estimates can resume
 * before a new sample arrives. Both public methods are synchronized on the instance. Each sample
 * that passes validation is also passed to TimeChangeDispatcher, which compares offsets between
 * calls.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time

import android.content.Context
import android.os.SystemClock
import com.ss.android.ugc.aweme.flowersdk.feature.time.listener.FirstTimeListener
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class ServerTimeCalculator (context: Context) {
    private lateinit var timeService: PreferenceStore
    private lateinit var dispatcher: TimeChangeDispatcher
    private val listeners: CopyOnWriteArrayList<FirstTimeListener> =
        CopyOnWriteArrayList()

    //是否已执行过首次时间校验
    private var firstCheckDone = false

    //时间偏移量
    private var timeInterval: Long = 0

    // 校准误差阈值（毫秒）
    companion object {
        /**
         * This 10,000 ms tolerance is used twice: as the longest request round trip accepted, and
         * as the offset drift below which the stored offset is kept.
         */
        private const val ERROR = 10000
    }

    // 是否使用本地时间
    private var useLocalTime = false

    init {
        try {
            timeService = HostServiceCenter
                .getService(PreferenceStore::class.java)!!
            timeInterval = timeService.getLong("time_interval")
            dispatcher = TimeChangeDispatcher()
            TimeMonitor.reportInitStatus(1)
        } catch (e: Exception) {
            TimeMonitor.reportInitStatus(0)
            // 如果初始化失败的话，抛出异常
            throw e
        }
    }

    /**
     * 获取当前时间
     * 线程安全
     */
    @Synchronized
    fun getCurrentTime(): Long {
        if (useLocalTime) {
            TimeMonitor.reportResult(0)
            return System.currentTimeMillis()
        }
        TimeLog.log(TimeLog.tag, "getCurrentTime, interval: $timeInterval")
        // An offset of 0 or less counts as not calibrated and yields 0.
        if (timeInterval > 0) {
            val lastServerTime = timeService.getLong("last_server_time")
            val now = SystemClock.elapsedRealtime() + timeInterval
            TimeLog.log(TimeLog.tag, "getCurrentTime, lastServerTime: $lastServerTime, now: $now")
            // An estimate earlier than the stored server time means elapsedRealtime has gone
            // backwards, as after a reboot. In that case 0 is returned rather than a stale time.
            if (now < lastServerTime) {
                TimeMonitor.reportResult(1)
                return 0
            }
            return now
        } else {
            TimeMonitor.reportResult(1)
            return 0
        }
    }

    /**
     * 更新服务端时间
     * 线程安全
     */
    @Synchronized
    fun updateServerTime(serverTime: Long, requestTime: Long) {
        TimeLog.log(
            TimeLog.tag,
            "setServerTime, serverTime: $serverTime, requestTime: $requestTime"
        )
        // requestTime must be an elapsedRealtime reading taken when the request was sent, because
        // it is subtracted from one below.
        if (serverTime <= 0 || requestTime <= 0) {
            TimeMonitor.reportZeroServerTime()
            return
        }

        // 系统启动至今的时间
        val currentTime = SystemClock.elapsedRealtime()

        // 请求耗时
        val duration = currentTime - requestTime
        TimeLog.log(TimeLog.tag, "currentTime: $currentTime, duration: $duration")
        // 误差不能超过10s
        if (duration > ERROR || duration <= 0) {
            // Round trips over 10 s are dropped without changing any state. So are zero or
            // negative ones, where requestTime is not earlier than now.
            return
        }
        // Assumes the server stamped its time halfway through the round trip. Example: serverTime
        // 1,000,000 with duration 400 gives 1,000,200. At elapsedRealtime 50,000 this makes the
        // offset 950,200.
        val calculateServerTime = serverTime + duration / 2
        // 偏移量：服务端时间-系统时间
        val currentTimeInterval = calculateServerTime - currentTime
        TimeLog.log(
            TimeLog.tag, "calculateServerTime: " + calculateServerTime
                    + ", currentTimeInterval: " + currentTimeInterval
                    + ", lastTimeInterval: " + timeInterval
        )
        // 在误差范围以内的不做校准
        if (timeInterval == 0L || abs(currentTimeInterval - timeInterval) > ERROR) {
            // The offset is replaced only when none exists or the new one differs by more than 10
            // s. Example: stored 950,200 and new 955,000 differ by 4,800, so the stored value
            // stays. The floor that getCurrentTime checks is written in the same step.
            this.timeInterval = currentTimeInterval
            timeService.putLong("last_server_time", calculateServerTime)
            timeService.putLong("time_interval", currentTimeInterval)
        }
        // firstCheckDone limits these callbacks to the first accepted sample of this instance.
        if (calculateServerTime > 0 && !firstCheckDone) {
            TimeLog.log(TimeLog.tag, "first time check")
            for (l in listeners) {
                l.onFirstTimeCheck()
            }
            firstCheckDone = true
        }
        // The dispatcher gets the raw offset of every accepted sample, even when the stored offset
        // was kept.
        dispatcher.recordCalculation(calculateServerTime, currentTimeInterval)
    }
}
