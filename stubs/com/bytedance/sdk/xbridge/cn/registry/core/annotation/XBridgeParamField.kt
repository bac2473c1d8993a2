// Stand-in for XBridge's IDL annotations (com.bytedance.sdk.xbridge.cn.registry.core.annotation), which no registry serves: the map key that a model getter or setter reads or writes.
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeParamField(
    val keyPath: String = "",
    val isGetter: Boolean = true,
    val required: Boolean = false
)
