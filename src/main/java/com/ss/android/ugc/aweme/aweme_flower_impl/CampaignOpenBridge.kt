/*
 * Intercepts campaign.open JS bridge calls in Flower containers and records a return route when
 * the page is a root. It then lets the task parser try to handle the params. intercept filters by
 * method name and hands matching calls to handleCampaignOpen, whose Boolean becomes the
 * interceptor's answer. True means the call was consumed and answered here; false lets it continue
 * to its normal handler.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.BridgeInterceptor
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.task.core.api.ITaskParser
import com.ss.android.ugc.aweme.task.core.api.ITaskService
import com.ss.android.ugc.campaign.log.CampaignLogger
import com.ss.android.ugc.aweme.aweme_flower_impl.router.CampaignRouteContext

/**
 * Intercept `campaign.open` calls made inside Flower containers and hand the
 * parameters to the task parser.
 */
class CampaignOpenBridge : BridgeInterceptor {
    private val openMethodName = "campaign.open"

    override fun intercept(
        methodName: String,
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ): Boolean {
        // Any other method returns false and passes through untouched.
        if (methodName != openMethodName) {
            return false
        }

        return handleCampaignOpen(params, callback, type)
    }

    private fun handleCampaignOpen(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ): Boolean {
        // optBoolean gives false when isRoot is missing, so only an explicit true records the
        // route offer.
        if (params.optBoolean("isRoot")) {
            val backToSchema = params.optString("backToSchema")
            val enterFrom = params.optString("enterFrom")
            // is_tab is a string flag: only the exact value "1" counts as true, so "true" or "0"
            // both give false.
            val isTab = params.optString("is_tab") == "1"
            CampaignRouteContext.recordOffer(
                channel = enterFrom,
                url = backToSchema,
                isTab = isTab
            )
        }

        CampaignLogger.d("flower_pg_service", "intercept campaign.open in Flower container, start parse task")
        val taskService = ServiceManager.get().getService(ITaskService::class.java)
        // A missing task service or parser counts as not parsed, so the call falls back to the
        // real campaign.open handler.
        val parsed: Boolean = taskService?.taskParser?.parseTask(params) ?: false
        // A handled call is answered here, since it does not reach campaign.open itself.
        if (parsed) {
            callback.invoke(linkedMapOf("code" to 1, "msg" to "success", "data" to linkedMapOf<String, Any?>()))
        }
        return parsed
    }
}
