/*
 * Null- or default-returning readers for JSONObject; each one checks has(key) first, so a missing
 * key gives null or the supplied default.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import com.bytedance.mt.protector.impl.JSONObjectProtectorUtils

import org.json.JSONObject

fun JSONObject.getJSONObjectOrNull(key: String): JSONObject? {
    // A present key whose value is not a JSONObject also gives null.
    return if (has(key)) optJSONObject(key) else null
}

fun JSONObject.getOrNull(key: String): Any? {
    return if (has(key)) opt(key) else null
}

fun JSONObject.getIntOrNull(key: String): Int? {
    return try {
        if (has(key)) {
            // Any exception while reading the int becomes null, so a bad value looks the same as a
            // missing key.
            JSONObjectProtectorUtils.getInt(this, key)
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

fun JSONObject.getLongOrDefault(key: String, value: Long): Long {
    return if (has(key)) optLong(key, value) else value
}

fun JSONObject.getLongOrNull(key: String): Long? {
    return try {
        if (has(key)) {
            JSONObjectProtectorUtils.getLong(this, key)
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

fun JSONObject.getIntOrDefault(key: String, value: Int): Int {
    // optInt also returns the default when the key exists but its value cannot be converted.
    return if (has(key)) optInt(key, value) else value
}
