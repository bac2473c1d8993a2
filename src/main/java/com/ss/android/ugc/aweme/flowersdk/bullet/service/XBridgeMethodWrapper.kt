/*
 * Lets an XBridge method be registered under the IDL contract. Name, access and release pass
 * straight to it. realHandle wraps the param map for reading and forwards the method's answer map
 * unchanged.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * XBridgeMethod包装器
 * Adapts an XBridge method to the IDL method contract. The XBridge method already answers with a
 * {code, msg, data} map, which is handed on as it is. Calls through this adapter come from Lynx
 * pages.
 */
internal open class XBridgeMethodWrapper(
    private val method: XBridgeMethod
) : IDLXBridgeMethod {

    override val name: String
        get() = method.name

    /**
     * Access is matched by enum constant name between the two contracts.
     */
    override val access: IDLXBridgeMethod.Access
        get() = IDLXBridgeMethod.Access.valueOf(method.access.name)

    override fun realHandle(
        bridgeContext: IBDXBridgeContext,
        params: Map<String, Any?>,
        callback: IDLXBridgeMethod.Callback
    ) {
        // bridgeContext is not passed to the XBridge method, which sees only the params and the
        // platform.
        method.handle(DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                callback.invoke(data)
            }
        }, XBridgePlatformType.LYNX)
    }

    override fun release() {
        method.release()
    }
}
