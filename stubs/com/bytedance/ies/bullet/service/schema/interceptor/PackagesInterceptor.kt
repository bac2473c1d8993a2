// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: names the offline packages of the schema in its bundle.
package com.bytedance.ies.bullet.service.schema.interceptor

import com.bytedance.ies.bullet.service.schema.ISchemaMutableData
import com.bytedance.ies.bullet.service.sdk.SchemaInterceptor

class PackagesInterceptor(private val packages: List<String>) : SchemaInterceptor() {
    override fun convert(schemaData: ISchemaMutableData): Boolean {
        schemaData.bundle?.putStringArrayList(KEY_PACKAGES, ArrayList(packages))
        return true
    }

    companion object {
        const val KEY_PACKAGES = "__x_packages"
    }
}
