/*
 * Runs a one-shot countdown on a shared scheduled thread pool and reports the remaining time to a
 * TimeUpdateListener.Callback at a fixed rate, then signals the end. start checks the inputs,
 * moves an atomic state from idle to running, calls onReady and schedules a repeating task. Each
 * tick compares the monotonic elapsed-realtime clock with a stored end time. onTimeUpdated is the
 * stop path. Since start only leaves the idle state, an instance runs at most once.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager.timer

import android.os.SystemClock
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener.TimeUpdateListener
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.util.ThreadPoolUtils
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 倒计时器，按固定间隔回调剩余时间，到时回调结束
 */
class CountDownTimer(
    private val listener: TimeUpdateListener.Callback,
    // 总时长
    private val millisInFuture: Long,
    // 时间更新间隔
    private val countDownInterval: Long,
) : TimeUpdateListener {

    companion object {
        private const val TAG = "CountDownTimerV2"

        /**
         * Created on first use and shared by every timer instance; no timer here shuts the pool
         * down.
         */
        private val sharedExecutorLazy = lazy {
            // 共享的定时线程池
            ThreadPoolUtils.getScheduledExecutor()
        }

        private fun getExecutor(): ScheduledExecutorService = sharedExecutorLazy.value
    }

    /**
     * Resolves to null when the host registers no Logger2, and then every log call in this class
     * is skipped.
     */
    private val logger: Logger2? by lazy {
        HostServiceCenter.getService(Logger2::class.java)
    }

    // 最后的时间戳
    private var lastTickTime = -1L

    // 结束时间
    private var endTimeMillis = 0L

    // 任务
    private var scheduledFuture: ScheduledFuture<*>? = null

    // 内部状态机

    private val STATE_IDLE = 0
    private val STATE_RUNNING = 1
    private val STATE_STOP = 3
    private val STATE_FINISH = 4

    /**
     * Read and changed from both the caller's thread and the pool thread. compareAndSet guards the
     * idle-to-running and running-to-finish moves, so each happens once.
     */
    private val state = AtomicInteger(STATE_IDLE)

    fun start() {
        when {
            millisInFuture <= 0 -> {
                logger?.warn(TAG, "start INTERRUPTED. illegal millisInFuture:$millisInFuture")
            }
            countDownInterval <= 0 -> {
                logger?.warn(TAG, "start INTERRUPTED. illegal countDownInterval:$countDownInterval")
            }
            // Rejects a second start, and any start after a stop or finish, because only the idle
            // state can move to running.
            !state.compareAndSet(STATE_IDLE, STATE_RUNNING) -> {
                logger?.warn(TAG, "start REJECTED. illegal state:$state")
            }
            else -> {
                //具备启动条件
                logger?.info(TAG, "start, duration:$millisInFuture")
                listener.onReady()
                scheduleTicks(duration = millisInFuture)
            }
        }
    }

    @Synchronized
    private fun scheduleTicks(duration: Long) {
        if (scheduledFuture != null) {
            logger?.warn(TAG, "TAG:CountDownTimerV2, scheduleAtFixedRate WARN. last scheduledFeature is not null!")
        }
        //防止状态异常
        scheduledFuture?.cancel(true)

        //记录结束时间
        endTimeMillis = SystemClock.elapsedRealtime() + duration
        logger?.info(TAG, "scheduleAtFixedRate. duration:$duration, interval:$countDownInterval")
        var firstRun = true
        // An initial delay of 0 makes the first tick report almost the full duration. With 3000
        // and 1000, ticks near 0, 1000 and 2000 report about 3000, 2000 and 1000 left. onFinish
        // comes on the first tick at or past the end time.
        scheduledFuture = getExecutor().scheduleAtFixedRate({
            if (state.get() == STATE_RUNNING) {
                val timeRemaining = endTimeMillis - SystemClock.elapsedRealtime()
                // 倒计时结束
                if (timeRemaining <= 0) {
                    // Only the thread that wins this swap cancels the task and calls onFinish, so
                    // a stop that has already left the running state suppresses it.
                    if (state.compareAndSet(STATE_RUNNING, STATE_FINISH)) {
                        cancelScheduled()
                        logger?.info(TAG, "onFinish. timeRemaining:$timeRemaining")
                        listener.onFinish()
                    } else {
                        logger?.warn(TAG, "TAG:CountDownTimerV2, finish at illegal state:${state.get()}")
                    }
                } else {
                    if (firstRun) {
                        firstRun = false
                        logger?.debug(TAG, "onTick first time. timeRemaining:$timeRemaining")
                    }
                    listener.onTimeChanged(timeRemaining)
                }
            } else {
                logger?.warn(TAG, "TAG:CountDownTimerV2, finish at illegal state:${state.get()}")
            }

        }, 0, countDownInterval, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    private fun cancelScheduled() {
        logger?.info(TAG, "cancelScheduled")
        scheduledFuture?.cancel(true)
        scheduledFuture = null
    }

    /**
     * Stops from any state except stop itself, including idle and finished, so onStop can follow
     * onFinish. Repeated calls only log.
     */
    override fun onTimeUpdated() {
        if (state.get() != STATE_STOP) {
            logger?.info(TAG, "stop. state from ${state.get()} to $STATE_STOP")
            state.set(STATE_STOP)
            cancelScheduled()
            listener.onStop()
        } else {
            logger?.warn(TAG, "stop. has stopped before.")
        }
    }
}
