// Stand-in for XBridge's IDL annotations (com.bytedance.sdk.xbridge.cn.registry.core.annotation), which no registry serves: marks an interface as a model the registry fills from a map.
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeParamModel
