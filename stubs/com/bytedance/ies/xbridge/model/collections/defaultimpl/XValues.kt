// Stand-in helper for XBridge's collections (com.bytedance.ies.xbridge.model.collections.defaultimpl), which no registry serves: turns JSON and Kotlin values into plain maps and lists, and back to JSON.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import org.json.JSONArray
import org.json.JSONObject

object XValues {
    /** JSONObject -> HashMap, JSONArray -> ArrayList, JSONObject.NULL -> null, maps and lists copied deeply. */
    @JvmStatic
    fun normalize(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> jsonToMap(value)
        is JSONArray -> ArrayList<Any?>().also { list -> for (i in 0 until value.length()) list.add(normalize(value.opt(i))) }
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = normalize(v) } }
        is Collection<*> -> ArrayList<Any?>().also { list -> value.forEach { list.add(normalize(it)) } }
        is Array<*> -> ArrayList<Any?>().also { list -> value.forEach { list.add(normalize(it)) } }
        else -> value
    }

    /** Like [normalize], but map entries whose value is null are left out, at every level. */
    @JvmStatic
    fun dropNulls(value: Any?): Any? = when (val v = normalize(value)) {
        is Map<*, *> -> LinkedHashMap<String, Any>().also { m -> v.forEach { (k, x) -> dropNulls(x)?.let { m[k.toString()] = it } } }
        is List<*> -> ArrayList<Any?>().also { list -> v.forEach { list.add(dropNulls(it)) } }
        else -> v
    }

    @JvmStatic
    fun jsonToMap(json: JSONObject?): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        if (json == null) return map
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = normalize(json.opt(key))
        }
        return map
    }

    /** The JSON form of a value, for sending to a web page. */
    @JvmStatic
    fun toJson(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is JSONObject, is JSONArray -> value
        is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), toJson(v)) } }
        is Collection<*> -> JSONArray().also { a -> value.forEach { a.put(toJson(it)) } }
        is Array<*> -> JSONArray().also { a -> value.forEach { a.put(toJson(it)) } }
        else -> value
    }

    @JvmStatic
    fun mapToJson(map: Map<*, *>?): JSONObject = if (map == null) JSONObject() else toJson(map) as JSONObject
}
