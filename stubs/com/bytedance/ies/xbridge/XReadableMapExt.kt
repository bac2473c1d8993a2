// Stand-in for XBridge's parameter helpers (com.bytedance.ies.xbridge), which no registry serves: typed reads with defaults, as extensions and as plain functions.
@file:JvmName("XReadableMapExt")

package com.bytedance.ies.xbridge

private fun XReadableMap.raw(name: String): Any? = if (hasKey(name) && !isNull(name)) toMap()[name] else null

fun XReadableMap.optString(name: String, defaultValue: String = ""): String =
    raw(name) as? String ?: defaultValue

fun XReadableMap.optInt(name: String, defaultValue: Int = 0): Int =
    when (val v = raw(name)) {
        is Number -> v.toInt()
        is String -> v.toIntOrNull() ?: defaultValue
        else -> defaultValue
    }

fun XReadableMap.optBoolean(name: String, defaultValue: Boolean = false): Boolean =
    when (val v = raw(name)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> if (v == "true" || v == "1") true else if (v == "false" || v == "0") false else defaultValue
        else -> defaultValue
    }

fun XReadableMap.optArray(name: String, defaultValue: XReadableArray? = null): XReadableArray? =
    if (raw(name) is List<*>) getArray(name) else defaultValue

fun XReadableMap.optMap(name: String, defaultValue: XReadableMap? = null): XReadableMap? =
    if (raw(name) is Map<*, *>) getMap(name) else defaultValue

@JvmName("optStringOf")
fun optString(map: XReadableMap, name: String, defaultValue: String = ""): String = map.optString(name, defaultValue)

@JvmName("optIntOf")
fun optInt(map: XReadableMap, name: String, defaultValue: Int = 0): Int = map.optInt(name, defaultValue)

@JvmName("optBooleanOf")
fun optBoolean(map: XReadableMap, name: String, defaultValue: Boolean = false): Boolean = map.optBoolean(name, defaultValue)

@JvmName("optArrayOf")
fun optArray(map: XReadableMap, name: String, defaultValue: XReadableArray? = null): XReadableArray? = map.optArray(name, defaultValue)

@JvmName("optMapOf")
fun optMap(map: XReadableMap, name: String, defaultValue: XReadableMap? = null): XReadableMap? = map.optMap(name, defaultValue)
