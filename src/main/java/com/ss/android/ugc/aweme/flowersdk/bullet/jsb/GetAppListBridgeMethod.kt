/*
 * Serves the campaign.getAppList bridge call: the incoming map becomes an AppListParamModel, the
 * subclass's invoke reports an AppListResultModel or an error code through the nested Callback,
 * and the result is flattened into a map for the bridge. Failures from the subclass pass through
 * with their own code and message.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListResultModel

abstract class GetAppListBridgeMethod : XCoreBridgeMethod() {

    private val bridgeName = "campaign.getAppList"

    override val name: String
        get() = bridgeName

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    override fun handle(
        params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ) {

        val model = AppListParamModel.fromParams(params)
        if (null == model) {
            // Reached when the request has no appList array; -3 is sent and invoke never runs.
            onFailure(callback, -3)
            return
        }
        this.invoke(model, object : GetAppListBridgeMethod.Callback {
            override fun onSuccess(result: AppListResultModel, msg: String) {
                val resultMap = AppListResultModel.toMap(result)
                if (null == resultMap) {
                    // toMap returns null when the result's appList is null, so such a result
                    // becomes error -5 instead of a success.
                    onFailure(callback, -5)
                    return
                }
                onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                onFailure(callback, code, msg)
            }

        }, type)
    }

    interface Callback {
        fun onSuccess(result: AppListResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    abstract fun invoke(
        params: AppListParamModel, callback: Callback, type: XBridgePlatformType
    )


}
