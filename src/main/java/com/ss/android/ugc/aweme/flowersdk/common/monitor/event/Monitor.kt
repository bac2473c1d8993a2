/*
 * Declares one event-reporting call; the category, metric and extra payloads default to empty JSON
 * objects.
 */
package com.ss.android.ugc.aweme.flowersdk.common.monitor.event

import org.json.JSONObject

interface Monitor {
    fun monitorEvent(
        serviceName: String,
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject(),
        logExtra: JSONObject = JSONObject()
    )
}
