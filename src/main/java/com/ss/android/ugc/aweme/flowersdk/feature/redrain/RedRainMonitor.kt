package com.ss.android.ugc.aweme.flowersdk.feature.redrain

import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import org.json.JSONObject

/**
 * Builds one status JSON per red-rain state: 1 or 0 for enabled or disabled, 2 for closed (sent on
 * a failed config check), and 3 together with a size.
 */
object RedRainMonitor {

    fun reportSize(size: Int) {
        monitorEvent(JSONObject().also {
            it.put("status",3)
            it.put("size", size)
        })
    }

    fun reportEnabled(enable: Boolean) {
        monitorEvent(JSONObject().also {
            if (enable) {
                it.put("status", 1)
            } else {
                it.put("status", 0)
            }
        })
    }

    fun reportClosed() {
        monitorEvent(JSONObject().also {
            it.put("status", 2)
        })
    }

    /**
     * All reports go out under this single fixed event name.
     */
    private fun monitorEvent(it: JSONObject) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_red_rain_service",
            it
        )
    }

}
