/*
 * Answers campaign.getActCommon by reading the host's extra headers from HostInfo. It returns the
 * act_common header, parsed as a JSON object, under the same key, with PRIVATE access.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod as XBridgeAnnotation
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.util.HostInfo
import org.json.JSONObject

@XBridgeAnnotation(
    name = "campaign.getActCommon",
    biz = "flower"
)
class CampaignGetActCommonMethod : XCoreBridgeMethod(), StatefulMethod {
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE
    override val name: String
        get() = "campaign.getActCommon"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val actCommonMap = HostInfo.getExtraHeaders()
        // A null or empty header map fails with code 0. A non-empty map without act_common still
        // succeeds, with an empty result map.
        if (actCommonMap.isNullOrEmpty()) {
            onFailure(callback, 0)
            return
        }

        val resultMap = mutableMapOf<String, Any>()
        actCommonMap["act_common"]?.let {
            resultMap["act_common"] = parseJson(it)
        }
        onSuccess(callback, resultMap, "success")
    }

    /**
     * Malformed JSON is caught and becomes an empty JSONObject, so the page receives {} instead of
     * a failure.
     */
    private fun parseJson(s: String): JSONObject {
        return kotlin.runCatching {
            JSONObject(s)
        }.getOrDefault(JSONObject())
    }
}
