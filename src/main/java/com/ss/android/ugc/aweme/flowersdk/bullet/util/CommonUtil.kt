/*
 * Small helpers for the campaign module: reading the device's GL ES version, sending events to the
 * "campaign" hybrid channel, and reading the debug flag.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.app.ActivityManager
import android.content.Context
import com.bytedance.ies.bullet.core.HybridEventDispatcher
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager

object CommonUtil {

    private const val TAG = "CommonUtil"

    fun getGLESVersion(context: Context?): Int {
        // A null context or any exception is logged, and the method returns 0.
        return runCatching {
            val activityManager =
                context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.deviceConfigurationInfo.reqGlEsVersion
        }.onFailure { e ->
            FlowerLogger.e(TAG, "getGLESVersion failed! reason: ${e.message}")
        }.getOrElse { 0 }
    }

    fun dispatchCampaignEvent(event: IEvent) {
        HybridEventDispatcher.dispatchEvent("campaign", event)
    }

    /**
     * The campaign dependency's debug flag; no dependency (or no answer) gives false.
     */
    fun isDebuggable() = CampaignServiceManager.INSTANCE.campaignDepend?.isDebug()
        ?: false
}
