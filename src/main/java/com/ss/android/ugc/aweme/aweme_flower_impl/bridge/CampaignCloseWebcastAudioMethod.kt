/*
 * Handles the bridge call campaign.closeWebcastAudio by muting the live player through the live
 * service that ServiceManager returns; no parameters are read.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridge

import com.bytedance.android.livesdkapi.service.ILiveService
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import com.ss.android.ugc.aweme.framework.services.ServiceManager

class CampaignCloseWebcastAudioMethod : XCoreBridgeMethod() {

    companion object {
        private const val methodName = "campaign.closeWebcastAudio"

        private const val logTag = "LiveRoomMuteMethod"
    }

    override val name: String
        get() = methodName

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        FlowerLogger.w(logTag, "make the live room muted")

        val liveService = ServiceManager.get().getService(ILiveService::class.java)
        // The service may be absent, in which case nothing is muted and the caller gets code -3
        // with a message; the warning above is logged in both cases.
        if(liveService != null) {
            liveService.muteLivePlayer()
            onSuccess(callback, mutableMapOf())
        }else {
            onFailure(callback, -3, "the liveService is null")
        }
    }
}
