/*
 * Turns a code, a message and a JSONObject into nested LinkedHashMaps and Lists, recursing through
 * toMap and toValue.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the map an XBridge callback is answered with: code, msg and data, the JSON data turned
 * into maps and lists.
 */
object XBridgeResultBuilder {

    @JvmStatic
    fun build(code: Int, data: JSONObject, message: String): Map<String, Any?> {
        // A LinkedHashMap keeps code, msg and data in insertion order.
        val result = LinkedHashMap<String, Any?>()
        result["code"] = code
        result["msg"] = message
        result["data"] = toMap(data)
        return result
    }

    private fun toMap(json: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = toValue(json.opt(key))
        }
        return map
    }

    private fun toValue(value: Any?): Any? {
        return when (value) {
            is JSONObject -> toMap(value)
            is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
            // JSONObject.NULL becomes a real null, so {"a":null,"b":[1,{}]} becomes a=null and
            // b=[1, {}].
            JSONObject.NULL -> null
            else -> value
        }
    }
}
