// Stand-in for XBridge's core bridge method (com.bytedance.ies.xbridge.bridgeInterfaces), which no registry serves: base of bridge methods; answers the page with {code, msg, data} (code 1 is success).
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod

abstract class XCoreBridgeMethod : XBridgeMethodBase() {

    override fun release() {}

    open fun onSuccess(callback: XBridgeMethod.Callback, data: Map<out String?, Any?>, msg: String = "") {
        callback.invoke(result(1, msg, data))
    }

    open fun onFailure(
        callback: XBridgeMethod.Callback,
        code: Int,
        msg: String = "",
        data: Map<out String?, Any?> = emptyMap<String, Any?>()
    ) {
        callback.invoke(result(code, msg, data))
    }

    private fun result(code: Int, msg: String, data: Map<out String?, Any?>): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        out["code"] = code
        out["msg"] = msg
        out["data"] = LinkedHashMap<String, Any?>().also { m -> data.forEach { (k, v) -> if (k != null) m[k] = v } }
        return out
    }
}
