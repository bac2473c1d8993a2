// Stand-in for XBridge's IDL method contract (com.bytedance.sdk.xbridge.cn.registry.core), which no registry serves: a named method that takes its parameters as a map and answers with {code, msg, data}.
package com.bytedance.sdk.xbridge.cn.registry.core

interface IDLXBridgeMethod {
    val name: String

    val access: Access
        get() = Access.PRIVATE

    /** Runs the method on [params]; the answer goes to [callback] once. */
    fun realHandle(bridgeContext: IBDXBridgeContext, params: Map<String, Any?>, callback: Callback)

    fun release() {}

    interface Callback {
        fun invoke(data: Map<String, Any?>)
    }

    enum class Access {
        PUBLIC, PROTECT, PRIVATE, SECURE
    }
}
