/*
 * Exposes the campaign.downloadApp bridge call: handle parses the raw map into a
 * DownloadAppParamModel, passes it to the subclass's invoke with a typed Callback, and relays what
 * the subclass reports to the bridge callback. Subclasses implement only invoke and answer through
 * the Callback's onSuccess or onFailure, never touching the raw map or bridge callback.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppResultModel

abstract class DownloadAppBridgeMethod : AbstractBridgeMethod() {

    private val bridgeName = "campaign.downloadApp"

    override val name: String
        get() = bridgeName

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PRIVATE

    override fun handle(
        params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ) {

        val model = DownloadAppParamModel.fromParams(params)
        if (null == model) {
            // A null model is answered with code -3 and invoke is skipped.
            onFailure(callback, -3)
            return
        }
        this.invoke(model, object : DownloadAppBridgeMethod.Callback {
            override fun onSuccess(result: DownloadAppResultModel, msg: String) {
                val resultMap = DownloadAppResultModel.toMap(result)
                if (null == resultMap) {
                    // Inside the anonymous Callback this call resolves to the bridge method's own
                    // onFailure, because its first argument is the bridge callback and not an Int.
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
        fun onSuccess(result: DownloadAppResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    abstract fun invoke(
        params: DownloadAppParamModel, callback: Callback, type: XBridgePlatformType
    )


}
