/*
 * Counterpart of the start bridge for luckycatStopScanTask: it logs the call with an empty
 * business id, stops the scan task through LuckyDogSDKConfigManager and replies with code 1 at
 * once.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager

class ScanTaskStopBridge {

    companion object

    @BridgeMethod("luckycatStopScanTask")
    fun startScanTask(@BridgeContext bridgeContext: IBridgeContext?) {
        // With a null context nothing is logged or stopped.
        bridgeContext?.let {
            BridgeEventReporter.logShakeBridge("", "luckycatStopScanTask", "h5")
            LuckyDogSDKConfigManager.getInstance().stopScanTask()
            it.callback(getResult(1, null, "success"))
        }
    }
}
