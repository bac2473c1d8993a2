/*
 * Answers campaign.isBaseMode with the value of HostInfo.isDarkMode, sent as the integer 1 or 0
 * under the key isBaseMode.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod as XBridgeAnnotation
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.HostInfo

@XBridgeAnnotation(
    name = "campaign.isBaseMode",
    biz = "flower"
)
class CampaignIsBaseModeMethod : XCoreBridgeMethod(), StatefulMethod {

    override val name: String
        get() = "campaign.isBaseMode"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // Any exception from HostInfo is logged and turned into null. The check below then reports
        // it as failure code 0 instead of letting the bridge call throw.
        val isBaseMode = try {
            HostInfo.isDarkMode()
        } catch (e: Exception) {
            FlowerLogger.w(TAG, "Exception when access isBaseMode: $e")
            null
        }
        if (isBaseMode == null) {
            onFailure(callback, 0)
            return
        }

        // true maps to 1 and false to 0. No message string is passed here, unlike the "success"
        // that sibling methods send.
        onSuccess(callback, mutableMapOf<String, Any>("isBaseMode" to if (isBaseMode) 1 else 0))
    }

    override fun release() {
    }

    companion object {
        private const val TAG = "CampaignIsBaseModeMethod"
    }
}
