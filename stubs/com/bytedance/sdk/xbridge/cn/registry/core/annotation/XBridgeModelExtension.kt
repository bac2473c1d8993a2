// Stand-in for XBridge's IDL annotations (com.bytedance.sdk.xbridge.cn.registry.core.annotation), which no registry serves: marks a method's extra model data.
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeModelExtension
