/*
 * Handles campaign.syncTokenToClipboard by calling clear on the host's UrlRouter, when one is
 * registered, and then reports success with an empty map; the parameters are not read.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter

@XBridgeMethod(biz = "flower", name = "campaign.syncTokenToClipboard")
class SyncTokenToClipboardMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String = "campaign.syncTokenToClipboard"

    override val access: com.bytedance.ies.xbridge.XBridgeMethod.Access
        get() = Access.PRIVATE

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // A missing UrlRouter service skips clear, yet the call below still reports success.
        HostServiceCenter.getService(UrlRouter::class.java)?.clear()
        onSuccess(callback, mutableMapOf(), "success")
    }
    override fun release() {

    }
}
