// Stand-in for the host app's Bullet JSON helpers (com.ss.android.ugc.aweme.bullet.utils), which no registry serves: turns an org.json object into a map, nested objects and arrays included.
package com.ss.android.ugc.aweme.bullet.utils

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any?> {
    val result = LinkedHashMap<String, Any?>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        result[key] = unwrapJson(opt(key))
    }
    return result
}

private fun unwrapJson(value: Any?): Any? = when (value) {
    null, JSONObject.NULL -> null
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { unwrapJson(value.opt(it)) }
    else -> value
}
