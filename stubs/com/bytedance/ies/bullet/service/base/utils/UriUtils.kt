// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: query reading that never throws, and the CDN page address of a schema.
@file:JvmName("UriUtils")

package com.bytedance.ies.bullet.service.base.utils

import android.net.Uri

/** Null when the uri is opaque or has no such parameter. */
fun Uri.safeGetQueryParameter(key: String): String? {
    return try {
        if (isHierarchical) getQueryParameter(key) else null
    } catch (e: Throwable) {
        null
    }
}

@JvmName("safeGetQueryParameterOf")
fun safeGetQueryParameter(uri: Uri?, key: String): String? = uri?.safeGetQueryParameter(key)

/**
 * The page address a schema loads from the CDN: its "surl", else an http(s) "url". The bid is
 * accepted for callers that pass it; every bid reads the same parameters.
 */
fun Uri.getCDN(bid: String = "default_bid"): String? {
    val surl = safeGetQueryParameter("surl")
    if (!surl.isNullOrEmpty()) return surl
    val url = safeGetQueryParameter("url")
    if (!url.isNullOrEmpty() && (url.startsWith("http://") || url.startsWith("https://"))) return url
    return null
}

@JvmName("getCDNOf")
fun getCDN(uri: Uri?, bid: String): String? = uri?.getCDN(bid)
