/*
 * Exposes luckycatStartLocation, which asks LuckyDogSDKConfigManager to start location for a
 * business id and answers the page once the ILocationCallback fires. The elapsed time from request
 * to callback is logged together with the outcome.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager

class LocationBridge {

    companion object

    @BridgeMethod("luckycatStartLocation")
    fun startLocation(
        @BridgeContext bridgeContext: IBridgeContext?,
        @BridgeParam("business_id") businessID: String
    ){
        bridgeContext?.let {
            // Captured before the request so each callback can log latency; if the callback fires
            // 350 ms later, 350 is logged with "success" or "fail".
            val startTime = System.currentTimeMillis()
            LuckyDogSDKConfigManager.getInstance().startLocation(businessID, object : ILocationCallback{
                override fun onSuccess(){
                    val endTime = System.currentTimeMillis()
                    BridgeEventReporter.logShakeAction(businessID, "success", endTime - startTime)
                    it.callback(getResult(1, null, "success"))
                }

                override fun onFail(code: String?, message: String?){
                    val endTime = System.currentTimeMillis()
                    BridgeEventReporter.logShakeAction(businessID, "fail", endTime - startTime)
                    // Failure replies with code 0 and the message from the callback; the code
                    // argument is not sent to the page.
                    it.callback(getResult(0, null, message))
                }
            })
        }
    }
}
