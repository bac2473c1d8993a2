/*
 * Stops vibration through the VibrateManager singleton and answers with status 1 and "success". It
 * reads no params and has no error path, so an exception from stopVibrate is not caught here.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.container.VibrateManager

@XBridgeMethod(name = "luckycatStopVibrate", owner = "dev_beta")
class StopVibrateMethod : BaseLuckyDogXBridgeMethod() {
    /**
     * Same string as the annotation's name; the name getter returns it.
     */
    private val methodName = "luckycatStopVibrate"

    override val name: String
        get() = methodName

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyDogXBridge", "luckycatStopVibrate on call")
        // The return value of stopVibrate is not checked.
        VibrateManager.getInstance().stopVibrate()
        // Always reports success, whatever stopVibrate did.
        callback.invoke(1, msg = "success")
    }
}
