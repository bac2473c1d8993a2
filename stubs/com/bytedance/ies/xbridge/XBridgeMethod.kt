// Stand-in for XBridge's bridge method contract (com.bytedance.ies.xbridge), which no registry serves: a named native method that a web or Lynx page calls. An abstract class, so that subclasses may name Callback and Access unqualified.
package com.bytedance.ies.xbridge

abstract class XBridgeMethod {
    abstract val name: String

    open val access: Access
        get() = Access.PRIVATE

    abstract fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType)

    open fun release() {}

    interface Callback {
        fun invoke(data: Map<String, Any?>)
    }

    enum class Access {
        PUBLIC, PROTECT, PRIVATE, SECURE
    }
}
