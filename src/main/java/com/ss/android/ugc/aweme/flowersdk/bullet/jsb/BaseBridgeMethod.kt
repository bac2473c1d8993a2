/*
 * Base class for the campaign.setClipboardData bridge method. handle turns the raw readable map
 * into ContentTokenParams and passes it to the subclass's execute together with a CallbackHelpers
 * adapter. The adapter turns a typed EmptyResultModel2 success back into the map form the bridge
 * callback expects, and it passes failures on with their code and message.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.ContentTokenParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.EmptyResultModel2

/**
 * campaign.setClipboardData 的基类：解析参数并把回调转发给 [execute]
 */
abstract class BaseBridgeMethod : XCoreBridgeMethod() {

    override val name: String = "campaign.setClipboardData"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val realParams = ContentTokenParams.fromParams(params)
        execute(realParams, object : CallbackHelpers {
            override fun onSuccess(result: EmptyResultModel2, msg: String) {
                // Three arguments do not match the adapter's own onSuccess, so this call resolves
                // to the enclosing XCoreBridgeMethod's onSuccess, which sends the result through
                // the bridge callback.
                onSuccess(callback, EmptyResultModel2.toMap(result), msg)
            }

            override fun onFailure(code: Int, msg: String) {
                onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun execute(
        params: ContentTokenParams,
        callbackHelper: CallbackHelpers,
        type: XBridgePlatformType
    )

    interface CallbackHelpers {
        // msg defaults to an empty string, so a subclass may report only a result or a code.
        fun onSuccess(result: EmptyResultModel2, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }
}
