// Stand-in for XBridge's default readable map (com.bytedance.ies.xbridge.model.collections.defaultimpl), which no registry serves: a readable map backed by a copy of a JSONObject or Map.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap
import org.json.JSONObject

class DefaultXReadableMapImpl private constructor(private val values: LinkedHashMap<String, Any?>) : XReadableMap {

    constructor(json: JSONObject?) : this(XValues.jsonToMap(json))

    constructor(map: Map<String, Any?>?) : this(
        (XValues.normalize(map ?: emptyMap<String, Any?>()) as? LinkedHashMap<String, Any?>) ?: LinkedHashMap()
    )

    override fun hasKey(name: String): Boolean = values.containsKey(name)

    override fun isNull(name: String): Boolean = values[name] == null

    private fun require(name: String): Any =
        values[name] ?: throw IllegalArgumentException("No value for key: $name")

    override fun getBoolean(name: String): Boolean = DefaultXDynamicImpl(require(name)).asBoolean()

    override fun getDouble(name: String): Double = DefaultXDynamicImpl(require(name)).asDouble()

    override fun getInt(name: String): Int = DefaultXDynamicImpl(require(name)).asInt()

    override fun getString(name: String): String = DefaultXDynamicImpl(require(name)).asString()

    override fun getArray(name: String): XReadableArray? = DefaultXDynamicImpl(values[name]).asArray()

    override fun getMap(name: String): XReadableMap? = DefaultXDynamicImpl(values[name]).asMap()

    override fun get(name: String): XDynamic = DefaultXDynamicImpl(values[name])

    @Suppress("UNCHECKED_CAST")
    override fun toMap(): Map<String, Any> = XValues.dropNulls(values) as HashMap<String, Any>

    fun toJSONObject(): JSONObject = XValues.mapToJson(values)

    override fun toString(): String = toJSONObject().toString()
}
