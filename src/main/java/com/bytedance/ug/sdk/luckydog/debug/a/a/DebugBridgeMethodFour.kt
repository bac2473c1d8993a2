/*
 * Bridge call that opens the check tool's LuckyDog result page from whatever context is at hand.
 * It answers through the callback with code 1 once the page is asked to open, or code 0 with the
 * message "no context" when neither an activity nor an app context exists.
 */
package com.bytedance.ug.sdk.luckydog.debug.a.a

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK

/**
 * Debug only: opens the check tool's result page for LuckyDog.
 */
@XBridgeMethod(name = "luckydogDebugOpenCheckResult", owner = "debug")
class DebugBridgeMethodFour : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogDebugOpenCheckResult"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        // Prefers the top activity and falls back to the app context from
        // LuckyDogSDKConfigManager, so the page can still open when no activity is on top.
        val context = LifecycleSDK.getTopActivity() ?: LuckyDogSDKConfigManager.getInstance().appContext
        if (context == null) {
            callback.invoke(0, msg = "no context")
            return
        }
        CheckToolSDK.openPage(context, "LuckyDog")
        callback.invoke(1)
    }
}
