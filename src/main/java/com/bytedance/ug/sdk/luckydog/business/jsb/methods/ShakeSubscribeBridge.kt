/*
 * Lets a page subscribe to device shakes: subscribeShake registers this bridge object with
 * ShakeManager, and when a shake is heard, hearShake pushes the luckycatOnShake event declared in
 * JsbRegistry to the WebView. The event carries an empty JSON object, so the page learns only that
 * a shake happened.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.container.LuckyDogWebViewEventUtil
import com.bytedance.ug.sdk.luckydog.business.shake.ShakeManager

import org.json.JSONObject

class ShakeSubscribeBridge : IShakeListener {

    companion object

    @BridgeMethod("luckycatSubscribeShake")
    fun subscribeShake(
        @BridgeContext bridgeContext: IBridgeContext?,
        @BridgeParam("type") type: Int,
        @BridgeParam("business_id") businessId: String?
    ) {
        bridgeContext?.let {
            BridgeEventReporter.logShakeBridge(businessId, "luckycatSubscribeShake", "h5")
            // The reply follows ShakeManager's verdict: true gives code 1, and false gives code 0
            // with "failed".
            if (ShakeManager.getInstance().addShakeListener(businessId, type, this)) {
                it.callback(getResult(1, null, "success"))
            } else {
                it.callback(getResult(0, null, "failed"))
            }
        }
    }

    override fun hearShake() {
        LuckyDogLogger.i(
            "LuckycatSubscribeShakeModule",
            "hearShake() on call"
        )
        LuckyDogWebViewEventUtil.sendEventToWebView("luckycatOnShake", JSONObject())
    }
}
