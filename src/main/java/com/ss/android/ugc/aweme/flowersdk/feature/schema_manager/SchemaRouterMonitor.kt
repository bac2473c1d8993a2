/*
 * Builds JSON payloads for schema router redirects, logs each one and sends it to MonitorHolder
 * under a fixed event name. reportRedirectCovert copies a failure event's fields into one category
 * object. reportRedirect puts state and type into category and the duration into a separate metric
 * object. Neither method keeps state between calls.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.common.monitor.MonitorHolder
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterRedirectFailEvent
import org.json.JSONObject

object SchemaRouterMonitor {

    /**
     * 上报重定向失败事件
     */
    fun reportRedirectCovert(event: RouterRedirectFailEvent) {
        // org.json's put removes the key when the value is null, so a null event field is left out
        // of the payload.
        val category = JSONObject()
        category.put("error_code", event.errorCode)
        category.put("redirect_count", event.redirectCount)
        category.put("first_schema", event.firstSchema)
        category.put("final_schema", event.finalSchema)
        category.put("redirect_key", event.redirectKey)
        category.put("default_tip", event.defaultTip)
        FlowerLogger.info("SchemaRouterManager", "monitor flower_sdk_router_redirect_covert event,category:${category}")
        MonitorHolder.monitorEvent("flower_sdk_router_redirect_covert", category)
    }

    /**
     * 上报重定向过程事件
     */
    fun reportRedirect(stateCode: Int, redirectTime: Long, redirectType: Int) {
        val category = JSONObject()
        category.put("state_code", stateCode)
        category.put("redirect_type", redirectType)
        // The duration goes in its own metric object, apart from the category values, for the
        // three-argument monitorEvent call.
        val metric = JSONObject()
        metric.put("redirect_time", redirectTime)
        FlowerLogger.info("SchemaRouterManager", "monitor flower_sdk_router_redirect event,category:${category},metric:${metric}")
        MonitorHolder.monitorEvent("flower_sdk_router_redirect", category, metric)
    }
}
