package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.container.VibrateManager

@XBridgeMethod(name = "luckycatStartVibrate", owner = "dev_beta")
class StartVibrateMethod : BaseLuckyDogXBridgeMethod() {
    private val methodName = "luckycatStartVibrate"

    override val name: String
        get() = methodName

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyDogXBridge", "luckycatStartVibrate on call")
        // The duration is read as an Int and widened to Long for startVibrate; a missing key may
        // throw before any callback.
        val duration: Int = params.getInt("duration")

        // The result of startVibrate decides the status: true gives 1, false gives 0.
        if (VibrateManager.getInstance().startVibrate(duration.toLong())) {
            callback.invoke(1, msg = "success")
        } else {
            callback.invoke(0, msg = "fail")
        }
    }
}
