// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: reads a query parameter without throwing.
@file:JvmName("RouterUriUtils")

package com.bytedance.ies.bullet.service.router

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
