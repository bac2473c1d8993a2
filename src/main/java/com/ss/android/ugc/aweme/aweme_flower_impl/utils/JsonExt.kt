/*
 * Adds JSONObject lookups that fall back to a default when the key is absent or the value cannot
 * be converted.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.utils

import org.json.JSONObject

fun JSONObject.getLongOrDefault(key: String, default: Long): Long {
    return if (has(key)) {
        // A numeric string such as "12" converts to 12, while text such as "abc" yields the
        // default.
        optLong(key, default)
    } else {
        default
    }
}

fun JSONObject.getStringOrDefault(key: String, default: String): String {
    return if (has(key)) {
        optString(key, default)
    } else {
        default
    }
}
