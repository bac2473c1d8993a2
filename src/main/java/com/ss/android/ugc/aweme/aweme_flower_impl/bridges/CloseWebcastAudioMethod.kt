/*
 * Handles the bridge call "campaign.closeWebcastAudio" by muting the live player through
 * ILiveService. It reads no params. It replies with an empty success map, or with failure code -3
 * and a message when ServiceManager has no live service.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import com.bytedance.android.livesdkapi.service.ILiveService
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * The annotation name must match methodName, which name returns.
 */
@XBridgeMethod(biz = "flower", name = "campaign.closeWebcastAudio")
class CloseWebcastAudioMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String
        get() = methodName

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // The log tag is "LiveRoomMuteMethod", not the class name, so logs must be searched under
        // that tag. It logs at warn level on every call.
        FlowerLogger2.warn("LiveRoomMuteMethod", "make the live room muted")

        val liveService = ServiceManager.get().getService(ILiveService::class.java)
        if (liveService != null) {
            // The mute is requested before success is reported, and its result is not checked.
            liveService.muteLivePlayer()
            onSuccess(callback, mutableMapOf())
        } else {
            onFailure(callback, -3, "the liveService is null")
        }
    }

    /**
     * Must stay equal to the annotation name, since the name getter returns it to the bridge.
     */
    private val methodName = "campaign.closeWebcastAudio"

    companion object
}
