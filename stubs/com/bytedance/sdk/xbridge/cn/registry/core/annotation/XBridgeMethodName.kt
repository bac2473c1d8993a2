// Stand-in for XBridge's IDL annotations (com.bytedance.sdk.xbridge.cn.registry.core.annotation), which no registry serves: the method name with its parameter and result keys.
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeMethodName(
    val name: String,
    val params: Array<String> = [],
    val results: Array<String> = []
)
