/*
 * Handles the luckycatUnSubscribeShake bridge call by reporting it and asking ShakeManager to
 * remove the listener registered under business_id. It always answers success, without knowing
 * whether a listener was found.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb2

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.BridgeEventReporter
import com.bytedance.ug.sdk.luckydog.business.shake.ShakeManager

@XBridgeMethod(name = "luckycatUnSubscribeShake", owner = "jsmith")
class UnsubscribeShakeMethod : BaseLuckyDogXBridgeMethod() {
    private val methodName = "luckycatUnSubscribeShake"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyXBridge", "luckycatUnsubscribeShake on call")
        // This must match the business_id used in luckycatSubscribeShake for the same listener to
        // be removed.
        val businessId = params.optString("business_id")
        BridgeEventReporter.logShakeBridge(businessId, methodName, "lynx")
        // Removal is keyed by business id alone; the shake type is not part of the lookup.
        ShakeManager.getInstance().removeShakeListener(businessId)
        callback.invoke(1, msg = "success")
    }

    override val name: String
        get() = methodName
}
