// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: adds the given extras to the schema's bundle.
package com.bytedance.ies.bullet.service.schema.interceptor

import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.ISchemaMutableData
import com.bytedance.ies.bullet.service.sdk.SchemaInterceptor

class BundleInterceptor(private val extras: Bundle) : SchemaInterceptor() {
    override fun convert(schemaData: ISchemaMutableData): Boolean {
        schemaData.bundle?.putAll(extras)
        return true
    }
}
