/*
 * Handles the luckydogDebugOpenPage bridge call by turning the page parameter into a polaris route
 * on the top activity, then tells the caller whether the debug route interceptor took it.
 */
package com.bytedance.ug.sdk.luckydog.debug.a.a

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ies.xbridge.optString
import com.bytedance.ug.sdk.luckydog.debug.route.DebugRouteInterceptor
import com.bytedance.ug.sdk.route.LuckyRouteRequest
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK

/**
 * Debug only: opens a polaris debug page (page_release, native_page, hostTab) by its path.
 */
@XBridgeMethod(name = "luckydogDebugOpenPage", owner = "debug")
class DebugBridgeMethodThree : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogDebugOpenPage"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        val page = params.optString("page")
        val request = LuckyRouteRequest(LifecycleSDK.getTopActivity(), "sslocal://polaris/$page", null)
        // The empty check runs first, so an empty page never reaches the interceptor and fails
        // with "no debug page: ".
        if (page.isNotEmpty() && DebugRouteInterceptor.intercept(request)) {
            callback.invoke(1)
        } else {
            callback.invoke(0, msg = "no debug page: $page")
        }
    }
}
