/*
 * Serves the campaign.getAppList bridge call: handle parses the raw map into AppListParams, passes
 * it to the subclass's execute, and turns the reply back into a bridge response. If parsing
 * returns null, the call fails with code -3 and execute is never called. A successful result whose
 * AppListResult.toMap returns null is reported as failure -5 instead of success.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListResult

/**
 * @Title: AppListMethod
 * @Package: com.ss.android.ugc.aweme.flowersdk.bullet.jsb
 */
abstract class AppListMethod : XCoreBridgeMethod() {
    override val name: String = "campaign.getAppList"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(
        params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ) {
        val appListParams = AppListParams.parse(params)
        if (appListParams == null) {
            onFailure(callback, -3)
            return
        }
        // The anonymous callback captures the bridge callback, so subclasses only see
        // AppListCallback. The qualified this@AppListMethod calls are needed because the
        // callback's own onSuccess and onFailure would otherwise shadow the base-class ones.
        execute(appListParams, object : AppListCallback {
            override fun onSuccess(result: AppListResult, msg: String) {
                val response = AppListResult.toMap(result)
                if (null == response) {
                    this@AppListMethod.onFailure(callback, -5)
                } else {
                    this@AppListMethod.onSuccess(callback, response, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                this@AppListMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun execute(
        params: AppListParams, callback: AppListCallback, type: XBridgePlatformType
    )

    interface AppListCallback {
        // When msg is omitted, the message sent with the response is an empty string.
        fun onSuccess(result: AppListResult, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
