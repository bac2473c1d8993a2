/*
 * Both lookups take the same path: getParam only delegates to getQueryParam. runCatching turns any
 * exception thrown during the lookup into null.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.router

import android.net.Uri

/**
 * Query parameters of campaign uris, read without throwing: an opaque uri, a missing key or an
 * unreadable uri all give null.
 */
object UriParams {

    @JvmStatic
    fun getQueryParam(uri: Uri?, key: String): String? =
        runCatching { uri?.getQueryParameterSafely(key) }.getOrNull()

    @JvmStatic
    fun getParam(uri: Uri?, key: String): String? = getQueryParam(uri, key)
}
