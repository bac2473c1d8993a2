/*
 * Reads optional values from a JSONObject and returns null or a caller's default when the key is
 * absent, instead of throwing.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import org.json.JSONObject

/**
 * The JSON helpers of JsonExtensions.kt in call form, JsonUtils.getIntOrNull(json, key).
 */
object JsonUtils {

    fun getJSONObjectOrNull(json: JSONObject, key: String): JSONObject? = when {
        json.has(key) -> json.optJSONObject(key)
        else -> null
    }

    fun getValueOrNull(json: JSONObject, key: String): Any? = when {
        json.has(key) -> json.opt(key)
        else -> null
    }

    /**
     * getInt coerces a numeric string such as "5" to 5. A value that cannot convert, such as
     * "abc", is caught and yields null.
     */
    fun getIntOrNull(json: JSONObject, key: String): Int? = if (json.has(key)) try { json.getInt(key) } catch (e: Exception) { null } else null
    fun getLongOrNull(json: JSONObject, key: String): Long? = if (json.has(key)) try { json.getLong(key) } catch (e: Exception) { null } else null
    /**
     * optLong also falls back to default when the stored value is not numeric, so a key mapping to
     * "x" returns default.
     */
    fun getLongOrDefault(json: JSONObject, key: String, default: Long): Long = if (json.has(key)) json.optLong(key, default) else default
    fun getIntOrDefault(json: JSONObject, key: String, default: Int): Int = if (json.has(key)) json.optInt(key, default) else default
}
