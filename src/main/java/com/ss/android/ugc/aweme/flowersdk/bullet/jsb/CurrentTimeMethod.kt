/*
 * Serves the campaign.getCurrentTime bridge call: handle parses the raw map into
 * CurrentTimeParams, hands it to the subclass's execute, and converts its CurrentTimeResult into a
 * response map. If parsing returns null, the call fails with code -3 and execute is skipped. If
 * CurrentTimeResult.toMap returns null, the call fails with -5.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.CurrentTimeParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.CurrentTimeResult

/**
 * @Title: CurrentTimeMethod
 * @Package: com.ss.android.ugc.aweme.flowersdk.bullet.jsb
 */

abstract class CurrentTimeMethod : XCoreBridgeMethod() {
    /**
     * Both name and access are getters, so they are re-evaluated on every read rather than stored
     * in a field.
     */
    override val name: String
        get() = "campaign.getCurrentTime"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val currentTimeParams = CurrentTimeParams.parse(params)
        if (null == currentTimeParams) {
            onFailure(callback, -3)
            return
        }

        execute(currentTimeParams, object : CurrentTimeCallback {
            override fun onSuccess(result: CurrentTimeResult, msg: String) {
                val responseResult = CurrentTimeResult.toMap(result)
                if (responseResult == null) {
                    this@CurrentTimeMethod.onFailure(callback, -5)
                } else {
                    this@CurrentTimeMethod.onSuccess(callback, responseResult, msg)
                }
            }
        }, type)
    }

    abstract fun execute(
        params: CurrentTimeParams, callback: CurrentTimeCallback, type: XBridgePlatformType
    )

    /**
     * This interface offers only onSuccess, so execute has no way to report its own error code.
     * The only failures sent back are -3 and -5 from handle. Omitting msg sends an empty string.
     */
    interface CurrentTimeCallback {
        fun onSuccess(result: CurrentTimeResult, msg: String = "")
    }
}
