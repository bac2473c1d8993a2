/*
 * Publishes this trigger through setValue on a timer whose period per mode comes from
 * CommonSettingServiceImpl.getPollingInterval. It runs on its own HandlerThread or on the looper
 * of a supplied handler. The poll runnable reposts itself, so at most one poll is pending, and
 * each run stamps pauseTime. The ActivityProvider listener stops posting in onConfirm and resumes
 * with the unused remainder in onCancel, while onVersion recomputes the period and reschedules
 * relative to the last run. All times are elapsedRealtime milliseconds.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.VersionCallback
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActionListener
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

class PollingTrigger(mMode: Int, mScene: String = "polling", mPreviousHandler: Handler? = null) : SettingTrigger(), VersionCallback {
    override val mode: Int = mMode
    override val scene: String = mScene
    private val previousHandler = mPreviousHandler

    private val logTag = "CommonSetting_PollingTrigger"
    /**
     * Lazy, so the runnable can repost the very same instance through pollTask; hasCallbacks in
     * onVersion depends on that identity.
     */
    private val pollTaskLazy = lazy { createPollTask() }
    private val pollTask by pollTaskLazy
    /**
     * A separate Handler is built even on a borrowed looper, so removeCallbacksAndMessages(null)
     * below clears only posts made by this trigger.
     */
    private val pollHandler = if (previousHandler == null) Handler(HandlerThread("$logTag$mode").run {
        start()
        looper
    }) else previousHandler.looper.run { Handler(this) }

    /**
     * interval is the full period; currentInterval is the remainder saved by onConfirm; startTime
     * marks that onConfirm; pauseTime marks when the latest poll was scheduled.
     */
    private var interval = 0L
    private var currentInterval = 0L
    private var startTime = 0L
    private var pauseTime = 0L


    init {
        currentInterval = computeInterval()
        interval = currentInterval
        startTime = SystemClock.elapsedRealtime()
        pauseTime = SystemClock.elapsedRealtime()
        pollHandler.postDelayed(pollTask, interval)
        HostServiceCenter.getService(ActivityProvider::class.java)?.addCallback(object : ActionListener {
            override fun onConfirm() {
                //暂停轮询，记录剩余的间隔
                currentInterval = interval - ((SystemClock.elapsedRealtime() - pauseTime))
                startTime = SystemClock.elapsedRealtime()
                pollHandler.removeCallbacksAndMessages(null)
            }

            override fun onCancel() {
                //恢复轮询，按剩余的间隔重新安排
                pollHandler.removeCallbacksAndMessages(null)
                // Continuing that example, a 15000 ms gap gives a poll in 25000 ms, while a gap of
                // 40000 ms or more posts it at once.
                val duration = SystemClock.elapsedRealtime() - startTime
                if (duration >= currentInterval) {
                    pollHandler.post(pollTask)
                } else {
                    pollHandler.postDelayed(pollTask, currentInterval - duration)
                }
            }
        })
    }

    private fun createPollTask(): Runnable = object : Runnable {
        override fun run() {
            setValue(this@PollingTrigger)
            pollHandler.postDelayed(this@PollingTrigger.pollTask, interval)
            pauseTime = SystemClock.elapsedRealtime()
        }
    }

    private fun computeInterval(): Long {
        val defInterval = when (mode) {
            3 -> 30
            else -> 3600
        }
        // The setting is in seconds. A value of 0 or less falls back to 30 s for mode 3 and 3600 s
        // otherwise, e.g. 30000 ms.
        var st = CommonSettingServiceImpl.getPollingInterval(mode) * 1000L
        if (st <= 0L) {
            Log.d(logTag, "called in PollingTrigger.onSettingChange, the interval is invalid : " + st + " ,use default value 600s")
            st = (defInterval * 1000).toLong()
        }
        Log.d(logTag, "the interval for $mode is $st")
        return st
    }

    override fun onVersion(version: Int) {
        val newInterval = computeInterval()
        val delta = newInterval - interval
        interval = newInterval
        HostServiceCenter.getService(Logger2::class.java)?.info(logTag, "setting change ,the poll interval delta is : $delta")
        if (delta == 0L) {
            //同频率更新之后的相同频率更新
            return
        } else if (delta < 0L) {
            //新设置比老设置频率高了，需要找到最近执行时间的任务，然后重新安排
            if (pollHandler.hasCallbacks(pollTask)) {
                pollHandler.removeCallbacksAndMessages(null)
                // A shorter period only moves a poll that is already pending: old 60000, new 30000
                // and a last run 40000 ms ago give -10000, so the poll runs now.
                val dynamicDelay = newInterval - (SystemClock.elapsedRealtime() - pauseTime)
                if (dynamicDelay <= 0L) {
                    pollHandler.post(pollTask)
                } else {
                    pollHandler.postDelayed(pollTask, dynamicDelay)
                }
            }
        } else if (delta > 0L) {
            //，新设置比老设置频率低了，立即删除已经存在的任务，然后重新安排
            pollHandler.removeCallbacksAndMessages(null)
            // A longer period pushes the poll out to newInterval after the last run, then restamps
            // pauseTime to now.
            val dynamicDelay = newInterval - (SystemClock.elapsedRealtime() - pauseTime)
            pauseTime = SystemClock.elapsedRealtime()
            pollHandler.postDelayed(pollTask, dynamicDelay)
        }
    }
}
