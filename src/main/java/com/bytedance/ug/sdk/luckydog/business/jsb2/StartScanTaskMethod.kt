/*
 * Handles the luckycatStartScanTask bridge call: it logs the call, reports it to
 * BridgeEventReporter, tells the SDK config manager to start the scan task and answers success.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb2

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.BridgeEventReporter

@XBridgeMethod(name = "luckycatStartScanTask", owner = "jsmith")
class StartScanTaskMethod : BaseLuckyDogXBridgeMethod() {
    private val methodName = "luckycatStartScanTask"
    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyXBridge", "LuckycatStartScanTask on call")
        // Params are never read, so the business id sent is an empty string and the platform label
        // is "lynx" whatever type is.
        BridgeEventReporter.logShakeBridge("", methodName, "lynx")
        LuckyDogSDKConfigManager.getInstance().startScanTask()
        // Success is sent as soon as startScanTask returns, with no result checked from it.
        callback.invoke(1, msg = "success")
    }

    override val name: String
        get() = methodName
}
