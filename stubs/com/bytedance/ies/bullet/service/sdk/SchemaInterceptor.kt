// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: one step that rewrites a schema before it is loaded.
package com.bytedance.ies.bullet.service.sdk

import com.bytedance.ies.bullet.service.schema.ISchemaMutableData

abstract class SchemaInterceptor {
    /** False stops the chain. */
    abstract fun convert(schemaData: ISchemaMutableData): Boolean
}
