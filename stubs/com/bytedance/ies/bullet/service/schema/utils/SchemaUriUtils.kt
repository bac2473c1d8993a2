// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: reads and removes query parameters without throwing.
@file:JvmName("SchemaUriUtils")

package com.bytedance.ies.bullet.service.schema.utils

import android.net.Uri

fun Uri.getQueryParameterSafely(key: String): String? {
    return try {
        if (isHierarchical) getQueryParameter(key) else null
    } catch (e: Throwable) {
        null
    }
}

@JvmName("getQueryParameterSafelyOf")
fun getQueryParameterSafely(uri: Uri?, key: String): String? = uri?.getQueryParameterSafely(key)

/** The same uri without the parameter; the uri itself when it cannot be rebuilt. */
fun Uri.removeQueryParameterSafely(key: String): Uri {
    return try {
        if (!isHierarchical) return this
        val builder = buildUpon().clearQuery()
        queryParameterNames.filter { it != key }.forEach { name ->
            getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        builder.build()
    } catch (e: Throwable) {
        this
    }
}
