// Stand-in for XBridge's IDL bridge method contract (com.bytedance.ies.xbridge), which no registry serves: a named method that takes its context provider factory as a property.
package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

interface IDLXBridgeMethod {
    val name: String

    val access: Access
        get() = Access.PRIVATE

    var providerFactory: XContextProviderFactory?

    fun release() {}

    enum class Access {
        PUBLIC, PROTECT, PRIVATE, SECURE
    }
}
