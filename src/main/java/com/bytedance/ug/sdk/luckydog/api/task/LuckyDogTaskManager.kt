/*
 * Keeps in memory the latest time and extra values reported for each task id. Both are dropped
 * once the task reports that it has finished.
 */
package com.bytedance.ug.sdk.luckydog.api.task

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 时长任务：记录每个任务上报的累计时长
 */
object LuckyDogTaskManager {

    private const val TAG = "LuckyDogTaskManager"

    @Volatile
    private var inited = false

    private val durations = ConcurrentHashMap<Int, Int>()
    private val extras = ConcurrentHashMap<Int, Map<String, Int>>()

    fun init() {
        // Only the first call logs; later calls return at once.
        if (inited) {
            return
        }
        inited = true
        LuckyDogLogger.i(TAG, "init")
    }

    /**
     * @param isFinish 任务是否已结束，结束后清除记录
     */
    fun updateDuration(taskId: Int, time: Int, extra: Map<String, Int>?, isFinish: Boolean) {
        LuckyDogLogger.i(TAG, "updateDuration taskId = $taskId, time = $time, isFinish = $isFinish")
        if (isFinish) {
            durations.remove(taskId)
            extras.remove(taskId)
            return
        }
        // Each report replaces the stored time rather than adding to it: reports of 30 and then 45
        // leave 45.
        durations[taskId] = time
        // A null extra keeps whatever extra was stored earlier.
        if (extra != null) {
            extras[taskId] = extra
        }
    }

    /**
     * An unknown or finished task gives 0.
     */
    fun getDuration(taskId: Int): Int = durations[taskId] ?: 0
}
