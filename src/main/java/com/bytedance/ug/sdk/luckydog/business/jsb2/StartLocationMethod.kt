/*
 * Handles the luckycatStartLocation bridge call by reading business_id, noting the start time and
 * asking the SDK config manager to start location with a StartLocationCallback. The call returns
 * at once, and the bridge caller gets its answer later, when the manager invokes onSuccess or
 * onFail. Either way, the callback reports the outcome and the elapsed time to
 * BridgeEventReporter.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb2

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.BridgeEventReporter

@XBridgeMethod(name = "luckycatStartLocation", owner = "jsmith")
class StartLocationMethod : BaseLuckyDogXBridgeMethod() {
    private val methodName = "luckycatStartLocation"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyXBridge", "luckycatStartLocation on call")
        val businessId = params.optString("business_id")
        // Taken before startLocation so the callback can compute the duration; e.g. started at
        // 1000 and finished at 1350 reports 350 ms.
        val startTime = System.currentTimeMillis()
        LuckyDogSDKConfigManager.getInstance().startLocation(businessId, StartLocationCallback(businessId, startTime, callback))
    }

    override val name: String
        get() = methodName

    /**
     * Each handle call creates one instance, so the business id, start time and bridge callback
     * stay tied to that single location request.
     */
    class StartLocationCallback(
        private val businessId: String?,
        private val startTime: Long,
        private val callback: LuckyDogXBridgeCallbackProxy
    ) : ILocationCallback {

        override fun onSuccess() {
            BridgeEventReporter.logShakeAction(businessId, "success", System.currentTimeMillis() - startTime)
            callback.invoke(1, msg = "success")
        }

        override fun onFail(code: String?, message: String?) {
            BridgeEventReporter.logShakeAction(businessId, "fail", System.currentTimeMillis() - startTime)
            // The failure code is dropped, and string interpolation turns a null message into the
            // text "null".
            callback.invoke(0, msg = "$message")
        }
    }
}
