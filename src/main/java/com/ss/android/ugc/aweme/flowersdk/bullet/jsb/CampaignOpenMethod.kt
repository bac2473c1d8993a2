/*
 * Handles the campaign.openApp bridge call. A host interceptor may claim the call first. Otherwise
 * the raw params are parsed into OpenAppParamModel and passed to the subclass's openApp. Results
 * come back through CampaignCallback and are adapted to the bridge callback: a success result is
 * turned into a map, and a failure is passed on with its code and message.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.EmptyResultModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.OpenAppParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

abstract  class CampaignOpenMethod  : AbstractBridgeMethod() {

    override val name = "campaign.openApp"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE
    /**
     * Subclasses report through this interface, and handle converts each report into the bridge's
     * own onSuccess or onFailure.
     */
    interface CampaignCallback {
        fun onSuccess(result: EmptyResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    abstract fun openApp(
        params: OpenAppParamModel,
        callback: CampaignCallback,
        type: XBridgePlatformType
    )

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // If intercept returns true, handle returns without replying, so the interceptor must
        // complete the callback itself.
        CampaignServiceManager.INSTANCE.jsbInterceptor?.let {
            if (it.intercept(
                name,
                params,
                    callback, type)) {
                FlowerLogger.debug("CampaignOpenMethod", "intercepted by host.")
                return
            }
        }
        val openAppParam = OpenAppParamModel.fromParams(params)
        if (openAppParam == null) {
            // Code -3 is sent when fromParams returns null, and openApp is then never called.
            onFailure(callback, -3)
            return
        }
        openApp(openAppParam, object :CampaignCallback{
            override fun onSuccess(result: EmptyResultModel, msg: String) {
                val map = EmptyResultModel.toMap(result)
                // A result that cannot be converted to a map is reported as failure code -5
                // instead of success.
                if (map == null) {
                    this@CampaignOpenMethod.onFailure(callback, -5)
                    return
                }
                this@CampaignOpenMethod.onSuccess(callback, map, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@CampaignOpenMethod.onFailure(callback, code, msg)
            }
        }, type)

    }
}
