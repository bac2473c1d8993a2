package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap

/**
 * @Title: CampaignInterceptor
 * @Package: com.ss.android.ugc.aweme.flowersdk.bullet.jsb
 */
interface CampaignInterceptor {
    /**
     * bridge method拦截, return true, 由拦截方进行处理
     * */
    fun intercept(
        name: String, params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ): Boolean
}
