/*
 * Wraps a method from the older xbridge package so the registry can call it through the current
 * IDL contract. Name, access and release delegate directly. realHandle picks a route by the
 * runtime type of the wrapped object.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * IDLXBridgeMethod包装器
 * Adapts an old-generation IDL method (com.bytedance.ies.xbridge) to the current IDL contract.
 * When the method is also an IDL method of the current contract, or an XBridge method, the call
 * goes to it; a method that can do neither answers code -2 (not implemented).
 */
internal open class IdlXBridgeMethodWrapper(
    private val method: com.bytedance.ies.xbridge.IDLXBridgeMethod
) : IDLXBridgeMethod {

    override val name: String
        get() = method.name

    override val access: IDLXBridgeMethod.Access
        get() = IDLXBridgeMethod.Access.valueOf(method.access.name)

    override fun realHandle(
        bridgeContext: IBDXBridgeContext,
        params: Map<String, Any?>,
        callback: IDLXBridgeMethod.Callback
    ) {
        // Binding to Any lets these is-checks compile against types unrelated to the declared one.
        // The checks run in order, so a target that implements the current IDL interface takes
        // that route even if it is also an XBridgeMethod.
        when (val target: Any = method) {
            is IDLXBridgeMethod -> target.realHandle(bridgeContext, params, callback)
            is XBridgeMethod -> target.handle(DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
                override fun invoke(data: Map<String, Any?>) {
                    callback.invoke(data)
                }
            }, XBridgePlatformType.LYNX)
            else -> callback.invoke(answer(-2, "method $name is not implemented", LinkedHashMap()))
        }
    }

    override fun release() {
        method.release()
    }
}
