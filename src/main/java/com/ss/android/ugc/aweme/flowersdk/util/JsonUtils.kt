package com.ss.android.ugc.aweme.flowersdk.util

import org.json.JSONObject

fun JSONObject.getJSONObjectOrNull(key: String): JSONObject? = when {
    has(key) -> optJSONObject(key)
    else -> null
}

/**
 * For a key holding JSON null this returns JSONObject.NULL, not null.
 */
fun JSONObject.getOrNull(key: String): Any? = when {
    has(key) -> opt(key)
    else -> null
}

/**
 * Numeric strings and doubles are coerced, e.g. "12" gives 12 and 3.7 gives 3. Other values give
 * null.
 */
fun JSONObject.getIntOrNull(key: String): Int? = if (has(key)) try { getInt(key) } catch (e: Exception) { null } else null
fun JSONObject.getLongOrNull(key: String): Long? = if (has(key)) try { getLong(key) } catch (e: Exception) { null } else null
fun JSONObject.getLongOrDefault(key: String, default: Long): Long = if (has(key)) optLong(key, default) else default
fun JSONObject.getIntOrDefault(key: String, default: Int): Int = if (has(key)) optInt(key, default) else default
