/*
 * Estimates server time as an offset added to SystemClock.elapsedRealtime, and keeps that offset
 * in host key-value storage between instances. setServerTime turns a server timestamp and the
 * request's start time into an offset. It persists the offset when it is first seen or drifts by
 * more than ten seconds, fires first-time listeners once and passes every accepted result to the
 * jump detector. getCurrentTime applies the offset and returns 0 when none is usable.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager

import android.content.Context
import android.os.SystemClock
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener.ServerTimeListener
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.HostKvStorage
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 计算器：负责服务端时间的核心计算逻辑
 *
 */
class TimeCalculator(context: Context) {
    companion object {
        //请求耗时上限，以及偏移值需要矫正的误差阈值（10 秒）
        private const val MAX_DURATION = 10000L
    }


    //最后一次计算出来的服务端时间与本地时间的差值
    private var interval: Long = 0

    /**
     * When true, getCurrentTime skips the offset, returns wall-clock time and reports result 0.
     */
    private var useLocalClock = false

    //时间跳变侦测器
    private lateinit var timeJumpDetector: TimeJumpDetector

    //本地 KV 存储
    private lateinit var hostApi: HostKvStorage

    //在获取到第一次服务端时间时执行
    private val callbacks = CopyOnWriteArrayList<ServerTimeListener>()
    /**
     * Guards callbacks so that onTimeReady fires at most once per instance, on the first accepted
     * setServerTime.
     */
    private var initialized = false

    /**
     * Any failure, including a null storage service tripping the !! assertion, is reported as
     * status 0 and rethrown, so construction fails and TimeManager keeps no calculator.
     */
    init {
        try {
            hostApi = HostServiceLocator.getService(HostKvStorage::class.java)!!
            interval = hostApi.getLong("time_interval")
            timeJumpDetector = TimeJumpDetector()
            TimeMonitor.reportStatus(1)
        } catch (e: Exception) {
            TimeMonitor.reportStatus(0)
            throw e
        }
    }

    /**
     *
     * 获取当前服务端时间
     *
     */
    @Synchronized
    fun getCurrentTime(): Long {
        if (useLocalClock) {
            TimeMonitor.reportResult(0)
            return System.currentTimeMillis()
        }

        TimeLogger.log(TimeLogger.tag, "getCurrentTime, interval: $interval")
        return if (interval > 0) {
            val lastServerTime =
                hostApi.getLong("last_server_time")
            val currentTime = SystemClock.elapsedRealtime()
            val now = currentTime + interval
            TimeLogger.log(TimeLogger.tag, "getCurrentTime, lastServerTime: $lastServerTime, now: $now")
            // A computed time earlier than the last persisted server time is treated as invalid
            // and gives 0; e.g. elapsedRealtime 5,000 plus interval 1,000,000 gives 1,005,000,
            // which fails against a stored 1,010,000.
            if (now < lastServerTime) {
                TimeMonitor.reportResult(1)
                0
            } else {
                now
            }
        } else {
            TimeMonitor.reportResult(1)
            0
        }
    }

    /**
     *
     * 设置服务端时间，计算出当前时间的 offset 本地持久化
     *
     * @param serverTime 请求返回的服务端时间
     * @param requestTime 请求发起时的本地时间点
     *
     */
    @Synchronized
    fun setServerTime(serverTime: Long, requestTime: Long) {
        TimeLogger.log(TimeLogger.tag, "setServerTime, serverTime: $serverTime, requestTime: $requestTime")
        if (serverTime <= 0 || requestTime <= 0) {
            TimeMonitor.reportServerTimeZero()
            return
        }
        //当前本地时间(Ta)
        val currentTime = SystemClock.elapsedRealtime()
        val duration = currentTime - requestTime
        TimeLogger.log(TimeLogger.tag, "currentTime: $currentTime, duration: $duration")

        if (duration > MAX_DURATION || duration <= 0) {
            return
        }
        //假设请求返回时间和发送时间相等：服务器时间 Tb = serverTime + duration / 2；
        //计算时间偏移值：Tb-Ta = serverTime + duration / 2 - currentTime
        val calculateServerTime = serverTime + duration / 2
        val currentTimeInterval = calculateServerTime - currentTime
        TimeLogger.log(
            TimeLogger.tag,
            "calculateServerTime: $calculateServerTime, currentTimeInterval: $currentTimeInterval, lastTimeInterval: $interval"
        )
        //如果偏移值跟客户端保存的值相差超过 10 秒，矫正本地时间差值和记录的服务端时间
        if (interval == 0L || Math.abs(currentTimeInterval - interval) > MAX_DURATION) {
            interval = currentTimeInterval
            hostApi.setLong("last_server_time", calculateServerTime)
            hostApi.setLong("time_interval", currentTimeInterval)
        }

        if (calculateServerTime > 0 && !initialized) {
            TimeLogger.log(TimeLogger.tag, "first time check")
            callbacks.forEach {
                it.onTimeReady()
            }
            initialized = true
        }
        timeJumpDetector.update(calculateServerTime, currentTimeInterval)
    }
}
