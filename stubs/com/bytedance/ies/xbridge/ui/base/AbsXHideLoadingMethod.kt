// Stand-in for XBridge's hide-loading method base (com.bytedance.ies.xbridge.ui.base), which no registry serves: turns a page call into a typed handle call with a success/failure callback.
package com.bytedance.ies.xbridge.ui.base

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.model.params.XDefaultParamModel
import com.bytedance.ies.xbridge.model.results.XDefaultResultModel

abstract class AbsXHideLoadingMethod : XCoreBridgeMethod() {

    interface XHideLoadingCallback {
        fun onSuccess(result: XDefaultResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }

    abstract fun handle(params: XDefaultParamModel, callback: XHideLoadingCallback, type: XBridgePlatformType)

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        handle(XDefaultParamModel(params), object : XHideLoadingCallback {
            override fun onSuccess(result: XDefaultResultModel, msg: String) {
                this@AbsXHideLoadingMethod.onSuccess(callback, emptyMap<String, Any?>(), msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@AbsXHideLoadingMethod.onFailure(callback, code, msg)
            }
        }, type)
    }
}
