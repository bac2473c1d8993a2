/*
 * Answers campaign.getDeviceOaid with the token of the host's HostInfo service, under the key
 * oaid.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo

@XBridgeMethod(
    name = "campaign.getDeviceOaid",
    biz = "flower"
)
class CampaignGetDeviceOaidMethod : XCoreBridgeMethod() {

    override val name: String
        get() = "campaign.getDeviceOaid"

    override fun handle(
        params: XReadableMap,
        callback: Callback,
        type: XBridgePlatformType
    ) {
        // This HostInfo is the host.api service fetched from HostServiceCenter, not the
        // bullet.util HostInfo used by the other methods. A missing service leaves token null.
        val hostInfo = HostServiceCenter.getService(HostInfo::class.java)
        val token = hostInfo?.token
        // Null and empty tokens both fail with code 0, so the page never receives an empty oaid.
        if (token.isNullOrEmpty()) {
            onFailure(callback, 0)
        } else {
            onSuccess(callback,
                mutableMapOf<String, Any>(
                    "oaid" to token
                ),
                "success"
            )
        }
    }
}
