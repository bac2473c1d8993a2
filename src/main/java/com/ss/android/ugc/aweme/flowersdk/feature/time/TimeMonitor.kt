/*
 * Sends time-manager events under a single monitor event name, each with one field. The field is
 * the init status (1 success, 0 failure), a zero-server-time marker, or a read result (0 for local
 * time, 1 for no usable estimate).
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time

import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import org.json.JSONObject

object TimeMonitor {
    fun reportInitStatus(status: Int) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_time_manager_service",
            JSONObject().apply {
                put("status", status)
            }
        )
    }

    fun reportZeroServerTime() {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_time_manager_service",
            JSONObject().apply {
                put("server_time", 0)
            }
        )
    }

    fun reportResult(result: Int) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_time_manager_service", JSONObject().put("result", result))
    }
}
