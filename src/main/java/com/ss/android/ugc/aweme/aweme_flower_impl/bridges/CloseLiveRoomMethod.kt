/*
 * Handles the bridge call "campaign.closeLiveRoom". It gets ILiveService from ServiceManager and
 * closes the current room, tagging the call with this method's name. If the page passed
 * closeAfterSchema, it hands that string to AnalyticsTracker.track. It replies with an empty
 * success map, or with failure code -3 when no live service is registered.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.android.livesdkapi.service.ILiveService
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.AnalyticsTracker
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * The annotation name must match methodName, which name returns.
 */
@XBridgeMethod(biz = "flower", name = "campaign.closeLiveRoom")
class CloseLiveRoomMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String
        get() = methodName

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        FlowerLogger2.debug("CloseLiveRoomMethod", "make the live room closeed")
        // Defaults to "", so a missing key and an empty value both skip the schema step.
        val closeAfterSchema = params.optString("closeAfterSchema", "")
        val liveService = ServiceManager.get().getService(ILiveService::class.java)
        if (liveService != null) {
            liveService.closeRoom("CloseLiveRoomMethod")
            if (!TextUtils.isEmpty(closeAfterSchema)) {
                // If AnalyticsTracker is not available from HostServiceCenter, the schema step is
                // skipped silently and success is still reported.
                HostServiceCenter.getService(AnalyticsTracker::class.java)?.let {
                    FlowerLogger.debug("CloseLiveRoomMethod", "open schema $closeAfterSchema")
                    // The schema string is the first argument to track, followed by an empty
                    // Bundle and null.
                    it.track(closeAfterSchema, Bundle(), null)
                }
            }
            onSuccess(callback, mutableMapOf())
        } else {
            // Without a live service nothing is closed, and the schema is not used.
            onFailure(callback, -3, "the liveService is null")
        }
    }

    private val methodName = "campaign.closeLiveRoom"

    companion object
}
