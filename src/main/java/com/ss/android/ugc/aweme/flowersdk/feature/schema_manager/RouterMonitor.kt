/*
 * Builds JSON payloads that describe router redirect outcomes and LuckyDog settings access. Each
 * payload is logged under the SchemaRouterManager tag and then passed to
 * FlowerSDKMonitor.monitorEvent2 under a fixed event name. The methods keep no state: each copies
 * its arguments into a fresh category object, and only reportRedirect adds a separate metric
 * object.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterRedirectFailEvent
import org.json.JSONObject

internal object RouterMonitor {
    /**
     * 路由重定向转化监控
     */
    fun reportRedirectCovert(event: RouterRedirectFailEvent, settingsSource: String) {
        // Event fields become category dimensions next to settingsSource, which
        // SchemaRouterManager sets to "dog" or "flower".
        val category = JSONObject().apply {
            put("error_code", event.errorCode)
            put("redirect_count", event.redirectCount)
            put("first_schema", event.firstSchema)
            put("final_schema", event.finalSchema)
            put("redirect_key", event.redirectKey)
            put("default_tip", event.defaultTip)
            put("settings_source", settingsSource)
        }
        FlowerLogger.info(
            SchemaRouterManager.TAG,
            "monitor flower_sdk_router_redirect_covert event,category:$category"
        )
        FlowerSDKMonitor.monitorEvent2("flower_sdk_router_redirect_covert", category)
    }

    fun reportRedirect(
        schema: String, stateCode: Int, redirectTime: Long, redirectType: Int,
        settingsSource: String
    ) {
        val category = JSONObject().apply {
            put("schema", schema)
            put("state_code", stateCode)
            put("redirect_type", redirectType)
            put("settings_source", settingsSource)
        }
        // redirectTime goes in a separate metric object, so it is reported apart from the category
        // dimensions.
        val metric = JSONObject().apply {
            put("redirect_time", redirectTime)
        }
        FlowerLogger.info(SchemaRouterManager.TAG, "monitor flower_sdk_router_redirect event,category:$category,metric:$metric")
        FlowerSDKMonitor.monitorEvent2("flower_sdk_router_redirect", category, metric)
    }

    /**
     * 拉取LuckyDog setting成功率
     */
    fun reportDogSettingsAccess(success: Boolean) {
        val json = JSONObject().apply {
            // The boolean is encoded as a number, so true gives {"success":1} and false gives
            // {"success":0}.
            put("success", if (success) 1 else 0)
        }
        FlowerLogger.info(SchemaRouterManager.TAG, "monitor dog settings access $json")
        FlowerSDKMonitor.monitorEvent2("flower_dog_settings_monitor", json)
    }
}
