package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger

/**
 * Base for bridge methods that wraps the platform callback so every response goes through
 * LuckyDogXBridgeCallbackProxy; subclasses implement the handle that takes the proxy.
 */
abstract class BaseLuckyDogXBridgeMethod : XCoreBridgeMethod(), StatefulMethod {

    /**
     * Final so subclasses cannot skip the debug log or receive the raw callback.
     */
    final override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        when {
            LuckyDogSDKConfigManager.getInstance().isDebug() -> {
                LuckyDogLogger.d("LuckycatXBridge", "handle $name")
            }
        }
        val callbackProxy = LuckyDogXBridgeCallbackProxy(callback)
        handle(params, callbackProxy, type)
    }


    /**
     * Receives the proxy, so implementations can reply with invoke(code, data, msg) rather
     * than building the result map themselves.
     */
    abstract fun handle(
        params: XReadableMap,
        callback: LuckyDogXBridgeCallbackProxy,
        type: XBridgePlatformType
    )

}
