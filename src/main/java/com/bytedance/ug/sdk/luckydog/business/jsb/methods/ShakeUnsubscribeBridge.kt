/*
 * Handles luckycatUnSubscribeShake by asking ShakeManager to remove the listener held for a
 * business id, the counterpart of ShakeSubscribeBridge.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.business.shake.ShakeManager

class ShakeUnsubscribeBridge {

    companion object

    @BridgeMethod("luckycatUnSubscribeShake")
    fun unsubscribeShake(
        @BridgeContext bridgeContext: IBridgeContext?,
        @BridgeParam("business_id") businessId: String?
    ) {
        bridgeContext?.let {
            // Removal happens before logging and the reply, and the reply is code 1 in every case,
            // including a null business id.
            ShakeManager.getInstance().removeShakeListener(businessId)
            BridgeEventReporter.logShakeBridge(businessId, "luckycatUnSubscribeShake", "h5")
            it.callback(getResult(1, null, "success"))
        }
    }
}
