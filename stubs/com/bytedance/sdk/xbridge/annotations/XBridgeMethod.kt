// Stand-in for XBridge's method annotation (com.bytedance.sdk.xbridge.annotations), which no registry serves: names a bridge method class; the registry reads the name at run time.
package com.bytedance.sdk.xbridge.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeMethod(
    val name: String,
    val biz: String = "",
    val owner: String = ""
)
