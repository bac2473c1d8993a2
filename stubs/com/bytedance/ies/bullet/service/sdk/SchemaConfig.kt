// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the interceptors bound to one schema.
package com.bytedance.ies.bullet.service.sdk

class SchemaConfig {
    private val interceptorList = mutableListOf<SchemaInterceptor>()

    val interceptors: List<SchemaInterceptor>
        get() = interceptorList.toList()

    fun addInterceptor(interceptor: SchemaInterceptor): SchemaConfig {
        interceptorList.add(interceptor)
        return this
    }
}
