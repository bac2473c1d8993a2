// Stand-in for XBridge's dynamic value (com.bytedance.ies.xbridge), which no registry serves: one parameter value of unknown type.
package com.bytedance.ies.xbridge

interface XDynamic {
    val isNull: Boolean
    fun asBoolean(): Boolean
    fun asDouble(): Double
    fun asInt(): Int
    fun asString(): String
    fun asArray(): XReadableArray?
    fun asMap(): XReadableMap?
}
