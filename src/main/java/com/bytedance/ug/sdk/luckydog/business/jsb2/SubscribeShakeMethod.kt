/*
 * Subscribes the page to shake events: handle registers this bridge method object with
 * ShakeManager under the given business id and shake type, then answers 1 or 0 depending on
 * whether registration succeeded. When a shake is heard, hearShake pushes a luckycatOnShake event
 * to the Lynx view. The same object is both the bridge handler and the listener.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb2

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.container.LuckyDogWebViewEventUtil
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.BridgeEventReporter
import com.bytedance.ug.sdk.luckydog.business.shake.ShakeManager
import org.json.JSONObject

@XBridgeMethod(name = "luckycatSubscribeShake", owner = "jsmith")
class SubscribeShakeMethod : BaseLuckyDogXBridgeMethod(), IShakeListener {
    private val methodName = "luckycatSubscribeShake"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyXBridge", "luckycatSubscribeShake on call")
        // The shake type is read with getInt rather than an opt reader, unlike business_id.
        val shakeType = params.getInt("type")
        val businessId = params.optString("business_id")
        BridgeEventReporter.logShakeBridge(businessId, methodName, "lynx")
        // This object itself is passed as the listener, so the shake events it receives come
        // through its hearShake.
        val isSubscribeOk = ShakeManager.getInstance().addShakeListener(businessId, shakeType, this)
        if (isSubscribeOk) {
            callback.invoke(1, msg = "success")
        } else {
            callback.invoke(0, msg = "fail")
        }

    }

    override val name: String
        get() = methodName

    override fun hearShake() {
        LuckyDogLogger.i("LuckyXBridge", "hearShake() on call")
        // The event carries an empty JSON object, with no business id or type that would tell a
        // listening page which subscription fired.
        LuckyDogWebViewEventUtil.sendEventToLynxView("luckycatOnShake", JSONObject())
    }
}
