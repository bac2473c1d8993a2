/*
 * Exposes luckycatStartScanTask: it logs the call with an empty business id, starts the scan task
 * through LuckyDogSDKConfigManager and replies with code 1 right away.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager

class ScanTaskStartBridge {

    companion object

    @BridgeMethod("luckycatStartScanTask")
    fun startScanTask(@BridgeContext bridgeContext: IBridgeContext?) {
        // A null context skips the logging and the start as well as the reply.
        bridgeContext?.let {
            BridgeEventReporter.logShakeBridge("", "luckycatStartScanTask", "h5")
            LuckyDogSDKConfigManager.getInstance().startScanTask()
            it.callback(getResult(1, null, "success"))
        }
    }
}
