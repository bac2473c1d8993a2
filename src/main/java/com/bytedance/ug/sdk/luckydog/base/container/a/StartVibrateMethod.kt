/*
 * Exposes the bridge call luckycatStartVibrate, which forwards the duration parameter, in
 * milliseconds, to VibrateManager.
 */
package com.bytedance.ug.sdk.luckydog.base.container.a

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.container.VibrateManager

class StartVibrateMethod {

    companion object

    /**
     * 执行震动（JSB方法的真正执行入口）
     */
    @BridgeMethod("luckycatStartVibrate")
    fun startVibrate(@BridgeContext bridgeContext: IBridgeContext?,
                     @BridgeParam("duration") durationMs: Long) {
        if (bridgeContext != null) {
            // The reply mirrors the boolean from VibrateManager: true answers code 1 with
            // "success", and false answers code 0 with "failed". A null context skips the
            // vibration entirely.
            val isSuccess = VibrateManager.getInstance().startVibrate(durationMs)
            if (isSuccess) {
                bridgeContext.callback(getResult(1, null, "success"))
            } else {
                bridgeContext.callback(getResult(0, null, "failed"))
            }
        }
    }
}
