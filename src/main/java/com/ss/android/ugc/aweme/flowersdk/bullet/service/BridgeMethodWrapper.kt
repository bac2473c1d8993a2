/*
 * Lets a method written against the Bullet JSON bridge interface be registered where the IDL
 * contract is expected. Name, access and release pass straight through. realHandle converts the
 * params to JSON and turns each callback result back into a map. The answer helper at the end
 * builds the envelope that this wrapper and IdlXBridgeMethodWrapper send.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import org.json.JSONObject

/**
 * IBridgeMethod包装器
 * Adapts a Bullet JSON bridge method to the IDL method contract: the call map goes in as a
 * JSONObject, onComplete answers code 1 with the returned data, onError answers its own code and
 * message, and a handler that throws answers code 0.
 */
internal open class BridgeMethodWrapper(
    private val method: IBridgeMethod
) : IDLXBridgeMethod {

    override val name: String
        get() = method.name

    /**
     * Access is matched by enum constant name, so valueOf throws IllegalArgumentException if a
     * level's name exists on only one side.
     */
    override val access: IDLXBridgeMethod.Access
        get() = IDLXBridgeMethod.Access.valueOf(method.access.name)

    override fun realHandle(
        bridgeContext: IBDXBridgeContext,
        params: Map<String, Any?>,
        callback: IDLXBridgeMethod.Callback
    ) {
        try {
            // Only exceptions thrown while handle runs on this thread reach the catch below.
            method.handle(XValues.mapToJson(params), object : IBridgeMethod.ICallback {
                override fun onComplete(data: JSONObject?) {
                    // Success always answers code 1 with an empty msg. data goes to jsonToMap even
                    // when it is null.
                    callback.invoke(answer(1, "", XValues.jsonToMap(data)))
                }

                override fun onError(code: Int, message: String?) {
                    // A null message becomes empty text, and data is an empty map.
                    callback.invoke(answer(code, message ?: "", LinkedHashMap()))
                }
            })
        } catch (e: Exception) {
            // A throw answers code 0 with the exception message, or empty text when the exception
            // has none.
            callback.invoke(answer(0, e.message ?: "", LinkedHashMap()))
        }
    }

    override fun release() {
        method.release()
    }
}

/** The {code, msg, data} answer of an IDL method. */
internal fun answer(code: Int, msg: String, data: Map<String, Any?>): Map<String, Any?> {
    // LinkedHashMap keeps the keys in code, msg, data order wherever the map is iterated.
    val out = LinkedHashMap<String, Any?>()
    out["code"] = code
    out["msg"] = msg
    out["data"] = data
    return out
}
