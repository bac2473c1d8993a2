// Stand-in for XBridge's default dynamic value (com.bytedance.ies.xbridge.model.collections.defaultimpl), which no registry serves: converts one stored value on read.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap

class DefaultXDynamicImpl(private val value: Any?) : XDynamic {
    override val isNull: Boolean
        get() = value == null

    override fun asBoolean(): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> value == "true" || value == "1"
        else -> throw ClassCastException("Not a boolean: $value")
    }

    override fun asDouble(): Double = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDouble()
        else -> throw ClassCastException("Not a number: $value")
    }

    override fun asInt(): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.toDouble().toInt()
        else -> throw ClassCastException("Not a number: $value")
    }

    override fun asString(): String = when (value) {
        null -> throw ClassCastException("Null is not a string")
        is Map<*, *>, is List<*> -> XValues.toJson(value).toString()
        else -> value.toString()
    }

    override fun asArray(): XReadableArray? = if (value is List<*>) DefaultXReadableArrayImpl(value) else null

    @Suppress("UNCHECKED_CAST")
    override fun asMap(): XReadableMap? = if (value is Map<*, *>) DefaultXReadableMapImpl(value as Map<String, Any?>) else null
}
