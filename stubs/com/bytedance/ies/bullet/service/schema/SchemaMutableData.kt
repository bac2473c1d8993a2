// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the schema an interceptor chain works on; builds the converted Uri.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.sdk.param.BaseParam

class SchemaMutableData(override val originUrl: Uri, override val bundle: Bundle?) : ISchemaMutableData {
    override var scheme: String? = originUrl.scheme
    override var host: String? = if (originUrl.isHierarchical) originUrl.authority else null
    override var path: String? = if (originUrl.isHierarchical) originUrl.path?.removePrefix("/") else null
    override val queryItems: MutableMap<String, String?> = LinkedHashMap<String, String?>().apply {
        if (originUrl.isHierarchical) {
            originUrl.queryParameterNames.forEach { put(it, originUrl.getQueryParameter(it)) }
        }
    }

    override val url: Uri
        get() = build()

    override fun addParam(key: String, param: BaseParam<*>, override: Boolean) {
        if (override || !queryItems.containsKey(key)) {
            queryItems[key] = param.toQueryValue()
        }
    }

    fun build(): Uri {
        if (!originUrl.isHierarchical) return originUrl
        val builder = Uri.Builder()
        scheme?.let { builder.scheme(it) }
        host?.let { builder.encodedAuthority(it) }
        path?.takeIf { it.isNotEmpty() }?.let { builder.path("/$it") }
        queryItems.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build()
    }
}
