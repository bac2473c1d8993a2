// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: keeps the config bound to each schema and runs its interceptors when the schema is loaded.
package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.SchemaMutableData
import java.util.concurrent.ConcurrentHashMap

class SchemaService private constructor() {
    private val configs = ConcurrentHashMap<String, SchemaConfig>()

    fun bindConfig(uri: Uri, config: SchemaConfig) {
        configs[uri.toString()] = config
    }

    fun getConfig(uri: Uri): SchemaConfig? = configs[uri.toString()]

    fun unbindConfig(uri: Uri) {
        configs.remove(uri.toString())
    }

    /** Runs the bound interceptors (until one answers false) and returns the rewritten schema. */
    fun convert(uri: Uri, bundle: Bundle?): Uri {
        val config = configs[uri.toString()] ?: return uri
        val data = SchemaMutableData(uri, bundle)
        for (interceptor in config.interceptors) {
            if (!interceptor.convert(data)) break
        }
        return data.build()
    }

    companion object {
        private val INSTANCE = SchemaService()

        @JvmStatic
        fun getInstance(): SchemaService = INSTANCE
    }
}
