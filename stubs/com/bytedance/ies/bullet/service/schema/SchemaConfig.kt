// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the schema settings of the host, made with a Builder.
package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.base.ISchemaConfig

class SchemaConfig private constructor(override val scheme: String) : ISchemaConfig {
    class Builder {
        private var scheme: String = ""

        fun setScheme(scheme: String): Builder = apply { this.scheme = scheme }

        fun build(): SchemaConfig = SchemaConfig(scheme)
    }
}
