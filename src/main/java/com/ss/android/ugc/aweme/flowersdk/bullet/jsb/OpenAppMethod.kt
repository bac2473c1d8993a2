/*
 * Handles the campaign.openApp bridge call. It first offers the call to the CampaignInterceptor
 * held by CampaignServiceManager and only then runs its own path. If the call is not intercepted,
 * handle parses the map into OpenAppParams, calls the subclass's execute, and relays its reply. A
 * null parse fails with -3, and a null from OpenAppResult.toMap fails with -5. Otherwise the page
 * gets the success or the subclass's own code and message.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.OpenAppParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.OpenAppResult
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

/**
 * @Title: OpenAppMethod
 * @Package: com.ss.android.ugc.aweme.flowersdk.bullet.jsb
 */

abstract class OpenAppMethod : AbsCampaignDownloadMethod() {
    override val name: String = "campaign.openApp"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(
        params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ) {
        // The interceptor runs before parsing and receives the raw map and this method's name.
        // When it returns true, handle returns without touching the callback, so answering it is
        // then left to the interceptor. A null interceptor or a false return falls through to the
        // normal path.
        var jsbInterceptor = CampaignServiceManager.INSTANCE.jsbInterceptor
        if (null != jsbInterceptor) {
            if (jsbInterceptor.intercept(this.name, params, callback, type)) {
                FlowerLogger.logInfo("CampaignOpenMethod", "intercepted by host.")
                return
            }
        }

        val openAppParams = OpenAppParams.parse(params)
        if (openAppParams == null) {
            onFailure(callback, -3)
            return
        }
        execute(openAppParams, object : OpenAppCallback {
            override fun onSuccess(result: OpenAppResult, msg: String) {
                val response = OpenAppResult.toMap(result)
                if (null == response) {
                    this@OpenAppMethod.onFailure(callback, -5)
                } else {
                    this@OpenAppMethod.onSuccess(callback, response, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                this@OpenAppMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun execute(
        params: OpenAppParams, callback: OpenAppCallback, type: XBridgePlatformType
    )

    interface OpenAppCallback {
        fun onSuccess(result: OpenAppResult, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
