// Stand-in for XBridge's default readable array (com.bytedance.ies.xbridge.model.collections.defaultimpl), which no registry serves: a readable array backed by a copy of a list or JSONArray.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap

class DefaultXReadableArrayImpl(source: Any?) : XReadableArray {
    @Suppress("UNCHECKED_CAST")
    private val values: List<Any?> = (XValues.normalize(source) as? List<Any?>) ?: emptyList()

    override fun size(): Int = values.size

    override fun isNull(index: Int): Boolean = values[index] == null

    override fun getBoolean(index: Int): Boolean = get(index).asBoolean()

    override fun getDouble(index: Int): Double = get(index).asDouble()

    override fun getInt(index: Int): Int = get(index).asInt()

    override fun getString(index: Int): String = get(index).asString()

    override fun getArray(index: Int): XReadableArray? = get(index).asArray()

    override fun getMap(index: Int): XReadableMap? = get(index).asMap()

    override fun get(index: Int): XDynamic = DefaultXDynamicImpl(values[index])

    @Suppress("UNCHECKED_CAST")
    override fun toList(): List<Any?> = XValues.normalize(values) as List<Any?>
}
