/*
 * Turns the raw campaign clipboard bridge call into a typed one. handle parses the incoming map
 * into ClipboardParams and passes it to the subclass's handleWithParams. A ResultCallback adapter
 * then turns the typed result back into a map, or passes an error code and message, to the bridge
 * callback.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.ClipboardParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.ClipboardResult

abstract class AbsCampaignClipboardMethod : XCoreBridgeMethod() {

    override val name: String = "campaign.setClipboardData"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    interface ResultCallback {
        /**
         * msg defaults to empty, so implementations can report success or failure without a
         * message.
         */
        fun onSuccess(result: ClipboardResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        val bridgeParams = ClipboardParams.parse(params)
        handleWithParams(bridgeParams, object : ResultCallback {
            override fun onSuccess(result: ClipboardResult, msg: String) {
                // The typed result is converted to a map before it is handed to the bridge
                // callback.
                val map = ClipboardResult.toMap(result)
                this@AbsCampaignClipboardMethod.onSuccess(callback, map, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@AbsCampaignClipboardMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    /**
     * Subclasses do the clipboard work here and report through callback; type is passed on
     * unchanged from handle.
     */
    abstract fun handleWithParams(params: ClipboardParams, callback: ResultCallback, type: XBridgePlatformType)
}
