/*
 * Exposes the bridge call luckycatStopVibrate, which asks VibrateManager to stop. When a context
 * is present it always answers code 1 with "success", without checking whether anything was
 * vibrating.
 */
package com.bytedance.ug.sdk.luckydog.base.container.a

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.container.VibrateManager

class StopVibrateMethod {

    companion object

    /**
     * 取消震动（JSB方法的真正执行入口）
     */
    @BridgeMethod("luckycatStopVibrate")
    fun stopVibrate(@BridgeContext bridgeContext: IBridgeContext?) {
        if (bridgeContext != null) {
            VibrateManager.getInstance().stopVibrate()
            bridgeContext.callback(getResult(1, null, "success"))
        }
    }
}
