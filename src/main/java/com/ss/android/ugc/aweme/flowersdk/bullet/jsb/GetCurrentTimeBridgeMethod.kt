/*
 * Backs the campaign.getCurrentTime bridge call with the same parse, invoke and convert path as
 * the other campaign bridge methods, but with a success-only Callback. The subclass supplies the
 * time through invoke as a CurrentTimeResultModel, which is reduced to a map holding the rounded
 * timestamp.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.CurrentTimeResultModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.GetCurrentTimeParamModel

/***
 * Base BridgeMethod for getCurrentTime
 */
abstract class GetCurrentTimeBridgeMethod : XCoreBridgeMethod() {

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    override val name: String
        get() = "campaign.getCurrentTime"

    override fun handle(
        params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ) {

        val model = GetCurrentTimeParamModel.fromParams(params)
        if (null == model) {
            onFailure(callback, -3)
            return
        }
        this.invoke(model, object : GetCurrentTimeBridgeMethod.Callback {
            override fun onSuccess(result: CurrentTimeResultModel, msg: String) {
                val resultMap = CurrentTimeResultModel.toMap(result)
                if (null == resultMap) {
                    onFailure(callback, -5)
                    return
                }
                onSuccess(callback, resultMap, msg)
            }
        }, type)
    }

    /**
     * Has no onFailure, so through this interface a subclass can only report success; msg defaults
     * to an empty string when onSuccess is called with the result alone.
     */
    interface Callback {
        fun onSuccess(result: CurrentTimeResultModel, msg: String = "")
    }

    abstract fun invoke(
        params: GetCurrentTimeParamModel, callback: Callback, type: XBridgePlatformType
    )
}
