/*
 * Defines a hook that can take over a bridge call before the method itself runs.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap

/**
 * @description: jsb拦截器
 */
interface BridgeInterceptor {

    /**
     * Returning true makes the caller stop, so the hook must answer the callback.
     */
    fun intercept(name : String, params : XReadableMap, callback :XBridgeMethod.Callback,  type : XBridgePlatformType):Boolean
}
