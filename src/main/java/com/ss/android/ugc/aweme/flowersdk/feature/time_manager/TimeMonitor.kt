/*
 * Sends time-manager health events to the shared monitor under one tag, each carrying a single
 * key: status for construction success (1) or failure (0), server_time for rejected non-positive
 * inputs, and result for getCurrentTime outcomes.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager

import com.ss.android.ugc.aweme.flowersdk.common.monitor.MonitorHolder
import org.json.JSONObject

/**
 *@Description: 监控
 */
object TimeMonitor {
    private const val TIME_MANAGER_TAG = "flower_sdk_time_manager_service"

    fun reportStatus(status: Int) {
        MonitorHolder.monitorEvent(TIME_MANAGER_TAG, JSONObject().apply {
            put("status", status)
        })
    }

    fun reportServerTimeZero() {
        MonitorHolder.monitorEvent(TIME_MANAGER_TAG, JSONObject().apply {
            put("server_time", 0)
        })
    }

    /**
     * 0 获取时间成功
     * 1 获取时间失败
     */
    fun reportResult(result: Int) {
        MonitorHolder.monitorEvent(TIME_MANAGER_TAG, JSONObject().apply {
            put("result", result)
        })
    }

}
